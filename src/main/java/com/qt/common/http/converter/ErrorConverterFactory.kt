/*
 * Checks each JSON response for a server error before normal conversion; a non-zero "code" is
 * thrown as ApiException, which ResponseSubscriber maps to its code and message, and any other
 * body goes to the converter Retrofit lists after this factory.
 */
package com.qt.common.http.converter

import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

/** The server's error answer: a JSON body whose "code" is not 0. */
class ApiException(val code: Int, message: String?) : IOException(message)

/** Turns a JSON body with a non-zero "code" into an [ApiException]; any other body goes to the next converter. */
class ErrorConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val next = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
        return Converter<ResponseBody, Any?> { body ->
            val contentType = body.contentType()
            // A body can be read only once, so its text is kept and a new body with the same
            // content type is built for the next converter.
            val text = body.use { it.string() }
            val error = try {
                val json = JsonParser.parseString(text).asJsonObject
                val code = json.get("code")?.asInt ?: 0
                val msg = json.get("msg") ?: json.get("message")
                // {"code":401,"msg":"denied"} gives ApiException(401, "denied"); a missing or 0
                // code gives no error; a msg that is an object or array gives a null message.
                if (code != 0) ApiException(code, if (msg != null && msg.isJsonPrimitive) msg.asString else null) else null
            } catch (e: RuntimeException) {
                null // not a JSON object with a numeric code: no error answer
            }
            if (error != null) throw error
            next.convert(ResponseBody.create(contentType, text))
        }
    }
}
