/*
 * Runs the app's HTTP clients, Retrofit services, server-time sync and lunar repository over real
 * sockets against the shared stub server. Callbacks that are posted to the main looper run only
 * when Robolectric's paused looper is idled, so waitFor keeps idling it and polling a condition
 * until the condition holds or ten seconds pass. The test registers itself on the default EventBus
 * around each test, so onEmptyEvent can mark whether an EmptyEvent arrived in the same main-thread
 * message as a repository callback.
 */
package com.qt.common.http

import android.os.Handler
import android.os.Looper
import com.elvedex.common.utils.TimeUtils
import com.elvedex.qt.lunar.EmptyEvent
import com.elvedex.qt.lunar.LunarRepository
import com.elvedex.qt.lunar.LunarResponse
import com.elvedex.qt.lunar.service.LunarService
import com.qt.common.http.servertime.ServerTimeSync
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.http.GET
import server.StubServer
import io.reactivex.Observable
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

/** HTTP, server time and lunar data against the stub server (base URL http://localhost:8088/, time server tools.example). */
@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {

    /**
     * The String return type gets the raw body as text. The missing path makes the stub server
     * answer 404.
     */
    interface TextApi {
        @GET("lunar/info?dates=20240101")
        fun lunarText(): Observable<String>

        @GET("no/such/service")
        fun missing(): Observable<String>
    }

    /**
     * True only inside the main-thread message that posted an EmptyEvent: the app's own start-up preload may post
     * one at any time, so a callback reads this to see whether its own answer posted one.
     */
    private var eventInThisMessage = false

    @Subscribe
    fun onEmptyEvent(event: EmptyEvent) {
        eventInThisMessage = true
        // postAtFrontOfQueue makes the reset run right after the current message and before
        // anything already queued, so the flag is visible only to code later in the same message.
        Handler(Looper.getMainLooper()).postAtFrontOfQueue { eventInThisMessage = false }
    }

    @Before
    fun setUp() {
        // The server starts once per process and is shared by every test.
        StubServer.startOnce()
        // Registered before any request so that no event is missed. Unregistering in tearDown
        // stops the default bus from holding on to finished test instances.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // Deadline ten seconds from now.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Runs everything queued on the main looper, which is where the answers are delivered;
            // the sleep below gives the network threads time to make progress.
            shadowOf(Looper.getMainLooper()).idle()
            // Checked before sleeping, so a timeout fails with the name of what it was waiting
            // for.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun job21_clientsSendUserAgentAndCommonHeaders_retrofitConverts() {
        for (base in listOf(OkHttpClientProvider.getDefaultClient(), OkHttpClientProvider.getShortTimeoutClient())) {
            val seen = AtomicReference<Request>()
            // A network interceptor sees the request after the application interceptors have added
            // their headers, so it captures the headers that are actually sent.
            val client = base.newBuilder().addNetworkInterceptor { seen.set(it.request()); it.proceed(it.request()) }.build()
            client.newCall(Request.Builder().url(HttpConfig.BASE_URL + "lunar/info?dates=20240101").build()).execute()
                .use { assertEquals(200, it.code()) }
            val agent = seen.get().header("User-Agent")!!
            assertEquals(CommonParams.INSTANCE.getUserAgent(), agent)
            assertTrue(agent, agent.contains(" package/com.beltero.mainstream versionName/"))
            // Every common parameter must be sent as a header with the same name and value.
            for ((name, value) in CommonParams.INSTANCE.getParams()) assertEquals(name, value, seen.get().header(name))
        }
        // Gson answer, plain text answer, and an HTTP error mapped by ResponseSubscriber
        val items = LunarService.instance.requestLunarInfo(mapOf("dates" to "20240101#20240102")).blockingFirst().items!!
        // Two dates joined by '#' give two items.
        assertEquals(2, items.size)
        val api = RetrofitProvider.createService(TextApi::class.java)
        // The text service returns the JSON exactly as the server sent it.
        assertTrue(api.lunarText().blockingFirst().startsWith("{\"code\":0,\"items\":[{\"time\":"))
        var errorCode = 0
        // The call completes during subscribe, so errorCode is already set when the assert runs.
        api.missing().subscribe(object : ResponseSubscriber<String>() {
            override fun onNext(t: String) {}
            override fun onError(code: Int, errmsg: String?) { errorCode = code }
        })
        assertEquals(404, errorCode)
    }

    /**
     * The app's time classes are instrumented here, so their clock is Robolectric's fake one (far from the real
     * clock that the stub server and this test read): like a device whose clock is wrong.
     */
    @Test
    @Config(instrumentedPackages = ["com.qt.common.http.servertime", "com.elvedex.common.utils"])
    fun job22_nowFollowsServerClock() {
        // With the fake clock far from the real one, a finished sync leaves an offset of more than
        // one day (86,400,000 ms), which is the condition waited for.
        ServerTimeSync.initialize()
        waitFor("server time") { Math.abs(ServerTimeSync.offset) > 86_400_000L }
        // now() applies the offset, so it lands within five seconds of the real clock.
        assertTrue(Math.abs(TimeUtils.now().timeInMillis - System.currentTimeMillis()) < 5_000)
    }

    @Test
    fun job23_dayInfoIsFetchedThenCached_rangePostsEmptyEvent() {
        // 2023-03-05 08:00 in the default zone.
        val time = Calendar.getInstance().apply { set(2023, Calendar.MARCH, 5, 8, 0) }.timeInMillis
        val got = AtomicReference<LunarResponse.LunarInfo?>()
        // 0 means the callback has not run yet; the key is the date as yyyyMMdd, here 20230305.
        var key = 0
        LunarRepository.fetchLunarInfo(time, object : LunarRepository.LunarCallback {
            override fun onResult(key0: Int, result: LunarResponse.LunarInfo?) { key = key0; got.set(result) }
        })
        waitFor("lunar info") { key != 0 }
        assertEquals(20230305, key)
        val info = got.get()!!
        assertEquals(5, Calendar.getInstance().apply { timeInMillis = info.time }[Calendar.DAY_OF_MONTH])
        var cached: LunarResponse.LunarInfo? = null
        // One hour later is the same day, so the cached object comes back in the same call, as the
        // === check right after it shows.
        LunarRepository.fetchLunarInfo(time + 3_600_000, object : LunarRepository.LunarCallback {
            override fun onResult(key: Int, result: LunarResponse.LunarInfo?) { cached = result }
        })
        assertTrue("answered from the cache at once", cached === info)

        // Three days from 2023-06-01 09:00; the third day, start plus two days, must end up
        // cached.
        val start = Calendar.getInstance().apply { set(2023, Calendar.JUNE, 1, 9, 0) }.timeInMillis
        var success: Boolean? = null
        var posted = false
        LunarRepository.fetchRange(start, 3, object : LunarRepository.SuccessCallback {
            override fun onComplete(success0: Boolean) { success = success0; posted = eventInThisMessage }
        })
        waitFor("lunar range") { success != null }
        assertTrue(success!!)
        assertTrue(posted)
        assertNotNull(LunarRepository.getCachedInfo(start + 2 * 86_400_000L))
    }

    @Test
    fun lunarErrorGivesNull_emptyRangeIsNoSuccessAndNoEvent() {
        // year 10000 makes a 9-digit date key, which the server refuses (HTTP 400)
        val far = Calendar.getInstance().apply { set(10000, Calendar.JANUARY, 1) }.timeInMillis
        var called = false
        var result: LunarResponse.LunarInfo? = null
        LunarRepository.fetchLunarInfo(far, object : LunarRepository.LunarCallback {
            override fun onResult(key: Int, result0: LunarResponse.LunarInfo?) { called = true; result = result0 }
        })
        waitFor("lunar error") { called }
        assertNull(result)
        assertNull(LunarRepository.getCachedInfo(far))

        var success: Boolean? = null
        // Starts as true, so assertFalse shows that the callback overwrote it.
        var posted = true
        // A count of 0 asks for no days, which reports failure and posts no event.
        LunarRepository.fetchRange(System.currentTimeMillis(), 0, object : LunarRepository.SuccessCallback {
            override fun onComplete(success0: Boolean) { success = success0; posted = eventInThisMessage }
        })
        waitFor("empty range") { success != null }
        assertFalse(success!!)
        assertFalse(posted)
    }
}
