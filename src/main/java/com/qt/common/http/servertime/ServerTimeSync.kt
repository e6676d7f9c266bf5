package com.qt.common.http.servertime

import com.qt.common.http.ResponseSubscriber
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

/** Asks the time server once and keeps the offset of its clock to this one. */
object ServerTimeSync {

    private val started = AtomicBoolean(false)

    /** Server clock minus this clock, in milliseconds; 0 until the server has answered. */
    @Volatile
    var offset: Long = 0
        private set

    @JvmStatic
    fun initialize() {
        if (!started.compareAndSet(false, true)) return
        ServerTimeService.Companion.service.getServerTime(emptyMap())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ResponseSubscriber<ServerTimeResponse>() {
                override fun onNext(t: ServerTimeResponse) {
                    if (t.time > 0) offset = t.time - System.currentTimeMillis()
                }

                override fun onError(code: Int, errmsg: String?) {
                    started.set(false) // a later initialize() may try again
                }
            })
    }

    /** This clock corrected by the server's offset. */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis() + offset
}
