/*
 * Serializable, so it can travel in a Bundle. MainFragment matches cityId against the ids of the
 * saved cities.
 */
package com.beltero.mainstream.events;

import java.io.Serializable;

/** A push payload that opens the home screen on the city it names. */
public class PushNotificationEvent implements Serializable {
    public final String cityId;

    public PushNotificationEvent(String cityId) {
        this.cityId = cityId;
    }
}
