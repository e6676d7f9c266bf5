/*
 * Carries only the id of the city whose weather changed, as getCityId gives it.
 */
package com.elvedex.common.events;

/** New weather for a city: the widget and notification refresh when it is the widget city. */
public class AppWidgetNotifiRefreshEvent {
    public final String cityId;

    public AppWidgetNotifiRefreshEvent(String cityId) {
        this.cityId = cityId;
    }
}
