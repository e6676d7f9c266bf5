/*
 * Main text page that resolves its city lazily and shows the city's name with its temperature and
 * description. getCity picks the opening city from the arguments once and keeps it until
 * switchCity replaces it and redraws. getWeather asks CaiyunDataManager about the current city on
 * every call.
 */
package com.beltero.mainstream.fragments;

import android.os.Bundle;

import com.beltero.mainstream.R;
import com.beltero.mainstream.events.PushNotificationEvent;
import com.beltero.mainstream.widgets.helper.WidgetHelper;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.caiyundata.responses.weather.WeatherData;
import com.elvedex.city.CityEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The main tab: one city's weather. It opens the widget city for a widget or notification
 * action, the pushed city for a push payload, else the first saved city.
 */
public class MainFragment extends TextPageFragment {

    private CityEntity city;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    public void switchCity(CityEntity city) {
        this.city = city;
        refresh();
    }

    public CityEntity getCity() {
        // The city is resolved only while the field is null, so later arguments don't move a city
        // that was already picked or switched to.
        if (city == null) city = openingCity(getArguments());
        return city;
    }

    public WeatherData getWeather() {
        CityEntity current = getCity();
        return current == null ? null : CaiyunDataManager.getInstance().getWeather(current);
    }

    private static CityEntity openingCity(Bundle bundle) {
        List<CityEntity> cities = CaiyunDataManager.getInstance().getCities();
        if (bundle != null) {
            String action = bundle.getString("action");
            // A widget or notification action prefers the widget city. If there is none, the push
            // and default checks below still run.
            if ("action_widget".equals(action) || "action_notification".equals(action)) {
                CityEntity widgetCity = WidgetHelper.getWidgetCity();
                if (widgetCity != null) return widgetCity;
            }
            Serializable push = bundle.getSerializable("PushNotification");
            if (push instanceof PushNotificationEvent && cities != null) {
                for (CityEntity saved : cities) {
                    // The pushed id is compared with equals against the non-null saved ids. If
                    // nothing matches, the first saved city is used.
                    if (saved.getCityId() != null && saved.getCityId().equals(((PushNotificationEvent) push).cityId)) return saved;
                }
            }
        }
        // With no saved cities the result is null, and describe then shows just the tab name.
        return cities == null || cities.isEmpty() ? null : cities.get(0);
    }

    @Override
    protected CharSequence describe() {
        CityEntity current = getCity();
        WeatherData weather = getWeather();
        // The temperature is rounded to a whole degree, so 23.6 shows as 24°.
        return getString(R.string.tab_1) + " " + (current == null ? "" : current.getCityName())
                + (weather == null ? "" : " " + Math.round(weather.getTemperature()) + "° " + weather.getDescription());
    }
}
