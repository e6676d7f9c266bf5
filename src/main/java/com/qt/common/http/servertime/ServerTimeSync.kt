/*
 * Estimates how far the server's clock is from the device's with one request, then lets any thread
 * read corrected time by adding that volatile offset.
 */
package com.qt.common.http.servertime

import com.qt.common.http.ResponseSubscriber
import io.reactivex.schedulers.Schedulers
import logging.ErrorLogger

/** Asks the time server and keeps the offset of its clock to this one. */
object ServerTimeSync {

    /** Server clock minus this clock, in milliseconds; 0 until the server has answered. */
    @Volatile
    var offset: Long = 0
        private set

    /** One request; the offset is kept when it answers, and left as it was when it fails. */
    @JvmStatic
    fun initialize() {
        ServerTimeService.Companion.service.getServerTime(emptyMap())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ResponseSubscriber<ServerTimeResponse>() {
                override fun onNext(t: ServerTimeResponse) {
                    // A non-positive time is ignored. Example: server time 1,000,500 read at local
                    // 1,000,000 gives offset 500, so currentTimeMillis later adds 500.
                    if (t.time > 0) offset = t.time - System.currentTimeMillis()
                }

                override fun onError(code: Int, errmsg: String?) {
                    ErrorLogger.log("server time sync failed: $code $errmsg", null)
                }
            })
    }

    /** This clock corrected by the server's offset. */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis() + offset
}
