// Stand-in for the mini-program launcher of an outside app SDK: no host app exists here, so
// `enabled` says whether the mini program is offered and launch() only counts the launches.
package com.haiyan.apptools;

import android.util.Log;

public final class MiniProgramLauncher {
    public static boolean enabled = false;
    public static int launches = 0;

    private MiniProgramLauncher() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void launch() {
        if (!enabled) return;
        launches++;
        Log.i("MiniProgramLauncher", "launch " + launches);
    }
}
