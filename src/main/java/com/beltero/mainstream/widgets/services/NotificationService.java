/*
 * Follows the same started-service pattern as the widget updater, but only asks NotificationHelper
 * to redraw the notification, which does nothing while its setting is off.
 */
package com.beltero.mainstream.widgets.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.beltero.mainstream.widgets.notification.NotificationHelper;

/** Brings the resident notification up to date with the widget city's cached weather. */
public class NotificationService extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, NotificationService.class));
        } catch (RuntimeException e) {
            Log.w("NotificationService", "start failed", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper.refreshNotification(this);
        // Stopping by startId keeps the service alive if another start came in meanwhile, and it
        // is not restarted after being killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
