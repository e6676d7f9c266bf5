/*
 * Copies the receiver's instant into a new calendar from CalendarUtils.createGMT8, leaving the
 * receiver unchanged.
 */
package app.calendar

import com.elvedex.common.utils.CalendarUtils
import java.util.Calendar

fun Calendar.toGmt8(): Calendar {
    val c = CalendarUtils.createGMT8()
c.timeInMillis = timeInMillis
    return c
}
