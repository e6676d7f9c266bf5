/*
 * Retrofit interface for the lunar info endpoint, returning an RxJava Observable. The shared
 * instance is built on first use through RetrofitProvider.
 */
package com.elvedex.qt.lunar.service

import com.elvedex.qt.lunar.LunarResponse
import com.qt.common.http.RetrofitProvider
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface LunarService {

    /** params["dates"]: the days asked for, as yyyyMMdd joined by '#'. */
    @GET("lunar/info")
    fun requestLunarInfo(@QueryMap params: Map<String, String>): Observable<LunarResponse>

    companion object {
        val instance: LunarService by lazy { RetrofitProvider.createService(LunarService::class.java) }
    }
}
