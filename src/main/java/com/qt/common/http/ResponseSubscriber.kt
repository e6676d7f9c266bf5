/*
 * Collapses every RxJava failure into the single onError(code, errmsg) that subclasses implement;
 * onSubscribe and onComplete do nothing.
 */
package com.qt.common.http

import com.qt.common.http.converter.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/** An Observer whose failures all arrive as onError(code, errmsg). */
abstract class ResponseSubscriber<T> : Observer<T> {

    companion object {
        /** Code of a failure with no server or HTTP code (network, parsing, ...). */
        const val CODE_UNKNOWN = -1
    }

    abstract fun onError(code: Int, errmsg: String?)

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        // ApiException keeps the server's code, HttpException gives the HTTP status and its
        // message, and anything else, such as an IOException, reports CODE_UNKNOWN (-1).
        when (e) {
            is ApiException -> onError(e.code, e.message)
            is HttpException -> onError(e.code(), e.message())
            else -> onError(CODE_UNKNOWN, e.message ?: e.toString())
        }
    }
}
