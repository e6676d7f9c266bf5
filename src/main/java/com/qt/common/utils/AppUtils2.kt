package com.qt.common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import config.DebugConfig

object AppUtils2 {

    private const val DEFAULT_CHANNEL = "UMENG_CHANNEL_VALUE"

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
     * Returns the package name only when this pid's process is named exactly like the package. A
     * secondary process such as "pkg:remote" gives null.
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
     * A matching URL counts as queued in every status except STATUS_FAILED, so running, paused and
     * finished downloads all block a repeat.
     */
    private fun isDownloadQueued(downloadManager: DownloadManager?, downloadUrl: String?): Boolean {
        if (downloadManager == null || downloadUrl.isNullOrEmpty()) {
            return false
        }
        val cursor = downloadManager.query(DownloadManager.Query())
        try {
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
     * DebugConfig.isDebug.
     */
    fun copyToClipboard(context: Context?, message: String?) {
        context ?: return
        try {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
            cm.setPrimaryClip(ClipData.newPlainText(null, message))
        } catch (e: Throwable) {
            if (DebugConfig.isDebug) e.printStackTrace()
        }
    }

    fun getAndroidId(context: Context?): String? {
        return try {
            context ?: return null
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Throwable) {
            if (DebugConfig.isDebug) e.printStackTrace()
            null
        }
    }

    fun getAppName(context: Context?): String? {
        return try {
            context ?: return null
            val pm = context.packageManager
            val ai = pm?.getApplicationInfo(context.packageName, 0)
            if (ai != null && pm != null) pm.getApplicationLabel(ai)?.toString() else null
        } catch (e: Throwable) {
            if (DebugConfig.isDebug) e.printStackTrace()
            null
        }
    }

    /** The manifest meta-data UMENG_CHANNEL, else DEFAULT_CHANNEL. */
    fun getChannel(context: Context?): String {
        return try {
            context?.packageManager?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                ?.metaData?.get("UMENG_CHANNEL")?.toString()
        } catch (e: Throwable) {
            if (DebugConfig.isDebug) e.printStackTrace()
            null
        }.takeUnless { it.isNullOrEmpty() } ?: DEFAULT_CHANNEL
    }

    @SuppressLint("HardwareIds")
    fun getImei(context: Context?): String? {
        return try {
            context ?: return null
            val pm = context.packageManager
            // The permission is checked first, so a missing READ_PHONE_STATE gives null instead of
            // a SecurityException.
            val hasImeiPermission = pm?.checkPermission(Manifest.permission.READ_PHONE_STATE, context.packageName) == PackageManager.PERMISSION_GRANTED
            if (!hasImeiPermission) return null
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // imei exists from API 26; deviceId is used below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm?.imei
            } else {
                tm?.deviceId
            }
        } catch (e: Throwable) {
            if (DebugConfig.isDebug) e.printStackTrace()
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
            for (procInfo in runningApps) {
                if (procInfo.pid == pid) {
                    processName = procInfo.processName
                    break
                }
            }
            return processName
        } catch (e: Throwable) {
            if (DebugConfig.isDebug) e.printStackTrace()
            null
        }
    }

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
            // longVersionCode exists from API 28. toInt keeps the low 32 bits, which hold
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pi?.longVersionCode?.toInt() ?: 0
            } else {
                pi?.versionCode ?: 0
            }
        } catch (e: Throwable) {
            if (DebugConfig.isDebug) e.printStackTrace()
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
            if (DebugConfig.isDebug) e.printStackTrace()
            null
        }
    }

    /**
     * The ActivityManager lookup runs first; /proc is read only when it yields null. Any exception
     * gives false.
     */
    fun isMainProcess(context: Context): Boolean {
        return try {
            val appContext = context.applicationContext
            var processName: String? = getCurrentProcessName(context, Process.myPid())
            if (processName == null) {
                processName = getProcessNameByPid(Process.myPid())
            }
            !TextUtils.isEmpty(processName) && (processName == appContext.packageName)
        } catch (e: Throwable) {
            if (DebugConfig.isDebug) e.printStackTrace()
            null
        } ?: false
    }


    /**
     * Returns true both when the URL is already queued (a toast is shown, nothing is enqueued) and
     * after enqueueing. Returns false for a null context, an empty URL, or any exception.
     */
    fun startDownload(context: Context?, downloadUrl: String?, mimeType: String? = null): Boolean {
        if (context == null || downloadUrl.isNullOrEmpty()) {
            return false
        }

        return try {
            val downLoadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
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
            // An ".apk" suffix always gets the package-archive type, overriding any given
            // mimeType.
            if (downloadUrl.endsWith(".apk")) {
                request.setMimeType("application/vnd.android.package-archive")
            } else if (mimeType != null) {
                request.setMimeType(mimeType)
            }
            downLoadManager?.enqueue(request)

            return true
        } catch (e: Throwable) {
            if (DebugConfig.isDebug) e.printStackTrace()
            null
        } ?: false
    }

    fun shareText(context: Context?, shareText: String?, shareTitle: String = "分享") {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        // The chooser makes the user pick a target every time, using shareTitle as its title.
        AppUtils.startActivitySafely(context, Intent.createChooser(intent, shareTitle))
    }

}
