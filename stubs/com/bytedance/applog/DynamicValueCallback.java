// Stand-in for the AppLog SDK's DynamicValueCallback (the SDK is not served by any registry).
package com.bytedance.applog;

public interface DynamicValueCallback<T> {
}
