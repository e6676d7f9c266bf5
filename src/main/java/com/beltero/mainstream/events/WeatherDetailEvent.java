/*
 * Immutable carrier of one date string, set once and read through getDate.
 */
package com.beltero.mainstream.events;

/** Opens the detail page on a date index. */
public class WeatherDetailEvent {
    private final String date;

    public WeatherDetailEvent(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
