/*
 * Example: "app/key 1" becomes "app_key_1"; letters, digits, '.', '_' and '-' stay.
 */
package core;

public final class PathUtils {
    private PathUtils() {
    }

    /** s with every character that is unsafe in a file name replaced by '_'. */
    public static String toFileName(String s) {
        return s.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
