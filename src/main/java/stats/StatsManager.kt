/*
 * Holds one map of common params and logs each event at debug level with them merged in, event
 * params winning on equal keys; both methods lock the object, so a reset never interleaves with a
 * merge.
 */
package stats

import android.util.Log

/** Records the app's stats events; each carries the common params set at start. */
object StatsManager {

    private val commonParams = LinkedHashMap<String, String>()

    @JvmStatic
    @Synchronized
    fun setCommonParams(params: Map<String, String>?) {
        commonParams.clear()
        params?.let { commonParams.putAll(it) }
    }

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun onEvent(name: String, params: Map<String, String>? = null) {
        val all = LinkedHashMap(commonParams)
        params?.let { all.putAll(it) }
        Log.d("StatsManager", "$name $all")
    }
}
