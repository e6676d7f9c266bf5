/*
 * Holds the settings for one logging instance: it is built from an app key and a channel,
 * adjusted, and then passed to AppLogInstance.init. Every setting is a public field, reachable
 * directly and through getters and setters. Some setters return this for chaining and others
 * return void, so a chain ends at a void setter. Most setters only assign, but a few apply rules:
 * empty names are ignored, setting a device id raises a flag, storage factories are wrapped, and
 * the database name falls back to one derived from the app key. Writing a public field directly
 * skips those rules.
 */
package applog.api;

import android.accounts.Account;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.DynamicValueCallback;
import com.bytedance.applog.store.kv.KVStoreConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import core.ConfigUtils;
import core.KeyValueStorage;
import core.PathUtils;
import core.StorageConfig;
import net.HttpClient;
import storage.StorageFactory;

public class AppConfig {
    /**
     * Fields from here through appRegion have no initializer, so they start as null, false or 0,
     * and their getters return those values until something assigns them.
     */
    public String baseUrl;
    public SSLSocketFactory sslSocketFactory;
    public Map<String, Object> customParams;
    public Account account;
    /**
     * Raised only by setDeviceId, even when the id passed is null. isDeviceIdSet can therefore
     * tell an explicit assignment from none at all. Assigning the deviceId field directly leaves
     * this false.
     */
    public boolean deviceIdSet;
    public HttpClient httpClient;
    public boolean monitorEnabled;
    public String dbName;
    public String appName;
    public DeviceInfoProvider deviceInfo;
    public List<String> allowedKeys;
    public String customExtra;
    public boolean exposureEnabled;
    public String deviceId;
    /**
     * Built by setStorageFactory or setStorageWithKey around the caller's factory. getStorage
     * returns it typed as StorageFactory, so KeyValueStorage is assignable to that type.
     */
    public KeyValueStorage storage;
    public String region;
    public String language;
    public Encryptor encryptor;
    public String packageName;
    public String apiHost;
    public LaunchHook headerProvider;
    public boolean autoStart;
    public boolean debugEnabled;
    public String serverUrl;
    public boolean nativeEnabled;
    public String cacheDir;
    /**
     * Null until one of the two setLaunchMode overloads runs; the int overload converts its
     * argument through SendMode.fromValue.
     */
    public SendMode launchMode;
    public String userAgent;
    public String versionName;
    /**
     * versionCode, updateVersionCode and manifestVersionCode are separate fields with separate
     * setters, and none of them is derived from another.
     */
    public int versionCode;
    public int updateVersionCode;
    public int manifestVersionCode;
    public String manifestVersion;
    public String appRegion;
    /**
     * Fields from here on start with explicit values. uploadEnabled, logEnabled, batchEnabled and
     * sessionTracking, among others, start true, so turning them off needs the matching setter.
     */
    public boolean autoInit = true;
    public boolean silentMode = false;
    /**
     * Starts at 0. markFirstLaunch sets it to exactly 1, while setLaunchCount stores any int
     * without a range check.
     */
    public int launchCount = 0;
    public boolean uploadEnabled = true;
    public boolean abEnabled = false;
    public boolean logEnabled = true;
    public boolean reportEnabled = true;
    public boolean batchEnabled = true;
    public boolean crashReportEnabled = true;
    public boolean pageTracking = true;
    public boolean sendAlways = false;
    public boolean deviceTracking = false;
    public boolean headless = false;
    public boolean localDebug = false;
    public boolean mainProcessOnly = false;
    public boolean allowRandomId = true;
    /**
     * Null by default, so no EventFilter is installed until setFilter is called; getFilter returns
     * the stored reference as is.
     */
    public EventFilter filter = null;
    @Deprecated
    public String legacyAppId = null;
    @Deprecated
    public String legacyChannel = null;
    public boolean sensitiveDataHide = true;
    public boolean crashProtect = false;
    public boolean encrypted = false;
    public boolean dynamicConfig = true;
    public boolean autoRetry = true;
    public boolean jsBridgeEnabled = true;
    public boolean anonymous = false;
    public boolean debugLogEnabled = false;
    public boolean forceUpgrade = false;
    public boolean lazyInit = false;
    public boolean enableLogcat = false;
    public boolean dataCollect = true;
    /**
     * Defaults to 6; setMaxRetry stores any int, zero or negative included, unchecked.
     */
    public int maxRetry = 6;
    public boolean suppressLog = true;
    public boolean dumpPersistence = false;
    /**
     * Defaults to 2000; setRetryTimeout stores any int unchecked.
     */
    public int retryTimeout = 2000;
    /**
     * Defaults to 0; setBatchSize stores any int unchecked.
     */
    public int batchSize = 0;
    /**
     * Two separate header sources: a fixed map, which is deprecated, and a callback. Each has its
     * own setter, and setting one does not clear the other.
     */
    public Map<String, String> legacyHeaders = null;
    public DynamicValueCallback<Map<String, String>> headerCallback = null;
    public boolean launchFilter = true;
    public boolean sessionTracking = true;
    public boolean cacheEnabled = true;
    public boolean autoLog = true;
    /**
     * Final, so the same HashSet (initial capacity 4) lives as long as this object.
     * getBlockedEvents hands out this live set and addBlockedEvent adds to it. Adding a name twice
     * leaves a single entry.
     */
    public final Set<String> blockedEvents = new HashSet<>(4);
    /**
     * Starts as the shared KVStoreConfig.DEFAULT_CONFIG reference; setKvStoreConfig replaces the
     * reference rather than changing the default.
     */
    public KVStoreConfig kvStoreConfig = KVStoreConfig.DEFAULT_CONFIG;
    /**
     * Fixed at construction. It is also the basis of the fallback database name in getDbName.
     */
    public final String appKey;
    /**
     * Unlike appKey, it can be replaced later through setChannel.
     */
    public String channel;

    /**
     * Stores both arguments as given without checking them; every other field keeps its declared
     * or default value.
     */
    public AppConfig(@NonNull String appKey, @NonNull String channel) {
        this.appKey = appKey;
        this.channel = channel;
    }

    /**
     * 获取屏蔽事件集合
     *
     * @return 可修改的集合
     */
    public Set<String> getBlockedEvents() {
        return blockedEvents;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public AppConfig setManifestVersionCode(int manifestVersionCode) {
        this.manifestVersionCode = manifestVersionCode;
        return this;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDynamicConfig(boolean dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }

    public boolean isEnableLogcat() {
        return enableLogcat;
    }

    public void setSuppressLog(boolean suppressLog) {
        this.suppressLog = suppressLog;
    }

    public String getManifestVersion() {
        return manifestVersion;
    }

    public boolean isLazyInit() {
        return lazyInit;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        // ConfigUtils.validate runs against the configuration before forceUpgrade changes, so it
        // sees the old value. If it throws, the assignment is skipped and the flag stays as it
        // was.
        ConfigUtils.validate(this);
        this.forceUpgrade = forceUpgrade;
    }

    public int getManifestVersionCode() {
        return manifestVersionCode;
    }

    public boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    public AppConfig setHttpClient(HttpClient client) {
        httpClient = client;
        return this;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public boolean isSessionTracking() {
        return sessionTracking;
    }

    public AppConfig setNativeEnabled(boolean nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
        return this;
    }

    public boolean isNativeEnabled() {
        return nativeEnabled;
    }

    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public LaunchHook getHeaderProvider() {
        return headerProvider;
    }

    public boolean isSensitiveDataHide() {
        return sensitiveDataHide;
    }

    public void setDataCollect(boolean dataCollect) {
        this.dataCollect = dataCollect;
    }

    public StorageConfig getStorageConfig() {
        return null;
    }

    public AppConfig setCustomParams(Map<String, Object> params) {
        customParams = params;
        return this;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setAbEnabled(boolean abEnabled) {
        this.abEnabled = abEnabled;
    }

    @NonNull
    public AppConfig setHeaderProvider(LaunchHook headerProvider) {
        this.headerProvider = headerProvider;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppConfig setAccount(Account account) {
        this.account = account;
        return this;
    }

    public AppConfig setStorageConfig(StorageConfig storageConfig) {
        return this;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public AppConfig setApiHost(String apiHost) {
        this.apiHost = apiHost;
        return this;
    }

    @NonNull
    public AppConfig setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
        return this;
    }

    public DeviceInfoProvider getDeviceInfo() {
        return deviceInfo;
    }

    public void setJsBridgeEnabled(boolean jsBridgeEnabled) {
        this.jsBridgeEnabled = jsBridgeEnabled;
    }

    @NonNull
    public AppConfig setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public AppConfig setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    @NonNull
    public AppConfig setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public void setCustomExtra(String customExtra) {
        this.customExtra = customExtra;
    }

    public void setEnableLogcat(boolean enableLogcat) {
        this.enableLogcat = enableLogcat;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public AppConfig setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    public void setLazyInit(boolean lazyInit) {
        this.lazyInit = lazyInit;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public void setDebugLogEnabled(boolean debugLogEnabled) {
        this.debugLogEnabled = debugLogEnabled;
    }

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public AppConfig setAutoInit(boolean autoInit) {
        this.autoInit = autoInit;
        return this;
    }

    public void setDeviceInfo(DeviceInfoProvider deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public SendMode getLaunchMode() {
        return launchMode;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setSessionTracking(boolean sessionTracking) {
        this.sessionTracking = sessionTracking;
    }

    @Deprecated
    public String getLegacyAppId() {
        return legacyAppId;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setMonitorEnabled(boolean monitorEnabled) {
        this.monitorEnabled = monitorEnabled;
    }

    @Deprecated
    public String getLegacyChannel() {
        return legacyChannel;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public AppConfig setAppName(String appName) {
        // Null or empty names are ignored, so an earlier appName survives and this setter cannot
        // clear it. For example, setAppName("demo") followed by setAppName("") leaves "demo".
        if (!TextUtils.isEmpty(appName)) {
            this.appName = appName;
        }
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setChannel(@NonNull String channel) {
        this.channel = channel;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setBatchEnabled(boolean batchEnabled) {
        this.batchEnabled = batchEnabled;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public String getAppRegion() {
        return appRegion;
    }

    public AppConfig setDbName(String dbName) {
        // Null or empty values are ignored. A name set earlier therefore cannot be reset to the
        // app-key fallback through this method.
        if (!TextUtils.isEmpty(dbName)) {
            this.dbName = dbName;
        }
        return this;
    }

    public void setSensitiveDataHide(boolean sensitiveDataHide) {
        this.sensitiveDataHide = sensitiveDataHide;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @NonNull
    public AppConfig setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public AppConfig setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public boolean isAbEnabled() {
        return abEnabled;
    }

    public AppConfig setStorageFactory(StorageFactory storageFactory) {
        // Same as setStorageWithKey with the fixed key "a". Each call replaces the previous
        // storage wrapper.
        storage = new KeyValueStorage(storageFactory, "a");
        return this;
    }

    public AppConfig setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
        return this;
    }

    public void addBlockedEvent(String event) {
        blockedEvents.add(event);
    }

    public boolean isJsBridgeEnabled() {
        return jsBridgeEnabled;
    }

    public AppConfig setStorageWithKey(StorageFactory storageFactory, String storageKey) {
        // Wraps the factory under a caller-chosen key. Whichever of the two storage setters runs
        // last determines the stored wrapper.
        storage = new KeyValueStorage(storageFactory, storageKey);
        return this;
    }

    public AppConfig setLaunchMode(int launchMode) {
        // The converted value replaces any mode set earlier through either overload.
        this.launchMode = SendMode.fromValue(launchMode);
        return this;
    }

    public boolean isAutoInit() {
        return autoInit;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    public AppConfig setLaunchMode(SendMode launchMode) {
        this.launchMode = launchMode;
        return this;
    }

    public AppConfig setAllowRandomId(boolean allowRandomId) {
        this.allowRandomId = allowRandomId;
        return this;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    @Deprecated
    public AppConfig setLegacyAppId(String legacyAppId) {
        this.legacyAppId = legacyAppId;
        return this;
    }

    public void setDeviceId(String deviceId) {
        deviceIdSet = true;
        this.deviceId = deviceId;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setDumpPersistence(boolean dumpPersistence) {
        this.dumpPersistence = dumpPersistence;
    }

    @Deprecated
    public AppConfig setLegacyChannel(String legacyChannel) {
        this.legacyChannel = legacyChannel;
        return this;
    }

    public AppConfig disableMainProcessOnly() {
        // mainProcessOnly has no boolean setter. This method and enableMainProcessOnly set it to
        // false and true, and it starts false.
        mainProcessOnly = false;
        return this;
    }

    public boolean isAllowRandomId() {
        return allowRandomId;
    }

    public void setRetryTimeout(int retryTimeout) {
        this.retryTimeout = retryTimeout;
    }

    public AppConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public AppConfig enableMainProcessOnly() {
        mainProcessOnly = true;
        return this;
    }

    public boolean isDeviceIdSet() {
        return deviceIdSet;
    }

    @NonNull
    public AppConfig setRegion(String region) {
        this.region = region;
        return this;
    }

    public AppConfig setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isBatchEnabled() {
        return batchEnabled;
    }

    public AppConfig setLocalDebug(boolean localDebug) {
        this.localDebug = localDebug;
        return this;
    }

    public AppConfig setAppRegion(String appRegion) {
        this.appRegion = appRegion;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isMainProcessOnly() {
        return mainProcessOnly;
    }

    public AppConfig setAllowedKeys(List<String> allowedKeys) {
        this.allowedKeys = allowedKeys;
        return this;
    }

    public AppConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getApiHost() {
        return apiHost;
    }

    public boolean isExposureEnabled() {
        return exposureEnabled;
    }

    public AppConfig setSendAlways(boolean sendAlways) {
        this.sendAlways = sendAlways;
        return this;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public AppConfig setDeviceTracking(boolean deviceTracking) {
        this.deviceTracking = deviceTracking;
        return this;
    }

    public String getCustomExtra() {
        return customExtra;
    }

    public boolean isDumpPersistence() {
        return dumpPersistence;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public boolean isLocalDebug() {
        return localDebug;
    }

    public void setCrashProtect(boolean crashProtect) {
        this.crashProtect = crashProtect;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isSendAlways() {
        return sendAlways;
    }

    @Deprecated
    public void setLegacyHeaders(Map<String, String> legacyHeaders) {
        this.legacyHeaders = legacyHeaders;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDeviceTracking() {
        return deviceTracking;
    }

    public void setHeaderCallback(DynamicValueCallback<Map<String, String>> headerCallback) {
        this.headerCallback = headerCallback;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setLaunchFilter(boolean launchFilter) {
        this.launchFilter = launchFilter;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public boolean isCrashProtect() {
        return crashProtect;
    }

    public AppConfig setPageTracking(boolean pageTracking) {
        this.pageTracking = pageTracking;
        return this;
    }

    public String getDbName() {
        // Without an explicit name, the database name is derived from the app key
        if (TextUtils.isEmpty(dbName)) {
            // The fallback is computed on every call and never stored. dbName stays empty, and
            // this branch keeps being taken, until setDbName receives a non-empty name.
            return PathUtils.toFileName(appKey) + "@bd_tea_agent.db";
        }
        return dbName;
    }

    public boolean isLaunchFilter() {
        return launchFilter;
    }

    public AppConfig setFilter(EventFilter filter) {
        this.filter = filter;
        return this;
    }

    public StorageFactory getStorage() {
        // Null until setStorageFactory or setStorageWithKey has run.
        return storage;
    }

    public boolean isPageTracking() {
        return pageTracking;
    }

    public void setKvStoreConfig(KVStoreConfig kvStoreConfig) {
        this.kvStoreConfig = kvStoreConfig;
    }

    public int getRetryTimeout() {
        return retryTimeout;
    }

    public boolean isAutoLog() {
        return autoLog;
    }

    @NonNull
    public AppConfig setLanguage(String language) {
        this.language = language;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public boolean isHeadless() {
        return headless;
    }

    public void setAutoLog(boolean autoLog) {
        this.autoLog = autoLog;
    }

    @Nullable
    public List<String> getAllowedKeys() {
        return allowedKeys;
    }

    public boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    public AppConfig setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
        return this;
    }

    public DynamicValueCallback<Map<String, String>> getHeaderCallback() {
        return headerCallback;
    }

    public boolean isDynamicConfig() {
        return dynamicConfig;
    }

    public AppConfig setHeadless(boolean headless) {
        this.headless = headless;
        return this;
    }

    @Deprecated
    public Map<String, String> getLegacyHeaders() {
        return legacyHeaders;
    }

    public boolean isSuppressLog() {
        return suppressLog;
    }

    public AppConfig setEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
        return this;
    }

    public EventFilter getFilter() {
        return filter;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setCrashReportEnabled(boolean crashReportEnabled) {
        this.crashReportEnabled = crashReportEnabled;
    }

    public KVStoreConfig getKvStoreConfig() {
        return kvStoreConfig;
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    public AppConfig markFirstLaunch() {
        // Same effect as setLaunchCount(1), and it also returns this for chaining.
        launchCount = 1;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isDataCollect() {
        return dataCollect;
    }

    public AppConfig setManifestVersion(String manifestVersion) {
        this.manifestVersion = manifestVersion;
        return this;
    }

    public interface EventFilter {
        /**
         * This is a single-method interface, so a lambda can be passed to setFilter.
         */
        boolean accept(@NonNull String[] params);
    }
}
