/*
 * Converts sizes between dp, sp and pixels, reports screen and system bar measurements, and builds
 * a pressed-state ColorStateList. Density and screen size come from AppUtils. Scaled density and
 * bar heights come from the system Resources. The real screen height and the navigation bar check
 * need an Activity and return 0 or false when they cannot reach its window or display. The dp and
 * sp conversions all round up.
 */
package com.qt.common.utils

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.ColorInt
import config.DebugConfig
import kotlin.math.ceil

object ScreenUtils {
    private const val STATUS_BAR_HEIGHT_RESOURCE_NAME = "status_bar_height"
    private const val NAVIGATION_BAR_HEIGHT_RESOURCE_NAME = "navigation_bar_height"

    /**
     * 创建 ColorStateList
     */
    @JvmStatic
    fun createColorStateList(@ColorInt normalColor: Int, @ColorInt pressColor: Int): ColorStateList {
        // Pressed is listed first because ColorStateList uses the first spec that matches, and the
        // empty spec left at index 1 matches every state; in the other order the normal color
        // would always win.
        val colors = intArrayOf(pressColor, normalColor)
        val states = Array(2) { IntArray(0) }
        states[0] = intArrayOf(android.R.attr.state_pressed)

        return ColorStateList(states, colors)
    }

    /**
     * 默认 ColorStateList
     */
    @JvmStatic
    fun createDefaultColorStateList(): ColorStateList {
        return createColorStateList(Color.TRANSPARENT, Color.parseColor("#0A00FF00"))
    }

    /**
     * 获取虚拟按键的高度
     */
    @JvmStatic
    fun getNavigationBarHeight(): Int {
        // Reads the framework's own dimen named navigation_bar_height from the system Resources,
        // not from the app's resources.
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier(NAVIGATION_BAR_HEIGHT_RESOURCE_NAME, "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * 获取屏幕真实高度, 失败时返回 0
     */
    @JvmStatic
    fun getRealScreenHeight(activity: Activity?): Int {
        // If the activity or its display is null, getRealMetrics is skipped and the fresh
        // DisplayMetrics reports 0; a null from runOrNull also falls back to 0.
        return runOrNull {
            val dm = DisplayMetrics()
            val display = activity?.windowManager?.defaultDisplay
            display?.getRealMetrics(dm)
            dm
        }?.heightPixels ?: 0
    }

    /**
     * 获取 sp -> px 的比例
     */
    @JvmStatic
    fun getScaledDensity(): Float {
        return Resources.getSystem().displayMetrics.scaledDensity
    }

    /**
     * 获取逻辑密度
     */
    @JvmStatic
    fun getDensity(): Float {
        return AppUtils.density
    }

    /**
     * 返回屏幕宽度
     */
    @JvmStatic
    fun getScreenWidth(): Int {
        return AppUtils.screenWidth
    }

    /**
     * 返回屏幕高度
     */
    @JvmStatic
    fun getScreenHeight(): Int {
        return AppUtils.screenHeight
    }

    /**
     * 返回状态栏高度
     */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier(STATUS_BAR_HEIGHT_RESOURCE_NAME, "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    @JvmStatic
    fun getMeasuredViewHeight(view: View): Int {
        // (1 shl 30) - 1 = 1073741823 is the largest size a MeasureSpec can carry, so AT_MOST lets
        // the view take its natural wrap-content size. The call overwrites the view's measured
        // dimensions.
        view.measure(
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.AT_MOST
            )
        )
        return view.measuredHeight
    }

    @JvmStatic
    fun getMeasuredViewWidth(view: View): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        )
        return view.measuredWidth
    }

    @JvmStatic
    fun hasNavigationBar(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }

        val display = activity.windowManager?.defaultDisplay ?: return false

        val availablePoint = Point()
        display.getRealSize(availablePoint)

        val decorView = activity.window?.decorView ?: return false

        // 横屏比较内容区宽度, 竖屏比较可见区域底部
        if (activity.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val contentView = decorView.findViewById<View>(android.R.id.content);
            return availablePoint.x != contentView?.width;
        } else {
            val outRect = Rect()
            decorView.getWindowVisibleDisplayFrame(outRect)
            return outRect.bottom != availablePoint.y;
        }
    }

    /**
     * UI尺寸：dp --> px
     */
    @JvmStatic
    fun dpToPxValue(dimension: Float): Float {
        return dpToPx(dimension)
    }

    @JvmStatic
    fun dpToPx(dimension: Float): Float {
        // ceil always rounds up: a density of 2.75 times 10 dp is 27.5, which becomes 28 px.
        return ceil(getDensity() * dimension)
    }

    /**
     * UI尺寸：px --> dp
     */
    @JvmStatic
    fun pxToDpValue(px: Int): Float {
        return pxToDp(px)
    }

    @JvmStatic
    fun pxToDp(px: Int): Float {
        // The Int is divided by a Float, so the result keeps its fraction until ceil: 100 px at
        // density 3.0 is 33.33, which becomes 34 dp.
        return ceil(px / getDensity())
    }

    /**
     * UI尺寸：sp --> px
     */
    @JvmStatic
    fun spToPxValue(sp: Float): Float {
        return spToPx(sp)
    }

    @JvmStatic
    fun spToPx(sp: Float): Float {
        // The debug flag chooses between scaledDensity, which follows the font scale, and plain
        // density. Example: 14 sp at a scaledDensity of 3.3 is 46.2, which becomes 47 px.
        return if (DebugConfig.config.isScaledDensityEnabled) {
            ceil(getScaledDensity() * sp)
        } else {
            ceil(getDensity() * sp)
        }
    }
}
