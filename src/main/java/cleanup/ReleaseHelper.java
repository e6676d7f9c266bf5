/*
 * Static-only holder whose release stops location updates and then detaches the module manager, in
 * that order.
 */
package cleanup;

import com.elvedex.ModuleManager;
import com.elvedex.location.LocationHelper;

/** Frees what the home's modules hold when the home goes away. */
public final class ReleaseHelper {
    private ReleaseHelper() {
    }

    public static void release() {
        LocationHelper.getInstance().stopLocation();
        ModuleManager.getInstance().detach();
    }
}
