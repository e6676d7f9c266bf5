/*
 * A short-lived started service that redraws all placed widgets from the widget city's cached
 * weather and then stops itself; start() is how callers trigger it.
 */
package com.beltero.mainstream.widgets.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.beltero.mainstream.widgets.helper.WidgetHelper;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.city.CityEntity;

/** Brings the widgets up to date with the widget city's cached weather. */
public class AppWidgetUpdateService extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, AppWidgetUpdateService.class));
        } catch (RuntimeException e) {
            Log.w("AppWidgetUpdateService", "start failed", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CityEntity city = WidgetHelper.getWidgetCity();
        WidgetHelper.updateWidgets(this, city, CaiyunDataManager.getInstance().getWeather(city));
        // stopSelf(startId) stops only if no later start arrived, and START_NOT_STICKY keeps the
        // system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
