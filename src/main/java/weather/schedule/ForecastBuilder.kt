/*
 * Turns a list of daily forecasts into weeks of seven DayItem cells aligned to the calendar, and
 * attaches to each day the slice of hourly forecasts that falls on it. buildWeeks walks the daily
 * nodes with one Calendar cursor that starts at today's midnight and moves one day per cell. It
 * inserts empty cells for skipped dates and pads the tail to a multiple of seven before cutting
 * the list into WeekData objects. appendEmptyWeeks continues the same pattern from a Calendar the
 * caller passes in, advancing that Calendar in place.
 */
package weather.schedule

import app.calendar.getOrNull
import app.calendar.toGmt8
import app.date.DateUtils
import app.resources.ResourceUtils
import com.elvedex.common.utils.TimeUtils
import weather.format.TemperatureFormatter
import weather.model.DailyWeather
import weather.model.HourlyWeather
import model.DayItem
import model.WeekData
import java.util.Calendar

/**
 * 未来 N 天预报 → 按周分组 [WeekData] 列表（每周 7 格）。
 *
 * 首周前导补空；当周不足 7 天尾补空；各周相连。
 */
object ForecastBuilder {

    /**
     * @param dailyNodes 原始每日节点
     * @param hourly 未来整点（可选）
     * @return (weeks, currentDay)
     */
    fun buildWeeks(dailyNodes: List<DailyWeather>?, hourly: List<HourlyWeather>?): Pair<List<WeekData>?, DayItem?> {
        if (dailyNodes == null || dailyNodes.isEmpty()) return Pair(null, null)
        var current: DayItem? = null

        val now = TimeUtils.now()
        // The cursor is the date the next cell should carry; both appendEmptyDays and the loop
        // advance it, so it must stay in step with dayItems.
        val cursor = DateUtils.startOfDay(now.timeInMillis)
        val dayItems = ArrayList<DayItem>()

        // ── Step 1: 逐个去除过期节点，按日历天填充 ─────
        for (d in dailyNodes) {
            if (!d.isValid) continue
            val nodeZero = d.date
            // 跳过今日之前的节点（已过期）
            if (nodeZero.before(now) && !DateUtils.isSameDay(nodeZero, now)) continue
            // For example, a cursor on the 10th and a node on the 12th give a gap of 2, so empty
            // cells for the 10th and 11th go in first. A node on or before the cursor gives a gap
            // of 0 or less and no padding, yet the cursor still moves ahead one day.
            val gap = DateUtils.daysBetweenCalendars(cursor, nodeZero).toInt()
            if (gap > 0) appendEmptyDays(cursor, gap, dayItems)
            val item = buildDay(d, hourly)
            // current is the first node kept, which is today only when a node for today exists.
            if (current == null) current = item
            dayItems.add(item)
            cursor.add(Calendar.DAY_OF_YEAR, 1)
        }

        // ── Step 2: 尾部对齐到 7 的倍数 ─────
        val lastRemain = dayItems.size % DateUtils.DAYS_IN_WEEK
        // For example, 10 cells leave remainder 3, so 4 empty cells are appended to reach 14,
        // which splits into 2 weeks; a remainder of 0 appends nothing.
        appendEmptyDays(cursor, if (lastRemain > 0) (DateUtils.DAYS_IN_WEEK - lastRemain) else 0, dayItems)

        // ── Step 3: 按 7 天分组 ─────
        val weeks = ArrayList<WeekData>()
        val weekCount = dayItems.size / DateUtils.DAYS_IN_WEEK
        if (weekCount > 0) {
            for (w in 0 until weekCount) {
                val start = w * DateUtils.DAYS_IN_WEEK; val end = start + DateUtils.DAYS_IN_WEEK
                if (start < 0 || end > dayItems.size) continue
                val week = WeekData()
                fillWeekItems(dayItems.subList(start, end), week)
                weeks.add(week)
            }
        }
        return Pair(weeks, current)
    }

    // ── 内部工具 ──────────────────────────────────────────────

    private fun appendEmptyDays(from: Calendar, days: Int, list: MutableList<DayItem>) {
        // Each empty cell takes the calendar's current date and then moves the caller's Calendar
        // forward, so the caller sees it end that many days later.
        if (days <= 0) return
        for (k in 0 until days) {
            val emptyDay = DayItem()
            emptyDay.setEmpty(true)
            emptyDay.setDate(from.toGmt8())
            from.add(Calendar.DAY_OF_YEAR, 1)
            list.add(emptyDay)
        }
    }

    private fun buildDay(daily: DailyWeather, hourly: List<HourlyWeather>?): DayItem {
        val item = DayItem()
        item.setEmpty(false)
        item.setDate(daily.date)
        // The icon is chosen from the truncated average temperature; avgTemp must be non-null or
        // the !! throws.
        item.setIcon(ResourceUtils.getDrawable(TemperatureFormatter.getIconRes(daily.avgTemp!!.toInt(), false, false)))
        item.setHigh(daily.maxTemp + "°")
        item.setLow(daily.minTemp + "°")
        item.setDailyWeather(daily)
        item.setHourlyList(null)

        // 小时 → 当日
        if (hourly != null && !hourly.isEmpty()) {
            val dailyDate = daily.date
            val firstHour = hourly.first().date.get(Calendar.HOUR_OF_DAY)
            val dayDiff = DateUtils.daysBetweenCalendars(hourly.first().date, dailyDate).toInt()
            if (dayDiff >= 0) {
                // The index arithmetic treats the hourly list as consecutive hours from its first
                // entry. If that entry is 15:00 and the node is the next day (dayDiff 1), then
                // startIdx = 24 − 15 + 0 = 9, the midnight entry; for dayDiff 0 the slice starts
                // at index 0.
                val startIdx = if (dayDiff == 0) 0 else (24 - firstHour + (dayDiff - 1) * 24)
                if (startIdx < hourly.size) {
                    val endIdx = startIdx + 24
                    // The slice is capped at the end of the list, so the last day covered may get
                    // fewer than 24 entries; a start index past the end leaves the hourly list
                    // null.
                    item.setHourlyList(hourly.subList(startIdx, if (endIdx > hourly.size) hourly.size else endIdx))
                }
            }
        }
        return item
    }

    private fun fillWeekItems(items: List<DayItem>, week: WeekData) {
        // Copies cell by cell up to the week's own length, using null wherever items is shorter.
        for (idx in 0 until week.getDays().size) {
            week.getDays()[idx] = items.getOrNull(idx)
        }
    }

    /**
     * 追加空周。起始日期基于调用方传入的 [calendar]。
     */
    fun appendEmptyWeeks(calendar: Calendar?, weeks: Int, orderList: MutableList<WeekData>) {
        // A null calendar or a count of zero or less adds nothing.
        if (calendar == null || weeks <= 0) return
        for (w in 0 until weeks) {
            val week = WeekData()
            run {
                var j = 0
                val lim = week.getDays().size - 1
                while (j <= lim) {
                    val item = DayItem()
                    item.setEmpty(true)
                    item.setDate(calendar.toGmt8())
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                    week.getDays()[j] = item
                    j++
                }
            }
            orderList.add(week)
        }
    }
}
