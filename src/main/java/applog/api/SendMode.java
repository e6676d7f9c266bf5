/*
 * Two send modes, each with a fixed int value. fromValue maps an int back to its mode by a linear
 * search.
 */
package applog.api;

/**
 * How events are sent; value is the int form taken by AppConfig.setLaunchMode(int).
 */
public enum SendMode {
    BATCH(0),
    IMMEDIATE(1);

    public final int value;

    SendMode(int value) {
        this.value = value;
    }

    /** The mode carrying this value, or null when none does. */
    public static SendMode fromValue(int value) {
        for (SendMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        // Any other int, such as 2, yields null, so callers must check the result.
        return null;
    }
}
