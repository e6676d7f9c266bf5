/*
 * Runs app startup once per process. Every process installs the debug configuration and, on
 * Android P and later, gives WebView its own data directory when it is not the main process. Only
 * the main process then builds the shared setup: the debug bundle, stats parameters, HTTP base
 * URL, server time sync, the RxJava and AutoDispose error handlers and preloading. After that, the
 * subclass's main-process hook runs; other processes get only their own hook. Low-memory and trim
 * callbacks are passed on to DebugConfig.
 */
package com.qt.common.app

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import com.qt.common.http.HttpConfig
import com.qt.common.http.servertime.ServerTimeSync
import com.qt.common.utils.AppUtils
import com.uber.autodispose.AutoDisposePlugins
import com.uber.autodispose.OutsideScopeException
import io.reactivex.plugins.RxJavaPlugins
import logging.ErrorLogger
import config.DebugConfig
import preload.DataPreloader
import stats.StatsManager

abstract class BaseApplication : Application() {

    companion object {
        private const val LOGGER_TAG = "JB-CALENDAR"
    }

    protected abstract fun isDebugMode(): Boolean

    protected open fun isFontAutoMode(): Boolean = false

    protected abstract fun onMainProcessCreate()

    protected abstract fun onOtherProcessCreate()

    protected abstract fun getCommonParams(): Map<String, String>?

    protected abstract fun getBaseUrl(): String

    // 非主进程的 WebView 使用独立的数据目录
    private fun setWebViewDataSuffix(context: Context?) {
        // A process name that is null, empty or equal to the package name is the main process,
        // which keeps the default WebView directory. Any failure is swallowed and printed only in
        // debug builds.
        if (context == null) return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val pName = AppUtils.getProcessName(context)
                val packageName = AppUtils.getAppPackageName(context)
                if (!pName.isNullOrEmpty() && pName != packageName) {
                    WebView.setDataDirectorySuffix(pName)
                }
            }
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    private fun initComponents() {
        // The two flags are read from the subclass overrides at this moment, so those overrides
        // must not depend on state that the subclass sets up later in onMainProcessCreate.
        val config = Bundle().apply {
            putString("args_logger_tag", LOGGER_TAG)
            putBoolean("args_debug_mode", isDebugMode())
            putBoolean("args_font_auto_mode", isFontAutoMode())
        }
        DebugConfig.setup(this, config)
        StatsManager.setCommonParams(getCommonParams())
        HttpConfig.setBaseUrl(getBaseUrl())
        ServerTimeSync.initialize()
        initErrorHandlers()
        initPreloader()
    }

    private fun initPreloader() {
        DataPreloader.preload()
    }

    private fun initErrorHandlers() {
        // With this handler set, RxJava routes undeliverable errors to the logger instead of
        // passing them to the thread's uncaught-exception handler, which would crash the app.
        RxJavaPlugins.setErrorHandler { e -> logRxError(e) }
        AutoDisposePlugins.setOutsideScopeHandler { e -> logAutoDisposeError(e) }
    }

    private fun logRxError(e: Throwable) {
        ErrorLogger.log("RxJava uncaught exception", e)
    }

    private fun logAutoDisposeError(e: OutsideScopeException) {
        ErrorLogger.log("AutoDispose uncaught exception", e)
    }

    override fun onCreate() {
        super.onCreate()
        // Runs in every process, before the main-process check.
        DebugConfig.install(this)
        setWebViewDataSuffix(this)
        val isMainProcess = AppUtils.isMainProcess(this)
        if (isMainProcess) {
            // The shared components are set up first, so subclass main-process code can rely on
            // the base URL, common params and error handlers being in place.
            initComponents()
            onMainProcessCreate()
        } else {
            onOtherProcessCreate()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        DebugConfig.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        DebugConfig.onTrimMemory(level)
    }
}
