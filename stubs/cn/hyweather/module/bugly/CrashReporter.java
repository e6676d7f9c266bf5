// Stand-in for the crash-report module (cn.hyweather.module.bugly, a wrapper of a crash-report
// service that is not available here): reports go to the log.
package cn.hyweather.module.bugly;

import android.util.Log;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static void report(String msg) {
        Log.e("CrashReporter", String.valueOf(msg));
    }
}
