/*
 * Singleton that runs at most one location request through the system LocationManager, using the
 * context of the activity attached to ModuleManager. startLocation cancels any running request,
 * picks the network provider or else GPS, and listens on the main looper. The first fix stops
 * updates and posts a LocationEvent, which carries no position.
 */
package com.elvedex.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.elvedex.ModuleManager;

import org.greenrobot.eventbus.EventBus;

/** One location fix at a time from the system's LocationManager; its arrival is posted as LocationEvent. */
public final class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();

    private LocationManager manager;
    private LocationListener listener;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /** Returns whether a request was started: it needs the attached host, a permission and an enabled provider. */
    @SuppressLint("MissingPermission")
    public synchronized boolean startLocation(final String tag) {
        Context context = ModuleManager.getInstance().getContext();
        if (context == null) return false;
        // Either fine or coarse permission is enough to proceed.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // The earlier listener is removed before a new one is made, so two requests never report
        // at once.
        stopLocation();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return false;
        // Network is preferred when both providers are on; with neither enabled, no request is
        // made and false is returned.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) return false;
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removing updates on the first fix turns the continuous request into a one-shot
                // one.
                stopLocation();
                EventBus.getDefault().post(new LocationEvent());
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        // Zero time and distance ask for updates as often as they come, and the main looper makes
        // callbacks, and so the EventBus post, run on the UI thread.
        manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
        return true;
    }

    public synchronized void stopLocation() {
        if (manager != null && listener != null) manager.removeUpdates(listener);
        // Clearing the listener makes a second call a no-op.
        listener = null;
    }
}
