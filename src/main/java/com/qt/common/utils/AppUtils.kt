package com.qt.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.qt.common.storage.FileUriHelper
import config.DebugConfig
import java.io.File

/**
 * Every helper here catches Throwable, so failures come back as false, null or no action. The
 * stack trace is printed only when DebugConfig.isDebug() is true.
 */
object AppUtils {

    /**
     * 是否有应用能处理此Intent
     */
    @JvmStatic
    fun isIntentAvailable(context: Context?, intent: Intent): Boolean {
        return try {
            context?.run {
                // An empty or null result means no activity matches, and the function returns
                // false.
                !packageManager.queryIntentActivities(intent, 0).isNullOrEmpty()
            } ?: false
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun getPackageInfo2(context: Context?, flags: Int = 0): PackageInfo? {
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
            // If the signatures array is empty, indexing it throws; the catch then returns null.
            getPackageInfo2(context, PackageManager.GET_SIGNATURES)?.let {
                // Only the first signer is used, so any later signers are ignored.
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
            if (context != null && file != null && file.exists() && file.isFile) {
                val install = Intent("android.intent.action.VIEW")
                // The Uri is built with DebugConfig.getContext(), not the passed context. The read
                // grant below lets the installer open that Uri.
                install.setDataAndType(FileUriHelper.toUri(DebugConfig.getContext(), file), "application/vnd.android.package-archive")
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // This flag is added unconditionally because the caller's context may not be an
                // Activity.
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
                // This is null when cls does not resolve to a declared activity, and the function
                // then returns false.
                val componentName: ComponentName? = intent.resolveActivity(context.packageManager)
                if (componentName != null) {
                    val activityManager: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    if (activityManager != null) {
                        // Only the first 10 tasks are checked, and each is matched on its
                        // topActivity.
                        val runningTasks: List<ActivityManager.RunningTaskInfo>? = activityManager.getRunningTasks(10)
                        if (runningTasks != null && runningTasks.isNotEmpty()) {
                            for (runningTask in runningTasks) {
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
                // getPackageInfo throws NameNotFoundException for a missing package, which the
                // catch turns into false.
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
        // A null or empty url counts as not http, so this returns true.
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
                // getLaunchIntentForPackage returns null when the package has no launcher entry.
                // startActivity then throws, and the catch absorbs it.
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
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK or startActivity throws. The
                // flag is added to the caller's own Intent object.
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
                // From Android O on, the started service must call startForeground soon after it
                // starts.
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
                // Background start restrictions can make this throw IllegalStateException, which
                // the catch absorbs.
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
                // If no app handles the Uri, ActivityNotFoundException is thrown and caught.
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
                // A detached view has a null windowToken, so nothing is hidden.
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
            // Either the GPS or the network provider being on is enough.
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

}
