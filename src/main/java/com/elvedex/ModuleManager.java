/*
 * Process-wide singleton that remembers the current host activity through a weak reference, so
 * holding it never keeps a destroyed activity in memory. attach and detach replace the reference.
 * getContext hands out only the application context, which outlives the activity.
 */
package com.elvedex;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/** Holds the home activity that the modules (location and the like) work for. */
public final class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    private WeakReference<Activity> host = new WeakReference<>(null);

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public void detach() {
        host = new WeakReference<>(null);
    }

    /** The attached host's application context, null when none is attached. */
    public Context getContext() {
        Activity activity = host.get();
        return activity == null ? null : activity.getApplicationContext();
    }
}
