/*
 * Delivers a ConfigResult whose token may be null. Because of @AnyThread, onResult can arrive on
 * any thread.
 */
package applog.api;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ConfigCallback {

    /**
     * 结果回调
     */
    @AnyThread
    void onResult(@NonNull ConfigResult result);

    final class ConfigResult {

        @Nullable
        public final String token;

        public ConfigResult(@Nullable String token) {
            this.token = token;
        }
    }
}
