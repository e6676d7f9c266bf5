package scratchhnet
import com.qt.common.http.servertime.ServerTimeService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
@RunWith(RobolectricTestRunner::class)
class HnetScratchTest {
    @Test fun t() {
        server.StubServer.startOnce()
        val r = ServerTimeService.Companion.service.getServerTime(emptyMap()).blockingFirst()
        println("HNET time=" + r.time + " now=" + System.currentTimeMillis())
    }
}
