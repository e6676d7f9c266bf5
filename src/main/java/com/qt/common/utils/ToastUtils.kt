/*
 * Shows toasts and a loading dialog while shielding the app from exceptions that toast handling
 * throws. Before each toast is shown, hookToast uses reflection to swap the toast's internal
 * message handler for a ToastHandler that catches anything thrown while a message is dispatched.
 * The two reflected fields are looked up once, when the object is first initialised. If either
 * lookup fails, that field is null and the hook does nothing. Every show method also catches all
 * throwables and prints them only in debug builds, so a failed toast is never reported to the
 * caller.
 */
package com.qt.common.utils

import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.qt.common.widget.LoadingDialog
import config.DebugConfig
import java.lang.reflect.Field
import app.resources.ResourceUtils

object ToastUtils {

    @JvmStatic
    private val toastTnField: Field? = try {
        // Reads the private field mTN of Toast; if the lookup throws, the field stays null and no
        // toast is hooked.
        Toast::class.java.getDeclaredField("mTN").apply { isAccessible = true }
    } catch (t: Throwable) {
        if (DebugConfig.isDebug()) {
            t.printStackTrace()
        }
        null
    }


    @JvmStatic
    private val toastHandlerField: Field? = try {
        // This relies on toastTnField already being set, which holds because object properties are
        // initialised in declaration order; mHandler is looked up on the declared type of mTN.
        toastTnField?.type?.getDeclaredField("mHandler")?.apply { isAccessible = true }
    } catch (t: Throwable) {
        if (DebugConfig.isDebug()) {
            t.printStackTrace()
        }
        null
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread calling hookToast; if
     * that thread has no Looper, the constructor throws, and hookToast's catch absorbs the error.
     */
    private class ToastHandler(
        private val wrappedHandler: Handler?
    ) : Handler() {

        override fun dispatchMessage(msg: Message) {
            try {
                // Any exception thrown while the message is handled stops here instead of
                // travelling up the Looper.
                super.dispatchMessage(msg)
            } catch (t: Throwable) {
                if (DebugConfig.isDebug()) {
                    t.printStackTrace()
                }
            }
        }

        override fun handleMessage(msg: Message) {
            // Messages go on to the toast's original handler; if none was found, they are dropped.
            wrappedHandler?.handleMessage(msg)
        }
    }

    // Replaces the toast's internal handler with one that swallows exceptions thrown while dispatching.
    @JvmStatic
    private fun hookToast(toast: Toast) {
        try {
            val tn = toastTnField?.get(toast)
            // The original handler is read before being replaced, so the wrapper can still pass
            // messages on to it.
            val originalHandler = toastHandlerField?.get(tn) as Handler?
            toastHandlerField?.set(tn, ToastHandler(originalHandler))
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun showLoading(fragmentActivity: FragmentActivity, message: String?): LoadingDialog =
        LoadingDialog().apply {
            setMessage(message)
            setShowProgress(true)
        }.also {
            // The dialog is shown under the tag "loading_toast" and returned, so the caller can
            // dismiss it later.
            it.show(fragmentActivity.supportFragmentManager, "loading_toast")
        }

    @JvmStatic
    fun showLongToastRes(@StringRes messageResId: Int, context: Context? = null) {
        try {
            // Uses the application context of the given context, or DebugConfig.getApp() when
            // context is null.
            Toast.makeText(context?.applicationContext ?: DebugConfig.getApp(), ResourceUtils.getString(messageResId), Toast.LENGTH_LONG)
                .apply {
                    hookToast(this)
                }.show()
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun showLongToast(message: String?, context: Context? = null) {
        // A null message returns at once, with no toast.
        message ?: return
        try {
            Toast.makeText(context?.applicationContext ?: DebugConfig.getApp(), message, Toast.LENGTH_LONG)
                .apply {
                    hookToast(this)
                }.show()
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun showShortToastRes(@StringRes messageResId: Int, context: Context? = null) {
        try {
            Toast.makeText(context?.applicationContext ?: DebugConfig.getApp(), ResourceUtils.getString(messageResId), Toast.LENGTH_SHORT)
                .apply {
                    hookToast(this)
                }.show()
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun showShortToast(message: String?, context: Context? = null) {
        // A null message returns at once; the resource-id variants have no such check.
        message ?: return
        try {
            Toast.makeText(context?.applicationContext ?: DebugConfig.getApp(), message, Toast.LENGTH_SHORT)
                .apply {
                    hookToast(this)
                }.show()
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
    }

}
