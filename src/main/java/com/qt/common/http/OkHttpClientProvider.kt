/*
 * Builds OkHttp clients in two timeout variants: 30 seconds or 6 seconds for connect, read and
 * write. Each public getter builds a new client through its private builder, so no client is
 * cached or shared between callers. Both builders add the same interceptors in the same order: the
 * user-agent header interceptor, then the common header interceptor, and, only when DebugConfig
 * reports debug, a logging interceptor. OkHttp runs application interceptors in the order they are
 * added, so the logger sees the request after both header interceptors have changed it.
 */
package com.qt.common.http

import java.util.concurrent.TimeUnit
import config.DebugConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpClientProvider {

    // 默认超时为30秒
    private const val DEFAULT_READ_TIME_OUT_SECOND = 30L
    private const val DEFAULT_WRITE_TIME_OUT_SECOND = 30L
    private const val DEFAULT_CONNECT_TIME_OUT_SECOND = 30L

    // 短超时为6秒
    private const val DEFAULT_READ_TIME_OUT_SECOND_SHORT = 6L
    private const val DEFAULT_WRITE_TIME_OUT_SECOND_SHORT = 6L
    private const val DEFAULT_CONNECT_TIME_OUT_SECOND_SHORT = 6L

    /**
     * A new client is built on every call; callers that want to reuse connections should keep the
     * returned instance.
     */
    fun getDefaultClient(): OkHttpClient {
        return buildDefaultClient()
    }

    fun getShortTimeoutClient(): OkHttpClient {
        return buildShortTimeoutClient()
    }

    private fun buildDefaultClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECT_TIME_OUT_SECOND, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIME_OUT_SECOND, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIME_OUT_SECOND, TimeUnit.SECONDS)

        // Header interceptors go first so that the logger added below records the final headers.
        builder.addInterceptor(createHeaderInterceptor())
        builder.addInterceptor(createCommonInterceptor())
        // 仅在debug状态下开启log打印
        if (DebugConfig.isDebug()) {
            builder.addInterceptor(createLoggingInterceptor())
        }
        return builder.build()
    }

    /**
     * Same chain as the default client; only the three timeouts differ, at 6 seconds each.
     */
    private fun buildShortTimeoutClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(
                DEFAULT_CONNECT_TIME_OUT_SECOND_SHORT,
                TimeUnit.SECONDS
            )
            .readTimeout(DEFAULT_READ_TIME_OUT_SECOND_SHORT, TimeUnit.SECONDS)
            .writeTimeout(
                DEFAULT_WRITE_TIME_OUT_SECOND_SHORT,
                TimeUnit.SECONDS
            )
        builder.addInterceptor(createHeaderInterceptor())
        builder.addInterceptor(createCommonInterceptor())
        // 仅在debug状态下开启log打印
        if (DebugConfig.isDebug()) {
            builder.addInterceptor(createLoggingInterceptor())
        }
        return builder.build()
    }

    /**
     * 创建公共拦截器
     *
     * @return 公共拦截器
     */
    private fun createCommonInterceptor(): Interceptor {
        return CommonHeaderInterceptor()
    }

    /**
     * 创建日志拦截器
     *
     * @return 日志拦截器
     */
    private fun createLoggingInterceptor(): Interceptor {
        // This is only called after the debug check has passed, so the level normally resolves to
        // BODY, which logs headers and full request and response bodies.
        return HttpLoggingInterceptor()
            .setLevel(if (DebugConfig.isDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
    }

    /**
     * 创建header拦截器
     *
     * @return header拦截器
     */
    private fun createHeaderInterceptor(): Interceptor {
        return UserAgentInterceptor()
    }
}
