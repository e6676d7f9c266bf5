/*
 * Gathers Context-based helpers: package and signature queries, launching activities, services and
 * deep links, keyboard and clipboard control, device and version lookups, process detection and
 * DownloadManager enqueueing. Most methods accept a nullable Context and return false, null or 0,
 * or do nothing, when it is null. Most also catch any Throwable, printing its stack trace only
 * when DebugConfig.isDebug(). The launch helpers add FLAG_ACTIVITY_NEW_TASK when the context is
 * not an Activity. isMainProcess tries the running-process list and then /proc, and startDownload
 * checks isDownloadQueued before enqueueing.
 */
package com.qt.common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.qt.common.storage.FileUriHelper
import config.DebugConfig
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object AppUtils {

    /**
     * 是否有应用能处理此Intent
     */
    @JvmStatic
    fun isIntentAvailable(context: Context?, intent: Intent): Boolean {
        // A null context short-circuits through the elvis to false; otherwise true only when at
        // least one activity resolves the intent with no match flags.
        return try {
            context?.run {
                !packageManager.queryIntentActivities(intent, 0).isNullOrEmpty()
            } ?: false
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            false
        }
    }

    /**
     * flags defaults to 0, so only basic package data is fetched unless a caller such as
     * getSignatureHash asks for more.
     */
    @JvmStatic
    fun getPackageInfo(context: Context?, flags: Int = 0): PackageInfo? {
        return try {
            context?.packageManager?.getPackageInfo(context.packageName, flags)
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getSignatureHash(context: Context?): String? {
        return try {
            // Only the first signature is hashed; a null signatures array makes the !! throw,
            // which the catch turns into null.
            getPackageInfo(context, PackageManager.GET_SIGNATURES)?.let {
                HashUtils.toHexString(it.signatures!![0].toByteArray())
            }
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun installApk(context: Context?, file: File?) {
        try {
            // A missing file or a directory makes the call a silent no-op.
            if (context != null && file != null && file.exists() && file.isFile) {
                val install = Intent(Intent.ACTION_VIEW)
                // The URI is built from DebugConfig.getContext() rather than the passed context,
                // and the read grant on the next line lets the installer open that URI.
                install.setDataAndType(FileUriHelper.toUri(DebugConfig.getContext(), file), "application/vnd.android.package-archive")
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(install)
            }
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
        }
    }

    @JvmStatic
    fun isActivityTop(context: Context?, cls: Class<*>?): Boolean {
        return try {
            if (context != null && cls != null) {
                val intent: Intent = Intent(context, cls)
                // If no activity resolves for cls, the method returns false without querying
                // running tasks.
                val componentName: ComponentName? = intent.resolveActivity(context.packageManager)
                if (componentName != null) {
                    val activityManager: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    if (activityManager != null) {
                        // Only the first 10 tasks are checked, and each is matched on its
                        // topActivity.
                        val runningTasks: List<ActivityManager.RunningTaskInfo>? = activityManager.getRunningTasks(10)
                        if (runningTasks != null && runningTasks.isNotEmpty()) {
                            for (runningTask in runningTasks) {
                                // The comparison is on the whole ComponentName, so package and
                                // class must both match.
                                if (runningTask.topActivity == componentName) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
            false
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        return try {
            if (packageName != null) {
                // getPackageInfo throws for an unknown package, and the catch maps that to false;
                // a null context yields a null packInfo and so also false.
                val packInfo: PackageInfo? = context?.packageManager?.getPackageInfo(packageName, 0)
                return packInfo != null && packageName == packInfo.packageName
            }
            false
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun isNotHttpUrl(url: String?): Boolean {
        return !isHttpUrl(url)
    }

    @JvmStatic
    fun isHttpUrl(url: String?): Boolean {
        return !url.isNullOrEmpty() && (url.startsWith("http://") || url.startsWith("https://"))
    }

    @JvmStatic
    fun launchApp(context: Context?, packageName: String?) {
        if (context != null && !packageName.isNullOrEmpty()) {
            try {
                // Any failure to start the launch intent is swallowed, so callers get no signal
                // when the package has no launchable activity.
                context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            try {
                // The flag is added to the caller's own Intent object, so it stays set if the
                // caller reuses it.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun startActivityWithExtras(context: Context?, cls: Class<*>?, extras: Bundle?) {
        if (context != null && cls != null) {
            try {
                val intent: Intent = Intent(context, cls)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if (extras != null) {
                    intent.putExtras(extras)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun startForegroundServiceCompat(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            try {
                // From API 26 the service is started as a foreground service, which the platform
                // requires to call startForeground soon after; older versions use plain
                // startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun startServiceSafely(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            try {
                context.startService(intent)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun openDeepLink(context: Context?, deepLink: String?) {
        if (context != null && !deepLink.isNullOrEmpty()) {
            try {
                // The link is not checked against installed handlers; an unresolved link fails in
                // startActivity and is swallowed by the catch.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) e.printStackTrace()
            }
        }
    }

    fun hideKeyboard(context: Context?, view: View?) {
        if (context != null && view != null) {
            try {
                val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hiding uses the window token of the given view, so the view must be attached to
                // a window for this to act.
                manager.hideSoftInputFromWindow(view.windowToken, 0)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) e.printStackTrace()
            }
        }
    }

    fun isLocationEnabled(context: Context?): Boolean {
        if (context == null) return false
        try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            val isGPSEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
            val isNetworkEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
            return isGPSEnabled || isNetworkEnabled
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
        }
        return false
    }

    fun showKeyboard(context: Context?, view: View?) {
        if (context != null && view != null) {
            try {
                val manager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(view, 0)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) e.printStackTrace()
            }
        }
    }

    /**
     * This is the value getChannel returns when the meta-data is missing, empty or unreadable.
     */
    private const val DEFAULT_CHANNEL = "UMENG_CHANNEL_VALUE"

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it; an empty line, a missing file or
     * any read error gives null. The reader is closed in finally, even when opening failed and it
     * is still null.
     */
    private fun getProcessNameByPid(pid: Int): String? {
        var reader: BufferedReader? = null
        return try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            val line = reader.readLine()
            if (line.isNullOrEmpty()) null else line.trim()
        } catch (_: Throwable) {
            null
        } finally {
            IOUtils.closeQuietly(reader)
        }
    }

    /**
     * Returns the package name only when this pid's process is named exactly after the package.
     * Any other process, including secondary ":name" processes, gets null, which makes
     * isMainProcess fall back to /proc.
     */
    private fun getCurrentProcessName(context: Context, myPid: Int): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses ?: return null
        val packageName = context.packageName
        for (processInfo in processInfos) {
            if (processInfo.pid == myPid && packageName == processInfo.processName) {
                return packageName
            }
        }
        return null
    }

    /**
     * Scans every DownloadManager entry, not just active ones, so a URL counts as queued when it
     * is pending, running, paused or already successful; only failed entries are ignored. The
     * match is exact string equality on the URI column.
     */
    private fun isDownloadQueued(downloadManager: DownloadManager?, downloadUrl: String?): Boolean {
        if (downloadManager == null || downloadUrl.isNullOrEmpty()) {
            return false
        }
        val cursor = downloadManager.query(DownloadManager.Query())
        try {
            // A null cursor ends the loop at once because the safe call yields null, not true.
            while (cursor?.moveToNext() == true) {
                val uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                if (downloadUrl == uri && status != DownloadManager.STATUS_FAILED) {
                    return true
                }
            }
        } finally {
            IOUtils.closeQuietly(cursor)
        }
        return false
    }

    /**
     * Errors are swallowed here as in the other getters; the stack trace is printed only when
     * DebugConfig.isDebug().
     */
    fun copyToClipboard(context: Context?, message: String?) {
        context ?: return
        try {
            // A missing or unexpected service type returns quietly instead of throwing.
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
            cm.setPrimaryClip(ClipData.newPlainText(null, message))
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
        }
    }

    fun getAndroidId(context: Context?): String? {
        return try {
            context ?: return null
            // A null context returns null from inside the try, before any lookup.
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        }
    }

    fun getAppName(context: Context?): String? {
        return try {
            context ?: return null
            val pm = context.packageManager
            val ai = pm?.getApplicationInfo(context.packageName, 0)
            // The label comes from the platform's getApplicationLabel, so it may be a literal
            // label or a resolved string resource.
            if (ai != null && pm != null) pm.getApplicationLabel(ai)?.toString() else null
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        }
    }

    /** The manifest meta-data UMENG_CHANNEL, else DEFAULT_CHANNEL. */
    fun getChannel(context: Context?): String {
        return try {
            context?.packageManager?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                ?.metaData?.get("UMENG_CHANNEL")?.toString()
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        }.takeUnless { it.isNullOrEmpty() } ?: DEFAULT_CHANNEL
    }

    @SuppressLint("HardwareIds")
    fun getImei(context: Context?): String? {
        return try {
            context ?: return null
            val pm = context.packageManager
            // The permission is checked through the package manager first, so without
            // READ_PHONE_STATE the method returns null before touching TelephonyManager.
            val hasImeiPermission = pm?.checkPermission(Manifest.permission.READ_PHONE_STATE, context.packageName) == PackageManager.PERMISSION_GRANTED
            if (!hasImeiPermission) return null
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // API 26 and later read the imei property and older versions read deviceId; a null
            // TelephonyManager yields null either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm?.imei
            } else {
                tm?.deviceId
            }
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        }
    }

    fun getAppPackageName(context: Context?): String? {
        context ?: return null
        return context.packageName
    }

    fun getProcessName(context: Context?): String? {
        return try {
            context ?: return null
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
            val pid = Process.myPid()
            val runningApps = am.runningAppProcesses
            var processName: String? = null
            // The first running process with this pid wins, and the result stays null if none
            // matches; any exception during the scan also gives null.
            for (procInfo in runningApps) {
                if (procInfo.pid == pid) {
                    processName = procInfo.processName
                    break
                }
            }
            return processName
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        }
    }

    /**
     * These values come from system Resources, so they reflect the device's display metrics rather
     * than this app's configuration.
     */
    val density: Float
        get() = Resources.getSystem().displayMetrics.density

    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    val brand: String
        get() = Build.BRAND

    val model: String
        get() = Build.MODEL

    val osVersion: String
        get() = Build.VERSION.RELEASE

    fun getVersionCode(context: Context?): Int {
        return try {
            context ?: return 0
            val pm = context.packageManager
            val pi = pm?.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the long version code is narrowed to Int; a null PackageInfo or any
                // error gives 0.
                pi?.longVersionCode?.toInt() ?: 0
            } else {
                pi?.versionCode ?: 0
            }
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            0
        }
    }

    fun getVersionName(context: Context?): String? {
        return try {
            context ?: return null
            val pm = context.packageManager
            val pi = pm?.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            pi?.versionName
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        }
    }

    fun isMainProcess(context: Context): Boolean {
        return try {
            val appContext = context.applicationContext
            // The ActivityManager lookup runs first and succeeds only for the main process, so
            // /proc is read only when it returns null.
            var processName: String? = getCurrentProcessName(context, Process.myPid())
            if (processName == null) {
                processName = getProcessNameByPid(Process.myPid())
            }
            // Both empty names and mismatches give false, and an exception becomes null, which the
            // elvis turns into false.
            !TextUtils.isEmpty(processName) && (processName == appContext.packageName)
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        } ?: false
    }


    fun startDownload(context: Context?, downloadUrl: String?, mimeType: String? = null): Boolean {
        if (context == null || downloadUrl.isNullOrEmpty()) {
            return false
        }

        return try {
            val downLoadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            // An already-queued URL shows a toast and returns true without enqueueing a second
            // request.
            if (isDownloadQueued(downLoadManager, downloadUrl)) {
                ToastUtils.showShortToast("已加入下载队列")
                return true
            }
            val request = DownloadManager.Request(Uri.parse(downloadUrl))
            val name = FileNameUtils.getFileName(downloadUrl)
            // The file goes to the public Downloads directory under the name FileNameUtils
            // derives from the URL.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The .apk suffix check is case-sensitive and overrides any mimeType the caller
            // passed; with neither, no MIME type is set.
            if (downloadUrl.endsWith(".apk")) {
                request.setMimeType("application/vnd.android.package-archive")
            } else if (mimeType != null) {
                request.setMimeType(mimeType)
            }
            downLoadManager?.enqueue(request)

            return true
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            null
        } ?: false
    }

    /**
     * The chooser goes through startActivitySafely, so a null context does nothing and a
     * non-Activity context gets NEW_TASK.
     */
    fun shareText(context: Context?, shareText: String?, shareTitle: String = "分享") {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        startActivitySafely(context, Intent.createChooser(intent, shareTitle))
    }

}
