/*
 * Supplies a device id and a MAC; either may be null.
 */
package applog.api;

import androidx.annotation.Nullable;

public interface DeviceInfoProvider {

    @Nullable
    String getDeviceId();

    /**
     * 获取mac
     */
    @Nullable
    String getMac();
}
