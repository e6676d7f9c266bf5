/*
 * Launches whichever of two known calendar package names is installed, trying the short name
 * first, and returns false if neither is present; isCalendarPackage matches a name against the
 * same pair.
 */
package app.chart

import android.content.Context
import com.qt.common.utils.AppUtils

/**
 * 日历应用检测工具类
 */
object CalendarAppChecker {

    private val shortPackageName = "jinbing.calendar"
    private val fullPackageName = "com.jinbing.calendar"

    fun launchCalendarApp(context: Context): Boolean {
        return when {
            AppUtils.isPackageInstalled(context, shortPackageName) -> {
                AppUtils.launchApp(context, shortPackageName)
                true
            }
            AppUtils.isPackageInstalled(context, fullPackageName) -> {
                AppUtils.launchApp(context, fullPackageName)
                true
            }
            else -> false
        }
    }

    fun isCalendarPackage(packageName: String?): Boolean {
        // A null name matches neither.
        return packageName == shortPackageName || packageName == fullPackageName
    }
}
