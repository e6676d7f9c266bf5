/*
 * Maintains an ongoing notification with the widget city's cached weather, switched by a boolean
 * preference. openNotification and closeNotification flip the preference and then show or cancel
 * the notification. refreshNotification and updateNotification draw only while the preference is
 * on, so callers may refresh at any time. A one-time guide dialog leads to the system notification
 * settings and marks PushDialogState while it is up.
 */
package com.beltero.mainstream.widgets.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.beltero.mainstream.R;
import com.beltero.mainstream.activitys.HomeActivity;
import com.beltero.mainstream.dialogs.ConfirmDialogs;
import com.beltero.mainstream.dialogs.PushDialogState;
import com.beltero.mainstream.widgets.helper.WidgetHelper;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.caiyundata.responses.weather.WeatherData;
import com.elvedex.city.CityEntity;
import com.qt.common.storage.PrefsStore;

/** The resident weather notification of the widget city, shown while the app's setting is on. */
public final class NotificationHelper {
    /**
     * The enabled flag defaults to false, so the notification starts switched off until
     * openNotification runs.
     */
    public static final String KEY_ENABLED = "notification_enabled";
    public static final String KEY_GUIDE_SHOWN = "notification_guide_shown";
    public static final String CHANNEL_ID = "weather_resident";
    /**
     * Because the id is fixed, each notify replaces the same notification and cancel removes it.
     */
    public static final int NOTIFICATION_ID = 1001;

    private NotificationHelper() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return PrefsStore.Companion.getBoolean(KEY_ENABLED, false);
    }

    public static void openNotification(Context context) {
        // The flag is written before refreshing because updateNotification returns early while it
        // is off.
        PrefsStore.Companion.putBoolean(KEY_ENABLED, true);
        refreshNotification(context);
    }

    public static void closeNotification(Context context) {
        PrefsStore.Companion.putBoolean(KEY_ENABLED, false);
        // Clearing the flag as well keeps later refreshes, such as those from NotificationService,
        // from posting it again.
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    /** Shows the widget city's cached weather. */
    public static void refreshNotification(Context context) {
        CityEntity city = WidgetHelper.getWidgetCity();
        updateNotification(context, CaiyunDataManager.getInstance().getWeather(city));
    }

    public static void updateNotification(Context context, WeatherData weather) {
        if (!isNotificationEnabled(context)) return;
        // The title comes from the widget city. With no saved city, nothing is posted and any
        // existing notification is left as it was.
        CityEntity city = WidgetHelper.getWidgetCity();
        if (city == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the same id again on each update is allowed,
        // and low importance keeps the notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.data_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(context, HomeActivity.class).putExtra("action", "action_notification")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no cached weather the text is "--"; otherwise it is the description, a space and
        // the rounded temperature, so 23.6 gives "24°" at the end.
        String text = weather == null ? "--"
                : weather.getDescription() + " " + Math.round(weather.getTemperature()) + "°";
        // setOngoing keeps it from being swiped away, so it stays until it is cancelled through
        // NOTIFICATION_ID, as closeNotification does.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.data_ic_notification)
                .setContentTitle(city.getCityName())
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 2, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Once, while the notification is off, asks whether to turn it on; agreeing opens the system's
     * notification settings, whose answer comes back to the home as REQUEST_NOTIFICATION.
     * Returns whether the guide was shown.
     */
    public static boolean showNotificationGuide(FragmentActivity activity) {
        // The shown flag is set before the dialog appears, so even a dismissed guide is not
        // offered again while the preference persists.
        if (isNotificationEnabled(activity) || PrefsStore.Companion.getBoolean(KEY_GUIDE_SHOWN, false)) return false;
        PrefsStore.Companion.putBoolean(KEY_GUIDE_SHOWN, true);
        // PushDialogState.isShowing stays true while the dialog is up and is cleared on either
        // answer.
        PushDialogState.isShowing = true;
        ConfirmDialogs.show(activity.getSupportFragmentManager(), false, true, false, new ConfirmDialogs.ConfirmCallback() {
            @Override
            public void onConfirm() {
                PushDialogState.isShowing = false;
                activity.startActivityForResult(settingsIntent(activity), HomeActivity.REQUEST_NOTIFICATION);
            }

            @Override
            public void onCancel() {
                PushDialogState.isShowing = false;
            }
        });
        return true;
    }

    private static Intent settingsIntent(Context context) {
        // From API 26 this opens the app's own notification page. Older systems get the general
        // app details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
