package weather.model

import java.util.Calendar

/** 一个整点的预报，按时间先后连续排列。 */
class HourlyWeather(val date: Calendar)
