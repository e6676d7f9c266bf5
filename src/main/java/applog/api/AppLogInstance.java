/*
 * Declares the surface of a logging instance. Setup goes through init, which takes a Context and
 * an AppConfig, followed by start, stop and context binding. It also covers event tracking for
 * names, views, dialogs, activities and bundles; identity values such as user, device and session
 * ids; request headers and common parameters; and observers, listeners and callbacks. Several
 * operations come as overloads that differ by one extra argument, and several observers come in
 * add and remove pairs that callers must match. The nullability and thread annotations are part of
 * the contract.
 */
package applog.api;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import callback.JsonCallback;
import core.ApiClient;
import core.KvStore;
import core.PlatformInfo;
import core.WebBridge;
import event.EventRecord;
import event.EventSender;
import log.Logger;
import net.HttpClient;
import session.SessionManager;

public interface AppLogInstance {

    EventSender getEventSender();

    @AnyThread
    void registerConfigCallback(@Nullable ConfigCallback callback);

    void setLaunchArgs(JSONObject launchArgs);

    void bindIdentity(Map<String, String> identity, IDBindCallback callback);

    void addDataObserver(DataObserver observer, DataFilter filter);

    String getTag();

    void setUserId(@NonNull String userId);

    void setChannel(@NonNull String channel);

    void trackExposure(View view);

    void setCustomParams(HashMap<String, Object> customParams);

    void setAutoTrackEnabled(boolean enabled);

    void setTag(String tag);

    void setViewPath(@NonNull View view, @NonNull String path);

    void setDeepLinkUrl(String url);

    @NonNull
    String getUserUniqueId();

    void initContext(@NonNull Context context);

    void sendCustomEvent(String event, JSONObject params, String category);

    void setCommonParams(Map<String, String> params);

    void setSessionId(String sessionId);

    @Nullable
    RequestConfig getRequestConfig();

    void stop();

    void setHeader(JSONObject header);

    void setViewName(View view, String name);

    void setObjectName(Object object, String name);

    /**
     * The second init overload adds an Activity argument; both overloads require a non-null
     * Context and AppConfig.
     */
    void init(@NonNull Context context, @NonNull AppConfig appConfig);

    void setAllowedSchemes(String[] schemes);

    void setTraceId(@NonNull String traceId);

    /**
     * Deprecated, along with getAid and setEncryptEnabled; isEncryptEnabled, the counterpart of
     * setEncryptEnabled, carries no such mark.
     */
    @Deprecated
    boolean isLegacyEnabled();

    void setParamsProvider(ParamsProvider provider);

    void unregisterConfigCallback(@Nullable ConfigCallback callback);

    String resolveDid(Context context, String params, boolean refresh, SyncMode mode);

    boolean isClassSupported(Class<?> clazz);

    void setBlockedEvents(List<String> blockedEvents, boolean append);

    @Nullable
    KvStore getKvStore();

    void setRequestHandler(int type, RequestHandler handler);

    @Nullable
    SendMode getSendMode();

    @Nullable
    String getAppName();

    void setUserAgent(@NonNull String userAgent);

    void bindContext(@NonNull Context context);

    boolean isViewTracked(View view);

    EventRecord createEvent(@NonNull String name);

    void updateHeader(JSONObject header);

    void trackClick(View view, JSONObject properties);

    boolean isReady();

    @NonNull
    String getTraceId();

    void setPrivacyMode(boolean enabled);

    void setLogger(Logger logger);

    void setBatchingDelay(int delay);

    @NonNull
    JSONObject getAbConfig();

    void removeDataObserver(DataObserver observer, DataFilter filter);

    DataListener getListener();

    String getAbVersion();

    void setUserUniqueId(@NonNull String uniqueId);

    @NonNull
    String getUserAgent();

    void setPropertyWithObject(Object object, JSONObject properties);

    ApiClient getApiClient();

    void setIdentifiers(@Nullable String first, @Nullable String second);

    void setViewId(@NonNull View view, @NonNull String id);

    /**
     * Pairs with removeSessionObserver. addEventListener and both addDataObserver overloads follow
     * the same add and remove pattern.
     */
    void addSessionObserver(SessionObserver observer);

    void addEventListener(LogEventListener logEventListener);

    void setAccount(Account account);

    void setUdid(@Nullable String udid);

    void removeSessionObserver(SessionObserver observer);

    void setDebugEnabled(boolean enabled);

    @NonNull
    String getSessionId();

    void setSendMode(SendMode sendMode);

    void trackClick(View view);

    void addDataObserver(DataObserver observer);

    void init(@NonNull Context context, @NonNull AppConfig appConfig, Activity activity);

    void setListener(DataListener dataListener);

    @WorkerThread
    void flush();

    void setLoginId(String loginId);

    @NonNull
    String getAppRegion();

    void releaseContext(@NonNull Context context);

    @Deprecated
    String getAid();

    @NonNull
    String getAppId();

    Context getContext();

    @NonNull
    String getDid();

    @Nullable
    JSONObject getHeader();

    @NonNull
    HttpClient getNetClient();

    @NonNull
    String getSdkVersion();

    @NonNull
    String getUdid();

    void manualSend();

    void syncParams(Context context, Map<String, String> params, boolean refresh, SyncMode mode);

    @NonNull
    String getSdkInfo();

    void setSessionKey(@NonNull String key);

    boolean isAutoTrackEnabled();

    @NonNull
    String getEventSource();

    void setCurrentTime(Long serverTime);

    void setPropertyPair(@NonNull String name, @NonNull String pair);

    SessionManager getSessionManager();

    void putEventParams(String event, JSONObject properties);

    void setObjectValue(Object object);

    void sendWithCallback(JSONObject data, JsonCallback listener);

    void recordLocation(float x, float y, String desc);

    void registerClasses(Class<?>... classes);

    JSONObject getViewInfo(View view);

    void setRequestConfig(RequestConfig config);

    void setAbConfig(JSONObject config);

    void setEventSender(EventSender eventSender);

    Map<String, String> getCommonParams();

    boolean isPrivacyMode();

    void setDelay(long delay);

    @Nullable
    PlatformInfo getPlatformInfo();

    void trackBundleEvent(@NonNull String name, @Nullable Bundle params, int flags);

    void setHeaderValue(String key, Object value);

    void onActivityPause();

    void onEventV3(@NonNull String name, @Nullable JSONObject params);

    @Deprecated
    void setEncryptEnabled(boolean encrypt);

    @Nullable
    <T> T getSetting(String key, T defaultValue);

    void removeDataObserver(DataObserver observer);

    void setActivityFlag(@NonNull Activity activity, int flag);

    int getSdkVersionCode();

    boolean isDebugEnabled();

    Logger getLogger();

    void removeEventListener(LogEventListener logEventListener);

    boolean isEncryptEnabled();

    boolean isSessionAlive();

    void ignoreClasses(Class<?>... classes);

    void trackViewEvent(View view, JSONObject properties);

    void start();

    @Nullable
    AppConfig getInitConfig();

    <T> T getSetting(String key, T defaultValue, Class<T> type);

    void trackDialog(Dialog dialog, String title);

    /**
     * Declares reflection and JSON checked exceptions, so every caller must catch them or declare
     * them.
     */
    void handleDeepLink(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    void setProcessName(String processName);

    void trackBundleEvent(@NonNull String name, @Nullable Bundle params);

    /**
     * trackEvent and trackBundleEvent each also have an overload with an extra int flags argument.
     */
    void trackEvent(@NonNull String name, @Nullable JSONObject params);

    boolean isInit();

    void setPrivacyFlag(boolean enabled, String flag);

    void setKvStore(@NonNull KvStore kvStore);

    void trackActivityEvent(Activity activity, JSONObject properties);

    void setExtraParams(JSONObject params);

    void clearSession();

    boolean isValid();

    void setWebViewBridge(WebBridge bridge);

    void updatePermission(JSONObject permissionData);

    void onActivityResume(Activity activity);

    @WorkerThread
    void flushAndWait();

    void uploadWithCallback(JSONObject data, JsonCallback listener);

    void trackEvent(@NonNull String name, @Nullable JSONObject params, int flags);
}
