package weather.model

import java.util.Calendar

/**
 * 一天的预报：日期、平均/最高/最低温度（最高/最低按服务端给出的文本保存）。
 */
class DailyWeather(
    val date: Calendar,
    val avgTemp: Double?,
    val maxTemp: String?,
    val minTemp: String?
) {
    /** 有最高、最低温度的节点才可展示。 */
    val isValid: Boolean
        get() = !maxTemp.isNullOrEmpty() && !minTemp.isNullOrEmpty()
}
