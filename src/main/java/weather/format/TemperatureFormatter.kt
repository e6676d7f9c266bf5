/*
 * Picks a temperature icon: gray wins over night, and only then does the value matter, with
 * inclusive upper bounds, so 10 gives cool, 11 mild and 31 hot.
 */
package weather.format

import app.R

/**
 * 温度 → 图标：每个温度段一个图标；夜间、置灰各有一个图标。
 */
object TemperatureFormatter {

    @JvmStatic
    fun getIconRes(temp: Int, isNight: Boolean, isGray: Boolean): Int = when {
        isGray -> R.drawable.weather_temp_gray
        isNight -> R.drawable.weather_temp_night
        temp <= 0 -> R.drawable.weather_temp_cold
        temp <= 10 -> R.drawable.weather_temp_cool
        temp <= 20 -> R.drawable.weather_temp_mild
        temp <= 30 -> R.drawable.weather_temp_warm
        else -> R.drawable.weather_temp_hot
    }
}
