/*
 * Makes a new Calendar for the current time in a fixed GMT+8 zone, regardless of the device's
 * zone.
 */
package com.elvedex.common.utils

import java.util.Calendar
import java.util.TimeZone

object CalendarUtils {

    @JvmStatic
    fun createGMT8(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
}
