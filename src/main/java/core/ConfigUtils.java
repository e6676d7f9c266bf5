/*
 * Static check that an AppConfig has both an app key and a channel.
 */
package core;

import android.text.TextUtils;

import com.bytedance.applog.log.l_2;

import applog.api.AppConfig;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    /** Whether the config carries an app key and a channel; logs an error when it does not. */
    public static boolean validate(AppConfig config) {
        // TextUtils.isEmpty treats null and "" alike, so either value fails.
        if (TextUtils.isEmpty(config.appKey) || TextUtils.isEmpty(config.channel)) {
            l_2.B().error("AppConfig needs an app key and a channel");
            return false;
        }
        return true;
    }
}
