/*
 * onClick is final, so subclasses get only the clicks that pass the interval check, through
 * onSingleClick.
 */
package com.elvedex.qt.qtcommon.assitant

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：距上次点击不足 [MIN_INTERVAL] 毫秒的点击被丢弃。
 */
abstract class OnSingleClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    final override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        // Zero means no click yet, so the first click always passes. With clicks at 1000 and 1300
        // ms the second is dropped, and since a dropped click leaves lastClickTime alone, the next
        // one is measured from 1000.
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL) return
        lastClickTime = now
        onSingleClick(v)
    }

    abstract fun onSingleClick(view: View?)

    private companion object {
        const val MIN_INTERVAL = 500L
    }
}
