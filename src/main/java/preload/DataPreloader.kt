/*
 * LunarRepository.fetchRange gets the current time in milliseconds and a span of 30.
 */
package preload

import com.elvedex.common.utils.TimeUtils
import com.elvedex.qt.lunar.LunarRepository

/** Warms caches at start: the lunar info of the coming days. */
object DataPreloader {

    private const val LUNAR_DAYS = 30

    @JvmStatic
    fun preload() {
        LunarRepository.fetchRange(TimeUtils.now().timeInMillis, LUNAR_DAYS)
    }
}
