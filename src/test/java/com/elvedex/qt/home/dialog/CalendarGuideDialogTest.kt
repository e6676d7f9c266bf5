/*
 * Checks that CalendarGuideDialog downloads a file from StubServer into the download directory and
 * then starts an install, or toasts an error instead. It also checks that CalendarAppChecker
 * starts a calendar app only once one is installed. A plain FragmentActivity hosts the dialog.
 * show() attaches the dialog with a URL and drains the main looper. waitUntilDismissed polls until
 * the dialog removes itself, which is how the end of a download is observed.
 */
package com.elvedex.qt.home.dialog

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.chart.CalendarAppChecker
import com.qt.common.storage.StorageDirs
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.File

/** The calendar app's install dialog downloads from the stub server (GET /files/<name>). */
@RunWith(RobolectricTestRunner::class)
class CalendarGuideDialogTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        StubServer.startOnce()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun show(url: String?): CalendarGuideDialog {
        val dialog = CalendarGuideDialog()
        dialog.setDownloadUrl(url)
        dialog.show(activity.supportFragmentManager, "guide")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun waitUntilDismissed(dialog: CalendarGuideDialog) {
        // Each pass drains the main looper and sleeps briefly so other work can progress; the
        // assertion fails the test after 10 seconds instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (dialog.isAdded) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("download did not end", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun downloadsIntoDownloadDirThenStartsInstall() {
        // 200,000 bytes of the values 0 to 250 repeating, so a truncated or reordered copy fails
        // assertArrayEquals; the file is written where the stub server reads it.
        val bytes = ByteArray(200_000) { (it % 251).toByte() }
        File("target/stub-files").apply { mkdirs() }.resolve("calendar.apk").writeBytes(bytes)

        // The query string must not end up in the file name, since the file is expected as plain
        // calendar.apk.
        waitUntilDismissed(show("http://localhost:8088/files/calendar.apk?from=guide"))

        val file = File(StorageDirs.getDownloadDir(activity), "calendar.apk")
        assertArrayEquals(bytes, file.readBytes())
        // Install is ACTION_VIEW with the package-archive type and the read-URI grant, so the
        // receiving app can read the downloaded file.
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun emptyUrlOrFailedDownloadToastsAndStartsNothing() {
        val message = "下载出错，请稍后重试！"
        // An empty URL toasts at once, with no download to wait for.
        show("")
        assertEquals(message, ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        // A missing file fails the download: same toast, no file left behind and no install
        // started.
        waitUntilDismissed(show("http://localhost:8088/files/missing.apk"))
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertFalse(File(StorageDirs.getDownloadDir(activity), "missing.apk").exists())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun calendarAppCheckerLaunchesInstalledCalendar() {
        // Nothing matching is installed yet, so launching returns false.
        assertFalse(CalendarAppChecker.launchCalendarApp(activity))
        val pkg = "com.jinbing.calendar"
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        // A launcher activity with a MAIN/LAUNCHER filter is registered for the package, so a
        // launcher query for it has a result to start.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, "$pkg.Main")
        shadowOf(activity.packageManager).addActivityIfNotPresent(launcher.component!!)
        shadowOf(activity.packageManager).addIntentFilterForActivity(launcher.component!!,
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertTrue(CalendarAppChecker.launchCalendarApp(activity))
        assertEquals(pkg, shadowOf(activity).nextStartedActivity.component?.packageName)
    }
}
