/*
 * Small shared helpers: a null-safe non-empty check for collections, and a read of the class-style
 * setting, which is off until it is written.
 */
package com.elvedex.common.utils;

import com.qt.common.storage.PrefsStore;

import java.util.Collection;

public final class CommonUtils {
    /** Setting: the class-style home (no detail or air tabs, the calendar tab instead). */
    public static final String KEY_CLASS_STYLE = "class_style";

    private CommonUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isClassStyle() {
        return PrefsStore.Companion.getBoolean(KEY_CLASS_STYLE, false);
    }
}
