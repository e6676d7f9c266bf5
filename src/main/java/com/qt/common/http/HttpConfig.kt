/*
 * Reading BASE_URL before setBaseUrl throws, as with any unset lateinit property.
 */
package com.qt.common.http

/** The server address every Retrofit service is built on; the application sets it at start. */
object HttpConfig {

    @JvmStatic
    lateinit var BASE_URL: String
        private set

    @JvmStatic
    fun setBaseUrl(url: String) {
        BASE_URL = url
    }
}
