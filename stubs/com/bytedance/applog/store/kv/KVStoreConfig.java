// Stand-in for the AppLog SDK's KVStoreConfig (the SDK is not served by any registry).
package com.bytedance.applog.store.kv;

public class KVStoreConfig {
    public static final KVStoreConfig DEFAULT_CONFIG = new KVStoreConfig();
}
