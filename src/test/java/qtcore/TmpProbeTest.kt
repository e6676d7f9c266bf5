package qtcore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
@RunWith(RobolectricTestRunner::class)
class TmpProbeTest {
    @Test fun probe() {
        val app = RuntimeEnvironment.getApplication()
        println("PROBE app=" + app.javaClass + " main=" + com.qt.common.utils.AppUtils2.isMainProcess(app))
        try { io.paperdb.Paper.book("paper_db_objects").write("k", "v"); println("PROBE wrote " + io.paperdb.Paper.book("paper_db_objects").read<String>("k")) } catch (t: Throwable) { t.printStackTrace(System.out) }
        println("PROBE ext=" + app.getExternalFilesDir(null) + " extdl=" + app.getExternalFilesDir("download") + " root=" + android.os.Environment.getExternalStorageDirectory())
        println("PROBE dirs=" + app.getExternalFilesDirs(null).toList() + " cache=" + app.externalCacheDirs.toList()); val pi = app.packageManager.resolveContentProvider("com.beltero.mainstream.commonFileProvider", 128); println("PROBE pi=" + pi + " md=" + pi?.metaData)
    }
}
