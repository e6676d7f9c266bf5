/*
 * OkHttp interceptor that copies each non-null CommonParams entry onto the outgoing request;
 * header() replaces any same-named header already set.
 */
package com.qt.common.http

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the common params (device, app version, channel, ...) as headers of every request. */
class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((name, value) in CommonParams.INSTANCE.getParams()) {
            if (value != null) builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }
}
