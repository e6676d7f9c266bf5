package app.date

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import config.DebugConfig

object DateUtils {

    // Day names
    private val FULL_WEEKDAY_NAMES = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
    private val SHORT_WEEKDAY_NAMES = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    private val NARROW_WEEKDAY_NAMES = arrayOf("日", "一", "二", "三", "四", "五", "六")

    // Day type constants
    const val TYPE_FULL = 0
    const val TYPE_NARROW = 1
    const val TYPE_SHORT = 2

    // Constants
    const val MILLIS_PER_SECOND = 1000L
    /**
     * Long because MILLIS_PER_SECOND is Long. A day is 86,400,000.
     */
    const val MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND
    const val MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE
    const val MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR

    // Week constants
    const val DAYS_IN_WEEK = 7

    // === Calendar Functions ===

    /**
     * Check if two calendars represent the same day
     */
    @JvmStatic
    fun isSameDay(cal: Calendar?, another: Calendar?): Boolean {
        // Fields are read in each calendar's own zone. A null on either side gives false.
        return cal != null && another != null &&
                cal[Calendar.YEAR] == another[Calendar.YEAR] &&
                cal[Calendar.MONTH] == another[Calendar.MONTH] &&
                cal[Calendar.DAY_OF_MONTH] == another[Calendar.DAY_OF_MONTH]
    }

    @JvmStatic
    fun isSameDayMillis(timeMillis: Long, anotherTimeMillis: Long): Boolean {
        // Both instants are read in the device's default zone.
        val cal1 = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val cal2 = Calendar.getInstance().apply { timeInMillis = anotherTimeMillis }
        return isSameDay(cal1, cal2)
    }

    /**
     * Check if it's currently night (before 6AM or from 6PM on)
     */
    @JvmStatic
    fun isNight(): Boolean {
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        // The exact complement of isDaytime. 18:00 already counts as night.
        return hour < 6 || hour >= 18
    }

    @JvmStatic
    fun isDaytime(): Boolean {
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        return hour in 6..17
    }

    fun greeting(): String {
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        return when {
            hour in 0..4 -> "凌晨好!"
            hour in 5..8 -> "早上好!"
            hour in 9..10 -> "上午好!"
            hour in 11..12 -> "中午好!"
            // Hours 18 to 23 fall through to the evening greeting.
            hour in 13..17 -> "下午好!"
            else -> "晚上好!"
        }
    }

    @JvmStatic
    fun isSameMonth(cal: Calendar, another: Calendar): Boolean {
        return cal[Calendar.YEAR] == another[Calendar.YEAR] && cal[Calendar.MONTH] == another[Calendar.MONTH]
    }

    @JvmStatic
    fun isSameMonthMillis(timeMillis: Long, anotherTimeMillis: Long): Boolean {
        val cal1 = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val cal2 = Calendar.getInstance().apply { timeInMillis = anotherTimeMillis }
        return isSameMonth(cal1, cal2)
    }

    /**
     * Get calendar with time set to start of day (00:00:00.000)
     */
    @JvmStatic
    fun startOfDay(timeMillis: Long): Calendar {
        return Calendar.getInstance().apply {
            // HOUR_OF_DAY is used so the result is midnight whether the time was AM or PM.
            this.timeInMillis = timeMillis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Get calendar with time set to start of hour (XX:00:00.000)
     */
    @JvmStatic
    fun startOfHour(timeMillis: Long): Calendar {
        return Calendar.getInstance().apply {
            this.timeInMillis = timeMillis
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Calculate days between two timestamps
     */
    @JvmStatic
    fun daysBetween(timeMillis: Long, anotherTimeMillis: Long): Long {
        val startCal = startOfDay(timeMillis)
        val endCal = startOfDay(anotherTimeMillis)
        // Both ends are midnights in the default zone; rounding counts a 23- or 25-hour day as one.
        // The result is negative when the second time is earlier.
        return Math.round((endCal.timeInMillis - startCal.timeInMillis).toDouble() / MILLIS_PER_DAY)
    }

    @JvmStatic
    fun daysBetweenCalendars(calendar: Calendar, anotherCalendar: Calendar): Long {
        val startDay = startOfDay(calendar.timeInMillis)
        val endDay = startOfDay(anotherCalendar.timeInMillis)
        return Math.round((endDay.timeInMillis - startDay.timeInMillis).toDouble() / MILLIS_PER_DAY)
    }

    /**
     * Calculate hours between two timestamps
     */
    @JvmStatic
    fun hoursBetween(timeMillis: Long, anotherTimeMillis: Long): Long {
        val startCal = startOfHour(timeMillis)
        val endCal = startOfHour(anotherTimeMillis)
        // Both ends are cut to the hour first, so 10:59 to 11:01 counts as 1.
        return (endCal.timeInMillis - startCal.timeInMillis) / MILLIS_PER_HOUR
    }

    @JvmStatic
    fun hoursBetweenCalendars(calendar: Calendar, anotherCalendar: Calendar): Long {
        val startHour = startOfHour(calendar.timeInMillis)
        val endHour = startOfHour(anotherCalendar.timeInMillis)
        return (endHour.timeInMillis - startHour.timeInMillis) / MILLIS_PER_HOUR
    }

    // === Date Formatting ===

    /**
     * Format time in milliseconds using specified pattern, or null if formatting fails
     */
    @JvmStatic
    fun formatDate(millis: Long, format: String): String? {
        return try {
            val df = SimpleDateFormat(format, Locale.getDefault())
            df.format(Date(millis))
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
            null
        }
    }

    // === Weekday Functions ===

    fun getDefaultFirstDayOfWeek(): Int {
        // Always Sunday, whatever the locale's first day is.
        return Calendar.SUNDAY
    }

    /**
     * Get start of week with configurable first day
     * @param timeMillis Any timestamp in the week
     * @param firstDayOfWeek Use Calendar.SUNDAY, Calendar.MONDAY or Calendar.SATURDAY
     */
    @JvmStatic
    fun startOfWeek(timeMillis: Long, firstDayOfWeek: Int = getDefaultFirstDayOfWeek()): Calendar {
        val cal = Calendar.getInstance().apply { this.timeInMillis = timeMillis }

        // Get current day of week (SUNDAY=1, ..., SATURDAY=7)
        val dayOfWeek = cal[Calendar.DAY_OF_WEEK]

        // Calculate offset to target first day
        val offset = when (firstDayOfWeek) {
            // Before Monday this is positive, so Sunday (1) gives +1 and is shifted to -6, the
            // Monday before.
            Calendar.MONDAY -> Calendar.MONDAY - dayOfWeek
            // Saturday gives -7, which is folded to 0. Sunday gives -1, the Saturday before.
            Calendar.SATURDAY -> -dayOfWeek
            else -> Calendar.SUNDAY - dayOfWeek  // Default: Sunday start
        }.let {
            // Ensure offset is within one week
            if (it > 0) it - DAYS_IN_WEEK
            else if (it <= -DAYS_IN_WEEK) it + DAYS_IN_WEEK
            else it
        }

        // Only the date moves, so the result keeps the time of day of timeMillis.
        cal.add(Calendar.DAY_OF_MONTH, offset)
        return cal
    }

    @JvmStatic
    fun startOfCurrentWeek(firstDayOfWeek: Int = getDefaultFirstDayOfWeek()): Calendar {
        return startOfWeek(System.currentTimeMillis(), firstDayOfWeek)
    }

    @JvmStatic
    fun firstDayOfMonth(timeMillis: Long, monthOffset: Int = 0): Calendar {
        // The result is midnight on the 1st. A negative monthOffset is allowed and can cross into
        // another year.
        return startOfDay(timeMillis).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.MONTH, monthOffset)
        }
    }

    /**
     * Get start of the week containing the first day of the given month
     */
    @JvmStatic
    fun startOfWeekOfMonth(timeMillis: Long, firstDayOfWeek: Int = getDefaultFirstDayOfWeek()): Calendar {
        val firstDay = firstDayOfMonth(timeMillis)
        // The week start can fall in the previous month. It stays at midnight because firstDay
        // already is.
        return startOfWeek(firstDay.timeInMillis, firstDayOfWeek)
    }

    /**
     * Get Chinese weekday name
     * @param dayOfWeek Calendar.SUNDAY, Calendar.MONDAY, etc.
     * @param type TYPE_FULL, TYPE_SHORT, or TYPE_NARROW
     */
    @JvmStatic
    fun weekdayName(dayOfWeek: Int, type: Int = TYPE_FULL): String {
        // Calendar.DAY_OF_WEEK: SUNDAY=1, MONDAY=2, ..., SATURDAY=7
        // Array index: SUNDAY=0, MONDAY=1, ..., SATURDAY=6
        val index = ((dayOfWeek - 1) % DAYS_IN_WEEK) + 1

        return when {
            index < 1 || index > DAYS_IN_WEEK -> ""
            type == TYPE_FULL -> FULL_WEEKDAY_NAMES[index - 1]
            type == TYPE_SHORT -> SHORT_WEEKDAY_NAMES[index - 1]
            type == TYPE_NARROW -> NARROW_WEEKDAY_NAMES[index - 1]
            else -> FULL_WEEKDAY_NAMES[index - 1]
        }
    }

    /**
     * Get weekday name for calendar instance
     */
    @JvmStatic
    fun weekdayNameOf(calendar: Calendar, type: Int = TYPE_FULL): String {
        return weekdayName(calendar[Calendar.DAY_OF_WEEK], type)
    }

    /**
     * Check if given day is a weekend
     */
    @JvmStatic
    fun isWeekend(dayOfWeek: Int): Boolean {
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY
    }

    /**
     * Check if system uses 24-hour time format
     */
    @JvmStatic
    fun is24HourFormat(context: Context): Boolean {
        return DateFormat.is24HourFormat(context)
    }
}
