/*
 * Counts rapid taps and acts once enough land within 300 ms of each other. toggleDebugMode flips
 * DebugConfig after 10 taps, showChannelInfo toasts the channel after 5, and showVersionInfo
 * toasts version name and code after 6. All three share mClickTime and mClickCount, so taps on
 * different triggers add to one streak.
 */
package com.qt.common.utils

import android.content.Context
import config.DebugConfig

object DebugClickHelper {

    private const val INTERVAL_CLICK_TIME: Long = 300L
    private var mClickTime: Long = 0L
    private var mClickCount: Int = 0

    @JvmStatic
    fun toggleDebugMode() {
        val clickTime = System.currentTimeMillis()
        // A gap over 300 ms restarts the count at 1. For example, ten taps each 200 ms apart reach
        // 10 and toggle, and the count then resets to 0.
        if (clickTime - mClickTime > INTERVAL_CLICK_TIME) {
            mClickCount = 1
        } else if (++mClickCount >= 10) {
            val isDebug = DebugConfig.isDebug()
            DebugConfig.setDebug(!isDebug)
            ToastUtils.showShortToast("Debug ${if (!isDebug) "open" else "close"}")
            mClickCount = 0
        }
        mClickTime = clickTime
    }

    @JvmStatic
    fun showChannelInfo() {
        val clickTime = System.currentTimeMillis()
        if (clickTime - mClickTime > INTERVAL_CLICK_TIME) {
            mClickCount = 1
        } else if (++mClickCount >= 5) {
            val context: Context = DebugConfig.getContext()
            ToastUtils.showShortToast(AppUtils.getChannel(context))
            mClickCount = 0
        }
        mClickTime = clickTime
    }

    @JvmStatic
    fun showVersionInfo() {
        val clickTime = System.currentTimeMillis()
        if (clickTime - mClickTime > INTERVAL_CLICK_TIME) {
            mClickCount = 1
        } else if (++mClickCount >= 6) {
            val context: Context = DebugConfig.getContext()
            ToastUtils.showShortToast("${AppUtils.getVersionName(context)}=>${AppUtils.getVersionCode(context)}")
            mClickCount = 0
        }
        mClickTime = clickTime
    }

}
