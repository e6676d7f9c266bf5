/*
 * Static helpers for the home-screen widget: deciding whether to request a pinned widget, picking
 * the city to show, and pushing city name, rounded temperature and description to every placed
 * instance. Every lookup goes through the provider component, so only WeatherWidgetProvider
 * widgets are counted or updated.
 */
package com.beltero.mainstream.widgets.helper;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.beltero.mainstream.R;
import com.beltero.mainstream.activitys.HomeActivity;
import com.beltero.mainstream.widgets.WeatherWidgetProvider;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.caiyundata.responses.weather.WeatherData;
import com.elvedex.city.CityEntity;

import java.util.List;

public final class WidgetHelper {
    private WidgetHelper() {
    }

    private static ComponentName provider(Context context) {
        return new ComponentName(context, WeatherWidgetProvider.class);
    }

    /** The launcher can pin a widget and none is placed yet. */
    public static boolean canAutoAddWidget(Context context) {
        // The SDK check comes first, so isRequestPinAppWidgetSupported, which exists only from API
        // 26, is never called on older systems.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasWidget(context)
                && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported();
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void autoAddWidget(Context context) {
        // This only makes a request: the launcher asks the user, and the null callback means the
        // app is not told whether a widget was placed.
        AppWidgetManager.getInstance(context).requestPinAppWidget(provider(context), null, null);
    }

    public static boolean hasWidget(Context context) {
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(provider(context));
        return ids != null && ids.length > 0;
    }

    /** The city the widget shows: the located city, else the first saved city; null without cities. */
    public static CityEntity getWidgetCity() {
        List<CityEntity> cities = CaiyunDataManager.getInstance().getCities();
        if (cities == null || cities.isEmpty()) return null;
        for (CityEntity city : cities) {
            if (city.isLocated()) return city;
        }
        return cities.get(0);
    }

    public static void updateWidgets(Context context, CityEntity city, WeatherData weather) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(provider(context));
        // When no widget is placed, the layout is not built at all.
        if (ids == null || ids.length == 0) return;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        views.setTextViewText(R.id.widget_city, city == null ? "" : city.getCityName());
        views.setTextViewText(R.id.widget_temp, weather == null ? "--"
                : Math.round(weather.getTemperature()) + "°");
        views.setTextViewText(R.id.widget_desc, weather == null ? "" : weather.getDescription());
        Intent open = new Intent(context, HomeActivity.class).putExtra("action", "action_widget")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 keeps this PendingIntent apart from the notification's, which uses code 2
        // for the same activity. FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // PendingIntent.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 1, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.updateAppWidget(ids, views);
    }
}
