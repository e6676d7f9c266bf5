/*
 * Drives each Retrofit call through a client whose OkHttp interceptor makes up the answer, so
 * status codes, odd bodies and thrown IOExceptions can be tested without the stub server.
 * retrofit() chooses the status, body or failure, and outcome() subscribes one call and turns
 * whatever reaches onNext or onError into a string that the asserts compare.
 * RxJava2CallAdapterFactory.create() runs the call on the subscribing thread, so the subscription
 * has finished by the time outcome returns its string.
 */
package com.qt.common.http

import com.elvedex.qt.lunar.LunarResponse
import com.qt.common.http.converter.DelegatingConverterFactory
import com.qt.common.http.converter.ErrorConverterFactory
import com.qt.common.http.converter.PlainTextConverterFactory
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import java.io.IOException

/** Converter and ResponseSubscriber rules, on answers the stub server never gives (made by an interceptor). */
@RunWith(RobolectricTestRunner::class)
class NetRulesTest {

    interface Api {
        @GET("lunar/info")
        fun lunar(): Observable<LunarResponse>
    }

    /** The converter chain of RetrofitProvider over a client whose every answer is [status] with [body], or [failure]. */
    private fun retrofit(status: Int = 200, body: String = "", failure: IOException? = null): Retrofit {
        // The interceptor never calls chain.proceed, so no socket is opened. A non-null failure is
        // thrown before any response is built, and Retrofit reports it as a network failure.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            if (failure != null) throw failure
            // The status line message "status N" is what later shows up as errmsg for HTTP errors,
            // as the 503 case checks.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(status).message("status $status")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build()
        }.build()
        // Converter factories are asked in the order they are added, so the plain-text and error
        // factories see every body before Gson does; the base URL host is never contacted.
        return Retrofit.Builder().baseUrl("http://localhost/").client(client)
            .addConverterFactory(PlainTextConverterFactory())
            .addConverterFactory(ErrorConverterFactory())
            .addConverterFactory(DelegatingConverterFactory(GsonConverterFactory.create(GsonProvider.gson)))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    private fun outcome(retrofit: Retrofit): String {
        // Stays "nothing" if neither callback runs.
        var result = "nothing"
        retrofit.create(Api::class.java).lunar().subscribe(object : ResponseSubscriber<LunarResponse>() {
            // Lists each item's time, e.g. "items:[5]", and a missing list prints "items:null".
            override fun onNext(t: LunarResponse) { result = "items:" + t.items?.map { it.time } }
            override fun onError(code: Int, errmsg: String?) { result = "error:$code:$errmsg" }
        })
        return result
    }

    @Test
    fun nonZeroCodeBecomesErrorWithCodeAndMessage_elseGsonConverts() {
        assertEquals("error:1001:token expired", outcome(retrofit(body = """{"code":1001,"msg":"token expired","items":[]}""")))
        // Without msg, the error still carries the code, and errmsg is null.
        assertEquals("error:7:null", outcome(retrofit(body = """{"code":7}""")))
        assertEquals("items:[5]", outcome(retrofit(body = """{"code":0,"items":[{"time":5}]}""")))
        // A body with no code field is converted like code 0.
        assertEquals("items:[6]", outcome(retrofit(body = """{"items":[{"time":6}]}""")))
        // A body that is not JSON fails during conversion and reaches onError as CODE_UNKNOWN.
        assertTrue(outcome(retrofit(body = "<html>")).startsWith("error:${ResponseSubscriber.CODE_UNKNOWN}:"))
    }

    @Test
    fun emptyBodyConvertsToNull_restGoesToDelegate() {
        val converter = DelegatingConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
            .responseBodyConverter(LunarResponse::class.java, arrayOf(), retrofit())!!
        // An empty body gives null without Gson being called.
        assertNull(converter.convert(ResponseBody.create(null, "")))
        assertEquals(8L, (converter.convert(ResponseBody.create(null, """{"items":[{"time":8}]}""")) as LunarResponse).items!![0].time)
        // through RxJava a null answer is a failure, which the subscriber gets as an error
        assertTrue(outcome(retrofit(body = "")).startsWith("error:${ResponseSubscriber.CODE_UNKNOWN}:"))
    }

    @Test
    fun responseSubscriberMapsHttpAndNetworkFailures() {
        // An HTTP 503 becomes an error even though the body's code is 0; the message comes from
        // the status line.
        assertEquals("error:503:status 503", outcome(retrofit(status = 503, body = """{"code":0}""")))
        // The IOException's message passes through unchanged as errmsg under CODE_UNKNOWN.
        assertEquals("error:${ResponseSubscriber.CODE_UNKNOWN}:connection refused", outcome(retrofit(failure = IOException("connection refused"))))
    }
}
