/*
 * Connectivity check that takes its context from DebugConfig and reports whether the active
 * network, if there is one, is connected.
 */
package com.beltero.mainstream.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import config.DebugConfig;

public final class NetworkStateUtils {
    private NetworkStateUtils() {
    }

    /** Whether the active network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) DebugConfig.INSTANCE.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
