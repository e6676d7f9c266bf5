// Stand-in for the AppLog SDK's IDBindCallback (the SDK is not served by any registry).
package com.bytedance.applog.oneid;

public interface IDBindCallback {
}
