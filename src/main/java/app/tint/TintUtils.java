/*
 * Turns a tint list and blend mode into a PorterDuff color filter that matches a drawable's
 * current state, or null when there is nothing to tint with.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TintUtils {
    /**
     * Holds only static helpers, so it cannot be instantiated.
     */
    private TintUtils() {
    }

    @Nullable
    public static PorterDuffColorFilter createColorFilter(
            Drawable drawable, @Nullable ColorStateList tint, @Nullable PorterDuff.Mode mode) {
        // Without both a tint and a mode, no filter can be built.
        if (tint == null || mode == null) {
            return null;
        }

        // A state set the tint list does not match yields transparent.
        int colorForState = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(colorForState, mode);
    }
}
