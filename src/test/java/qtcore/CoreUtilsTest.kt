/*
 * Drives the shared app utilities under Robolectric against the running test application and
 * checks what they leave behind: manifest metadata reads, clipboard contents, started intents,
 * queued downloads, toasts and a global debug flag. Each test first primes the Robolectric shadows
 * it relies on (package info, activity tasks, the toast log) and only then calls the helper, so
 * the order of lines inside a test matters. The debug flag is process-wide state, unlike the
 * shadows, so the tap test saves it first and puts it back at its end.
 */
package qtcore

import android.app.ActivityManager
import android.app.DownloadManager
import android.content.ComponentName
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import com.beltero.mainstream.activitys.AddCityActivity
import com.beltero.mainstream.activitys.HomeActivity
import com.qt.common.utils.AppUtils
import com.qt.common.utils.DebugClickHelper
import com.qt.common.utils.ExecutorManager
import com.qt.common.utils.Parsers
import com.qt.common.utils.ScreenUtils
import com.qt.common.utils.SpanBuilder
import com.qt.common.utils.closeQuietly
import com.qt.common.utils.runOrNull
import config.DebugConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.Closeable
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/** AppUtils, ScreenUtils, SpanBuilder, Parsers, ExecutorManager, DebugClickHelper, runOrNull. */
@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {

    /** Leaves FileProvider's static root cache empty for the tests that follow. */
    @org.junit.After
    fun clearFileProviderCache() = resetFileProviderCache()

    /**
     * A getter, so each use returns the application Robolectric set up for the current test
     * instead of one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun appUtils2ChannelVersionsClipboardShare() {
        // Before the test writes any metadata the expected channel is the placeholder literal
        // itself; the next lines put a real value under the channel key to show the helper reads
        // application metadata.
        assertEquals("UMENG_CHANNEL_VALUE", AppUtils.getChannel(app))
        // Writes into the shadow's mutable package info so the next read sees new meta-data
        // without rebuilding the app; the non-null assertion relies on Robolectric giving the test
        // package an ApplicationInfo.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("UMENG_CHANNEL", "store") }
        assertEquals("store", AppUtils.getChannel(app))
        assertEquals("1.0", AppUtils.getVersionName(app))
        assertEquals(1, AppUtils.getVersionCode(app))
        assertTrue(AppUtils.isMainProcess(app))
        AppUtils.copyToClipboard(app, "copied")
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("copied", clip.getItemAt(0).text.toString())
        AppUtils.shareText(app, "hello")
        // shareText wraps its send intent in a chooser; nextStartedActivity takes the next started
        // intent from the shadow's queue, so nothing else may start an activity in between.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload needs API 33, so the older overload is used and
        // its deprecation warning silenced.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun appUtils2EnqueuesADownloadOnce() {
        // DownloadManager is a Robolectric shadow here, so the URL is only recorded and nothing is
        // fetched.
        val url = "http://localhost:8088/files/cal.apk?v=2"
        val dm = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertTrue(AppUtils.startDownload(app, url))
        assertEquals(1, dm.requestCount)
        // A second call with the same URL still returns true but leaves the request count at 1, so
        // one URL is enqueued only once.
        assertTrue(AppUtils.startDownload(app, url))
        assertEquals(1, dm.requestCount)
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast())
        // An empty URL is refused with false.
        assertFalse(AppUtils.startDownload(app, ""))
    }

    @Test
    fun appUtilsInstallAndStart() {
        val file = java.io.File(app.cacheDir, "x.apk").apply { writeText("apk") }
        // Cleared just before installApk so the provider rebuilds its path roots from this test's
        // application and cache directory instead of an earlier test's.
        resetFileProviderCache()
        AppUtils.installApk(app, file)
        val install = shadowOf(app).nextStartedActivity
        // The installer must get a content URI with read permission granted, not a file URI, and
        // the package-archive mime type.
        assertEquals("content", install.data!!.scheme)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(AppUtils.isPackageInstalled(app, app.packageName))
        assertFalse(AppUtils.isPackageInstalled(app, "no.such.pkg"))
        // Null counts as not an http URL.
        assertTrue(AppUtils.isNotHttpUrl(null))
        assertFalse(AppUtils.isNotHttpUrl("https://a"))
        // The home started the task and the add-city screen is on top of it.
        val task = ActivityManager.RunningTaskInfo().apply {
            baseActivity = ComponentName(app, HomeActivity::class.java)
            topActivity = ComponentName(app, AddCityActivity::class.java)
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
        // The shadow reports only this one task, so the answer comes from its topActivity: the
        // home is the task's base but not on top.
        assertFalse(AppUtils.isActivityTop(app, HomeActivity::class.java))
        assertTrue(AppUtils.isActivityTop(app, AddCityActivity::class.java))
    }

    @Test
    fun screenUtilsWidthHeightAndUnits() {
        // System metrics, since the ScreenUtils calls take no Context to read any other.
        val dm = Resources.getSystem().displayMetrics
        assertEquals(dm.widthPixels, ScreenUtils.getScreenWidth())
        assertEquals(dm.heightPixels, ScreenUtils.getScreenHeight())
        // dpToPx rounds up: at density 1.0, 10.3 dp is expected as ceil(10.3) = 11.
        assertEquals(Math.ceil(dm.density * 10.3).toFloat(), ScreenUtils.dpToPx(10.3f), 0f)
        // With the default font scale the sp and dp conversions are expected to agree.
        assertEquals(ScreenUtils.dpToPx(5f), ScreenUtils.spToPx(5f), 0f)
    }

    @Test
    fun spanBuilderParsersExecutor() {
        // appendColor with null text adds nothing, so "ab" spans 0..2 and "cd" lands at 2..4 with
        // the only colour span; span ends are exclusive.
        val b = SpanBuilder().append("ab").appendColor(null, 1).appendColor("cd", 0xFF00FF00.toInt())
        val spans = b.getBuilder().getSpans(0, b.getLength(), ForegroundColorSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(2, b.getBuilder().getSpanStart(spans[0]))
        assertEquals(4, b.getBuilder().getSpanEnd(spans[0]))
        assertEquals(12, Parsers.parseInt("12", 0))
        // Text that does not parse gives the supplied default, here 5.
        assertEquals(5, Parsers.parseInt("1x", 5))
        // The double is truncated, not rounded: 3.9 gives 3.
        assertEquals(3, Parsers.parseDoubleAsInt("3.9", 0))
        assertEquals(2.5, Parsers.parseDouble(null, 2.5), 0.0)
        val ex = ExecutorManager.instance
        // The pool behind instance is shared by the whole app; the 5 s bound keeps a stuck pool
        // from hanging the test.
        assertEquals(42, ex.submitCallable(Callable { 42 })!!.get(5, TimeUnit.SECONDS))
        // A null task list gives null, not an empty list.
        assertNull(ex.invokeAll<Int>(null))
    }

    @Test
    fun debugClickHelperCountsQuickTaps() {
        // The flag is global, so the starting value is kept for the checks and for restoring it at
        // the end.
        val before = DebugConfig.isDebug()
        // Nine quick taps leave the flag alone and the tenth toggles it, so the threshold is ten
        // taps.
        repeat(9) { DebugClickHelper.toggleDebugMode() }
        assertEquals(before, DebugConfig.isDebug())
        DebugClickHelper.toggleDebugMode()
        assertEquals(!before, DebugConfig.isDebug())
        // each run starts again after it fires: 4 taps show nothing, the 5th the channel; 5 more nothing, the 6th the version
        ShadowToast.reset()
        repeat(4) { DebugClickHelper.showChannelInfo() }
        assertEquals(0, ShadowToast.shownToastCount())
        DebugClickHelper.showChannelInfo()
        assertEquals(AppUtils.getChannel(app), ShadowToast.getTextOfLatestToast())
        repeat(5) { DebugClickHelper.showVersionInfo() }
        // Still one toast: the five version taps after the channel run showed nothing.
        assertEquals(1, ShadowToast.shownToastCount())
        DebugClickHelper.showVersionInfo()
        // The version toast joins the name and code with "=>", here "1.0" and 1.
        assertEquals("1.0=>1", ShadowToast.getTextOfLatestToast())
        // a pause over 300 ms starts the count again
        repeat(9) { DebugClickHelper.toggleDebugMode() }
        // A real 350 ms sleep past the 300 ms window splits the run into nine taps and one, so the
        // flag stays where the first ten taps left it, at the opposite of before.
        Thread.sleep(350)
        DebugClickHelper.toggleDebugMode()
        assertEquals(!before, DebugConfig.isDebug())
        // Restores the global flag for later tests.
        DebugConfig.setDebug(before)
    }

    @Test
    fun closeQuietlyAndRunOrNull() {
        // The IOException thrown by close must not escape closeQuietly.
        closeQuietly(Closeable { throw java.io.IOException("x") })
        // Any exception in the block gives null; a normal result comes back unchanged.
        assertNull(runOrNull<Int> { throw IllegalStateException() })
        assertEquals(1, runOrNull { 1 })
    }
}
