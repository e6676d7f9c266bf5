/*
 * View helpers; a null view or one without a ViewGroup parent is left alone.
 */
package com.qt.common.utils

import android.view.View
import android.view.ViewGroup

object ViewUtils {

    /** Detaches the view from its parent, if it has one. */
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
