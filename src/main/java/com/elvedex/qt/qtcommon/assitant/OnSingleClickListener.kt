package com.elvedex.qt.qtcommon.assitant

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：距上次点击不足 [minInterval] 毫秒的点击被丢弃。
 */
abstract class OnSingleClickListener @JvmOverloads constructor(private val minInterval: Long = 500L) : View.OnClickListener {

    private var lastClickTime = 0L

    final override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < minInterval) return
        lastClickTime = now
        onSingleClick(v)
    }

    abstract fun onSingleClick(view: View?)
}
