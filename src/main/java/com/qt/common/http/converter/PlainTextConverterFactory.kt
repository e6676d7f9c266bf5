/*
 * Lets Retrofit return the raw body text for methods declared to return String.
 */
package com.qt.common.http.converter

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Gives String answers as the plain body text. */
class PlainTextConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Only the exact String type is taken; any other type returns null so Retrofit asks the
        // next factory.
        if (type != String::class.java) return null
        return Converter<ResponseBody, String> { body -> body.use { it.string() } }
    }
}
