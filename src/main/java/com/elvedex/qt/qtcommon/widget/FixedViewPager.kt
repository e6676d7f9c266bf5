/*
 * ViewPager whose touch handling reports an event as unhandled whenever the base class throws
 * IllegalArgumentException; other exceptions still propagate.
 */
package com.elvedex.qt.qtcommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager 在多点触控时会抛出 IllegalArgumentException（pointerIndex out of range），此处吞掉该异常。
 */
open class FixedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent?): Boolean = try {
        super.onTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        // false tells the caller the event was neither consumed nor intercepted.
        false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = try {
        super.onInterceptTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        false
    }
}
