/*
 * Base DialogFragment that sets a transparent, untitled style in onCreate, configures the dialog
 * window in onCreateView before inflating the subclass layout, and then hands the view to
 * bindViews. Subclasses can supply width, gravity, animation, layout and data hooks. Show, dismiss
 * and onActivityCreated are wrapped so any Throwable is swallowed and printed only in debug
 * builds. The cancelOutside flag controls both touch-outside cancelling and back-key blocking.
 */
package com.qt.common.app

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.qt.common.utils.ScreenUtils
import config.DebugConfig
import resources.R

/**
 * 通用弹窗 Fragment 基类
 * 统一处理窗口样式、异常捕获、生命周期
 */
abstract class BaseDialogFragment : DialogFragment() {

    protected open fun getAnimationStyle(): Int = -1

    protected open fun getGravity(): Int = Gravity.CENTER_VERTICAL

    /**
     * Touch-outside uses the value at the moment initWindow runs, but the key listener reads it on
     * each key press, so a later change affects only the back key.
     */
    private var cancelOutside = true

    protected abstract fun getLayoutId(): Int

    protected abstract fun bindViews(view: View, savedInstanceState: Bundle?)

    protected open fun initData() {}

    /**
     * 设置 Dialog 窗口属性
     */
    private fun initWindow() {
        dialog?.let { dialog ->
            try {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCanceledOnTouchOutside(cancelOutside)

                dialog.window?.apply {
                    setBackgroundDrawableResource(R.drawable.common_transparent)
                    setDimAmount(0.5f)
                    decorView.setPadding(0, 0, 0, 0)
                    // For example, a 1080px screen at density 3 gives 1080 - 180 = 900px.
                    attributes.width = getDialogWidth()
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    attributes.gravity = getGravity()
                    // -1 means the subclass gave no animation, so the window keeps its default.
                    if (getAnimationStyle() != -1) {
                        setWindowAnimations(getAnimationStyle())
                    }
                }

                // 不可取消时拦截返回键
                dialog.setOnKeyListener { _: DialogInterface, keyCode: Int, _: KeyEvent -> cancelOutside == false && keyCode == KeyEvent.KEYCODE_BACK}
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 获取弹窗宽度，默认减去 60dp
     */
    protected open fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(60f).toInt()
    }

    /**
     * 安全关闭，捕获关闭时的异常
     */
    override fun dismiss() {
        try {
            // A failed dismiss, such as a commit after state was saved, is swallowed rather than
            // crashing.
            super.dismiss()
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 安全关闭，捕获关闭时的异常
     */
    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 判断 Fragment 是否处于活动状态
     */
    fun isActive(): Boolean = isAdded && !isDetached && !isRemoving

    fun setCancelOutside(cancel: Boolean) {
        cancelOutside = cancel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        try {
            super.onActivityCreated(savedInstanceState)
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why it is done here.
        // initData runs before any view exists.
        setStyle(STYLE_NO_TITLE, R.style.common_transparent_dialog_style)
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists at this point, so the window can be configured before the
        // layout is inflated.
        initWindow()
        val view = inflater.inflate(getLayoutId(), container, false)
        bindViews(view, savedInstanceState)
        return view
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        try {
            super.showNow(manager, tag)
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        try {
            return super.show(transaction, tag)
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
            // On failure the caller gets 0 instead of a back stack id.
            return 0
        }
    }
}
