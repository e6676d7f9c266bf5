// Stand-in for the crash-report module (cn.hyweather.module.bugly, a wrapper of a crash-report
// service that is not available here): reports go to the log and are kept for inspection.
package cn.hyweather.module.bugly;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class CrashReporter {
    private static final List<String> REPORTS = new ArrayList<>();

    private CrashReporter() {
    }

    public static synchronized void report(String msg) {
        REPORTS.add(msg);
        Log.e("CrashReporter", String.valueOf(msg));
    }

    public static synchronized List<String> reports() {
        return new ArrayList<>(REPORTS);
    }
}
