/*
 * Wraps another converter factory so that a response with no body bytes becomes null instead of
 * reaching the delegate's parser.
 */
package com.qt.common.http.converter

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** An empty body converts to null; any other body goes to [delegate]. */
class DelegatingConverterFactory(private val delegate: Converter.Factory) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Null here tells Retrofit this factory cannot handle the type, so it moves on to the next
        // factory.
        val converter = delegate.responseBodyConverter(type, annotations, retrofit) ?: return null
        return Converter<ResponseBody, Any?> { body ->
            if (body.source().exhausted()) {
                body.close()
                null
            } else {
                converter.convert(body)
            }
        }
    }
}
