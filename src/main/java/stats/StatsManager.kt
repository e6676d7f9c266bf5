package stats

import android.util.Log

/** Records the app's stats events; each carries the common params set at start. */
object StatsManager {

    class Event(val name: String, val params: Map<String, String>)

    private val commonParams = LinkedHashMap<String, String>()

    /** The last event recorded, null before the first. */
    @Volatile
    var lastEvent: Event? = null
        private set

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
        lastEvent = Event(name, all)
        Log.d("StatsManager", "$name $all")
    }
}
