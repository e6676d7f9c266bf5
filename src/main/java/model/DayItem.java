/*
 * Plain getters and setters with no checks: the placeholder flag is written by setEmpty and read
 * by isPlaceholder, and every other field stays null until set.
 */
package model;

import android.graphics.drawable.Drawable;

import java.util.Calendar;
import java.util.List;

import weather.model.DailyWeather;
import weather.model.HourlyWeather;

/**
 * One day slot of a week row: a forecast day, or an empty (placeholder) day that only carries its date.
 */
public class DayItem {
    private boolean empty;
    private Calendar calendar;
    private Drawable icon;
    /**
     * High and low are kept as text, matching DailyWeather's maxTemp and minTemp strings.
     */
    private String high;
    private String low;
    private DailyWeather dailyWeather;
    private List<HourlyWeather> hourlyList;

    public void setEmpty(boolean empty) { this.empty = empty; }

    public boolean isPlaceholder() { return empty; }

    /**
     * The Calendar is stored by reference, so later changes to it by the caller show through
     * getCalendar.
     */
    public void setDate(Calendar calendar) { this.calendar = calendar; }

    public Calendar getCalendar() { return calendar; }

    public Drawable getIcon() { return icon; }

    public void setIcon(Drawable icon) { this.icon = icon; }

    public String getHigh() { return high; }

    public void setHigh(String high) { this.high = high; }

    public String getLow() { return low; }

    public void setLow(String low) { this.low = low; }

    public void setDailyWeather(DailyWeather dailyWeather) { this.dailyWeather = dailyWeather; }

    public List<HourlyWeather> getHourlyList() { return hourlyList; }

    public void setHourlyList(List<HourlyWeather> hourlyList) { this.hourlyList = hourlyList; }
}
