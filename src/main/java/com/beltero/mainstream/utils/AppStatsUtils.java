/*
 * Static helper that records the home pause event with one parameter, time, set to the current
 * epoch milliseconds as a decimal string.
 */
package com.beltero.mainstream.utils;

import java.util.Collections;

import stats.StatsManager;

/** Stats events of the home screen. */
public final class AppStatsUtils {
    public static final String EVENT_HOME_PAUSE = "home_pause";

    private AppStatsUtils() {
    }

    public static void recordPause() {
        StatsManager.onEvent(EVENT_HOME_PAUSE,
                Collections.singletonMap("time", String.valueOf(System.currentTimeMillis())));
    }
}
