/*
 * Defines two modes, L0 and L1, carrying codes 0 and 1; getCode returns the same value as the
 * public code field.
 */
package applog.api;

public enum SyncMode {
    L0(0),
    L1(1);

    public final int code;

    SyncMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
