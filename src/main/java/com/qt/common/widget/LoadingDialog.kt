/*
 * A dialog fragment showing a spinner and a message; the setters store their values and, once the
 * dialog's view exists, rerun bindViews so changes show at once.
 */
package com.qt.common.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.qt.common.app.BaseDialogFragment
import resources.R

/**
 * A loading dialog: an optional progress spinner above an optional message.
 */
class LoadingDialog : BaseDialogFragment() {

    private var message: String? = null
    private var showProgress = false

    override fun getLayoutId(): Int = R.layout.common_loading_dialog

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.common_loading_message)?.apply {
            text = message
            // An empty or null message hides the text view entirely (GONE, taking no space).
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.common_loading_progress)?.visibility =
            if (showProgress) View.VISIBLE else View.GONE
    }

    fun setMessage(message: String?) {
        this.message = message
        // Before the view exists only the field changes; the ?. after findViewById also skips
        // views missing from the layout.
        view?.let { bindViews(it, null) }
    }

    fun setShowProgress(show: Boolean) {
        showProgress = show
        view?.let { bindViews(it, null) }
    }
}
