// Stand-in for the AppLog SDK's logger (the SDK is not served by any registry): B() gives the logger,
// which fills "{}" placeholders with the arguments in order and writes to android.util.Log.
package com.bytedance.applog.log;

import android.util.Log;

public final class l_2 {
    private static final String TAG = "AppLog";
    private static final l_2 INSTANCE = new l_2();

    public static l_2 B() {
        return INSTANCE;
    }

    public void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    /** Logs under the SDK's numeric category (e.g. 11 for network). */
    public void j(int category, String format, Object... args) {
        Log.w(TAG, "[" + category + "] " + format(format, args));
    }

    public void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    private static String format(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) break;
            sb.append(format, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(format.substring(from)).toString();
    }
}
