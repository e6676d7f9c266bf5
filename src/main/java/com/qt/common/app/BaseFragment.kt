/*
 * Provides a base Fragment that inflates its layout once and reuses that root view whenever the
 * view is recreated, running initView only the first time. onViewCreated applies an optional
 * immersive title bar and then checks lazy loading, which setUserVisibleHint also triggers. The
 * first check that finds a visible hint and an initialized view posts onLazyLoad once, and every
 * such check posts onVisibleToUser. Posted runnables and messages go through one main-looper
 * handler that reaches the fragment through a soft reference and is emptied in onDestroy before
 * subclasses release resources.
 */
package com.qt.common.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import cleanup.LifecycleCleaner
import com.gyf.immersionbar.ImmersionBar
import com.qt.common.utils.AutoDisposeHelper
import com.qt.common.utils.ViewUtils
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import config.DebugConfig
import java.lang.ref.SoftReference

/**
 * <pre>
 *     desc   : BaseFragment
 * </pre>
 */
abstract class BaseFragment : Fragment() {

    /**
     * Never cleared here, so one inflated view serves every onCreateView call for this instance.
     */
    private var mFragmentRootView: View? = null
    /**
     * Set only in onViewCreated and reset only when a new view is inflated, so initView does not
     * run again on the reused view.
     */
    protected var mRootViewInitialized = false
    /**
     * Never reset, so onLazyLoad runs at most once per fragment instance.
     */
    private var mLazyDataPerformed = false

    private val mHandler = SafeHandler(this)

    protected fun getLifecycleProvider(): AndroidLifecycleScopeProvider {
        return AndroidLifecycleScopeProvider.from(this)
    }

    protected open fun isImmersionBarEnabled(): Boolean {
        return false
    }

    protected open fun initArguments(bundle: Bundle?) {}

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(view: View)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = mFragmentRootView
        if (rootView == null) {
            mFragmentRootView = inflater.inflate(getLayoutId(), container, false)
            mRootViewInitialized = false
        } else {
            // The cached root view is reused, so it is detached from its previous parent first
            ViewUtils.removeFromParent(rootView)
        }
        // Runs on every call, whether the view was just inflated or reused.
        onViewInit()
        return mFragmentRootView
    }

    protected open fun onViewInit() {}


    protected open fun getImmersionView(): View? = null


    override fun onDestroy() {
        super.onDestroy()
        // Pending runnables and messages are dropped first, so they are not delivered after the
        // release hook has run.
        removeAllCallbacks()
        onReleaseResources()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LifecycleCleaner.release(this)
        onViewDestroyed()
    }

    protected open fun onReleaseResources() {}

    protected open fun onViewDestroyed() {}


    private fun initImmersionBar() {
        // Nothing is configured when no view is given. isImmersionBarEnabled only chooses dark
        // status bar text, and any failure is swallowed and printed only in debug builds.
        getImmersionView()?.let {
            runCatching {
                ImmersionBar.with(this)
                    .navigationBarDarkIcon(false)
                    .statusBarDarkFont(isImmersionBarEnabled())
                    .keyboardEnable(false)
                    .titleBar(it)
                    .init()
            }.onFailure {
                if (DebugConfig.isDebug()) it.printStackTrace()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initImmersionBar()
        if (!mRootViewInitialized) {
            mRootViewInitialized = true
            initView(view)
        }
        checkLazyLoad()
    }


    fun postRunnable(runnable: Runnable?, delayTime: Long = 0) {
        runnable?.let {
            // A null runnable is ignored, and a delay of zero or less posts it without delay.
            if (delayTime > 0) mHandler.postDelayed(it, delayTime)
            else mHandler.post(it)
        }
    }

    fun removeAllCallbacks() {
        // A null token makes the handler remove every pending callback and message.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun removeRunnable(runnable: Runnable?) {
        runnable?.let { mHandler.removeCallbacks(it) }
    }


    fun sendMessage(what: Int, delayTime: Long = 0, bundle: Bundle? = null) {
        val msg = Message.obtain()
        msg.what = what
        msg.data = bundle
        if (delayTime > 0) mHandler.sendMessageDelayed(msg, delayTime)
        else mHandler.sendMessage(msg)
    }

    fun removeMessages(what: Int) {
        mHandler.removeMessages(what)
    }


    protected open fun onHandleMessage(msg: Message?) {}


    protected open fun onVisibleToUser() {}

    protected open fun onLazyLoad() {}

    /**
     * For example, a pager calls setUserVisibleHint(true) before the view exists, so nothing
     * happens. onViewCreated then sets the initialized flag, and this check posts onLazyLoad and
     * onVisibleToUser. Later changes of the hint to true post only onVisibleToUser.
     */
    private fun checkLazyLoad() {
        if (!mLazyDataPerformed && userVisibleHint && mRootViewInitialized) {
            mLazyDataPerformed = true
            // Posting defers both hooks until the current lifecycle call has returned.
            postRunnable({ onLazyLoad() })
        }
        if (userVisibleHint && mRootViewInitialized) {
            postRunnable({ onVisibleToUser() })
        }
    }

    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkLazyLoad()
    }

    protected fun <T> bindToLifecycle(): AutoDisposeConverter<T> {
        return AutoDisposeHelper.autoDispose(this)
    }

    private class SafeHandler(fragment: BaseFragment) : Handler(Looper.getMainLooper()) {
        /**
         * The soft reference keeps queued messages from holding the fragment strongly. Once it is
         * cleared, incoming messages are dropped.
         */
        private val mInstance = SoftReference(fragment)
        override fun handleMessage(msg: Message) {
            mInstance.get()?.onHandleMessage(msg)
        }
    }


    companion object {
        const val FRAG_SHOW_BACK = "params_frag_show_back"
    }
}
