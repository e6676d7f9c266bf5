/*
 * The slot count comes from DateUtils.DAYS_IN_WEEK; getDays returns the array itself, so callers
 * fill and change slots in place.
 */
package model;

import app.date.DateUtils;

/**
 * One week row: seven day slots in date order; a slot may be null.
 */
public class WeekData {
    private final DayItem[] days = new DayItem[DateUtils.DAYS_IN_WEEK];

    public DayItem[] getDays() { return days; }
}
