/*
 * An OkHttp interceptor that stamps the User-Agent from CommonParams on each outgoing request.
 */
package com.qt.common.http

import okhttp3.Interceptor
import okhttp3.Response

/** Sets the app's User-Agent on every request. */
class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val userAgent = CommonParams.INSTANCE.getUserAgent()
        val request = chain.request()
        // A null or empty agent passes the request on untouched; otherwise header() replaces any
        // User-Agent already set.
        if (userAgent.isNullOrEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("User-Agent", userAgent).build())
    }
}
