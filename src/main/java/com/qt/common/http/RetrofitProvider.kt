/*
 * Holds two Retrofit instances that are built once, on first use of the object. They differ only
 * in their OkHttp client: one uses the 30-second timeouts and the other the 6-second ones.
 * Retrofit asks converter factories in registration order and uses the first one that handles a
 * type, so plain-text and error conversion take precedence over the Gson-backed delegate. The two
 * create methods only choose which instance generates the service proxy.
 */
package com.qt.common.http

import com.qt.common.http.converter.DelegatingConverterFactory
import com.qt.common.http.converter.ErrorConverterFactory
import com.qt.common.http.converter.PlainTextConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {

    private val mRetrofit: Retrofit
    private val mRetrofitWithShortTimeOut: Retrofit

    init {
        // Both instances must register converters in the same order so a service interface parses
        // responses the same way whichever timeout it uses.
        mRetrofit = Retrofit.Builder()
            .baseUrl(HttpConfig.BASE_URL)
            .client(OkHttpClientProvider.getDefaultClient())
            .addConverterFactory(PlainTextConverterFactory())
            .addConverterFactory(ErrorConverterFactory())
            .addConverterFactory(DelegatingConverterFactory(GsonConverterFactory.create(GsonProvider.gson)))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        mRetrofitWithShortTimeOut = Retrofit.Builder()
            .baseUrl(HttpConfig.BASE_URL)
            .client(OkHttpClientProvider.getShortTimeoutClient())
            .addConverterFactory(PlainTextConverterFactory())
            .addConverterFactory(ErrorConverterFactory())
            .addConverterFactory(DelegatingConverterFactory(GsonConverterFactory.create(GsonProvider.gson)))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Each call returns a new proxy; all proxies share this instance's client and converters.
     */
    fun <T> createService(clazz: Class<out T>): T {
        return mRetrofit.create(clazz)
    }

    fun <T> createShortTimeoutService(clazz: Class<out T>): T {
        return mRetrofitWithShortTimeOut.create(clazz)
    }
}
