/*
 * Receives tracked events, session start and end, remote config and AB test notifications.
 * Instances are added through AppLogInstance.addEventListener and removed with
 * removeEventListener.
 */
package applog.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据监听
 */
public interface LogEventListener {
    /**
     * 事件采集
     *
     * @param category 采集事件的类型
     * @param data     数据内容
     */
    void onTrack(@NonNull String appId, @NonNull String category, @NonNull String data);

    void onSessionStart(@NonNull String appId, @NonNull String sessionId);

    void onSessionEnd(boolean fromService, @NonNull JSONObject config);

    /**
     * Declares JSONException, so an implementation may throw it while handling these values.
     */
    void onRemoteConfig(boolean current, @Nullable String serverUrl, @NonNull String sessionId,
                        @NonNull String uid, @NonNull String did, @NonNull String abVersion,
                        @NonNull String appId) throws JSONException;

    void onAbTest(boolean current, @Nullable JSONObject abConfig);
}
