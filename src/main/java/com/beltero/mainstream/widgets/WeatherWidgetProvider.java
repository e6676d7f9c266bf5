/*
 * Redraws the placed weather widgets whenever the system asks for an update, using the widget city
 * and whatever weather is cached for it.
 */
package com.beltero.mainstream.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.beltero.mainstream.widgets.helper.WidgetHelper;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.city.CityEntity;

/** The home-screen weather widget: the widget city and its cached weather. */
public class WeatherWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        CityEntity city = WidgetHelper.getWidgetCity();
        // updateWidgets looks up every widget of this provider itself, so the appWidgetIds passed
        // in are not read.
        WidgetHelper.updateWidgets(context, city, CaiyunDataManager.getInstance().getWeather(city));
    }
}
