package model;

/**
 * One week row: seven day slots in date order; a slot may be null.
 */
public class WeekData {
    private final DayItem[] days = new DayItem[7];

    public DayItem[] getDays() { return days; }
}
