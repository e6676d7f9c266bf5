/*
 * Builds a date string a given number of days from now, taking the current time and time zone from
 * TimeUtils.now.
 */
package com.beltero.mainstream.utils;

import com.elvedex.common.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The DATE_INDEX the detail page opens on: a day as yyyy-MM-dd by the server's clock. */
public final class DateIndexUtils {
    private DateIndexUtils() {
    }

    public static String getDateIndex(int dayOffset) {
        Calendar day = TimeUtils.now();
        // Negative offsets go back in time, so -1 gives yesterday. An offset past a month's end
        // rolls into the next month.
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The format uses the calendar's own zone, so the printed day matches the shifted calendar
        // rather than the device's zone.
        format.setTimeZone(day.getTimeZone());
        return format.format(day.getTime());
    }
}
