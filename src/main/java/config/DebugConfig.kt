/*
 * Process-wide singleton keeping the Application and a mutable Config read elsewhere for debug
 * logging and font scaling. install must run before getContext or getApp, which otherwise throw
 * because app is lateinit; setup installs and then fills Config from a Bundle.
 */
package config

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * App-wide holder of the Application and the debug settings that BaseApplication sets up.
 */
object DebugConfig {

    class Config {
        @JvmField var loggerTag: String = "DebugConfig"
        @JvmField var isDebug: Boolean = false
        /** Font auto mode: sp sizes follow the user's font scale. */
        @JvmField var isScaledDensityEnabled: Boolean = false
    }

    @JvmField val config = Config()

    private lateinit var app: Application

    /** Keeps the Application; runs first in every process. */
    fun install(app: Application) {
        this.app = app
    }

    fun setup(app: Application, args: Bundle) {
        install(app)
        config.loggerTag = args.getString("args_logger_tag") ?: config.loggerTag
        // Missing boolean keys read as false, so a Bundle without them turns debug and font auto
        // mode off, while a missing tag keeps the previous one.
        config.isDebug = args.getBoolean("args_debug_mode")
        config.isScaledDensityEnabled = args.getBoolean("args_font_auto_mode")
    }

    fun isDebug(): Boolean = config.isDebug

    fun setDebug(debug: Boolean) {
        config.isDebug = debug
    }

    fun getContext(): Context = app

    fun getApp(): Application = app

    fun onLowMemory() {
        if (config.isDebug) Log.w(config.loggerTag, "onLowMemory")
    }

    fun onTrimMemory(level: Int) {
        if (config.isDebug) Log.w(config.loggerTag, "onTrimMemory level=$level")
    }
}
