/*
 * Provides lunar calendar details for each day, keyed by an integer date of the form year*10000 +
 * month*100 + day. It fetches them from a remote service and keeps every returned day in an
 * in-memory cache. fetchLunarInfo answers from the cache when it can and otherwise requests that
 * single date, while fetchRange prefetches several consecutive days in one request. Both requests
 * run on the io scheduler and deliver on the main thread, so the cache is written and callbacks
 * fire there. Failed requests take the same path as empty responses and end in a null result or a
 * false completion.
 */
package com.elvedex.qt.lunar

import android.util.SparseArray
import com.elvedex.qt.lunar.service.LunarService
import com.qt.common.http.ResponseSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

object LunarRepository {

    /**
     * Entries are only added or replaced, never removed, so the cache grows with every day any
     * response has returned.
     */
    private val lunarInfoCache = SparseArray<LunarResponse.LunarInfo>()

    interface LunarCallback {
        fun onResult(key: Int, result: LunarResponse.LunarInfo?)
    }

    interface SuccessCallback {
        fun onComplete(success: Boolean)
    }

    fun getCachedInfo(time: Long): LunarResponse.LunarInfo? {
        return lunarInfoCache[timeToDateKey(time)]
    }

    fun fetchLunarInfo(time: Long, callback: LunarCallback?) {
        val cached = getCachedInfo(time)
        if (cached != null) {
            // A cache hit calls back synchronously, before this method returns. A miss calls back
            // later on the main thread.
            callback?.onResult(timeToDateKey(time), cached)
            return
        }

        val params = buildDateQuery(time)
        LunarService.instance.requestLunarInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseSubscriber<LunarResponse>() {
                override fun onNext(t: LunarResponse) {
                    resolveLunarInfo(time, t, callback)
                }

                override fun onError(code: Int, errmsg: String?) {
                    // A failed request still reaches the callback, with a null result.
                    resolveLunarInfo(time, null, callback)
                }
            })
    }

    fun fetchRange(startTime: Long, days: Int, callback: SuccessCallback? = null) {
        val params = buildRangeQuery(startTime, days)
        LunarService.instance.requestLunarInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseSubscriber<LunarResponse>() {
                override fun onNext(t: LunarResponse) {
                    handleRangeResult(t, callback)
                }

                override fun onError(code: Int, errmsg: String?) {
                    handleRangeResult(null, callback)
                }
            })
    }

    private fun resolveLunarInfo(time: Long, response: LunarResponse?, callback: LunarCallback?) {
        val key = timeToDateKey(time)
        var target: LunarResponse.LunarInfo? = null
        // Every item is cached, not only the requested day, so extra days in a response serve
        // later lookups. target stays null if the response lacks the requested date.
        response?.items?.forEach {
            val itemKey = timeToDateKey(it.time)
            cacheInfo(itemKey, it)
            if (itemKey == key) {
                target = it
            }
        }
        callback?.onResult(key, target)
    }

    private fun handleRangeResult(response: LunarResponse?, callback: SuccessCallback?) {
        var success = false
        response?.let {
            it.items?.forEach { info ->
                cacheInfo(timeToDateKey(info.time), info)
            }
            // The event is posted and success reported only when at least one item arrived. A null
            // response or an empty list reports false.
            if (!it.items.isNullOrEmpty()) {
                EventDispatcher.post(EmptyEvent())
                success = true
            }
        }
        callback?.onComplete(success)
    }

    private fun buildDateQuery(time: Long): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap()
        val key = timeToDateKey(time)
        params["dates"] = key.toString()
        return params
    }

    private fun buildRangeQuery(time: Long, days: Int): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val sb = StringBuilder()
        // Keys are joined with '#'. The calendar advances one day per entry, so month and year
        // boundaries roll over correctly. A days value of zero or less sends an empty dates value.
        if (days > 0) {
            for (i in 0 until days) {
                if (sb.isNotEmpty()) {
                    sb.append("#")
                }
                sb.append(calendarToDateKey(calendar).toString())
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
        }
        params["dates"] = sb.toString()
        return params
    }

    // Date key in the form yyyyMMdd
    private fun timeToDateKey(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Calendar.MONTH is zero-based, hence the +1. For example, month index 2 and day 5 add 305
        // to year*10000. The key depends on the device's default time zone.
        return calendar[Calendar.YEAR] * 10000 + (1 + calendar[Calendar.MONTH]) * 100 + calendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * Uses the same formula as timeToDateKey but reads an existing calendar, so buildRangeQuery
     * can keep stepping one instance.
     */
    private fun calendarToDateKey(calendar: Calendar): Int {
        return calendar[Calendar.YEAR] * 10000 + (1 + calendar[Calendar.MONTH]) * 100 + calendar[Calendar.DAY_OF_MONTH]
    }

    private fun cacheInfo(key: Int, info: LunarResponse.LunarInfo?) {
        // Null infos are dropped, so the cache never holds null entries.
        info?.let { lunarInfoCache.put(key, it) }
    }
}
