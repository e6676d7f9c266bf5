package applog.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public interface ParamsProvider {

    /**
     * May return null; the requested SyncMode arrives as mode.
     */
    @Nullable
    HashMap<String, String> getParams(@NonNull SyncMode mode);
}
