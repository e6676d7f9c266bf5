/*
 * Immutable pair of a city and a message string, both set once in the constructor. The getters
 * return them unchanged, and either may be null.
 */
package com.beltero.mainstream.events;

import com.elvedex.city.CityEntity;

/** Opens the radar screen for a city with a real-time weather message. */
public class RealTimeWeatherEvent {
    private final CityEntity mCityEntity;
    private final String message;

    public RealTimeWeatherEvent(CityEntity cityEntity, String message) {
        this.mCityEntity = cityEntity;
        this.message = message;
    }

    public CityEntity getmCityEntity() {
        return mCityEntity;
    }

    public String getMessage() {
        return message;
    }
}
