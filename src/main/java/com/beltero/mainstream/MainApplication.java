/*
 * Application subclass that supplies BaseApplication's settings. Debug mode is off, the object
 * cache is initialised only in the main process, shared request parameters come from CommonParams,
 * and the base URL comes from string resources.
 */
package com.beltero.mainstream;

import com.qt.common.app.BaseApplication;
import com.qt.common.http.CommonParams;
import com.qt.common.storage.ObjectCache;

import java.util.Map;

/** The app's Application: the settings BaseApplication asks for. */
public class MainApplication extends BaseApplication {

    @Override
    protected boolean isDebugMode() {
        return false;
    }

    @Override
    protected void onMainProcessCreate() {
        ObjectCache.INSTANCE.init(this);
    }

    @Override
    protected void onOtherProcessCreate() {
    }

    @Override
    protected Map<String, String> getCommonParams() {
        return CommonParams.INSTANCE.getParams();
    }

    @Override
    protected String getBaseUrl() {
        return getString(R.string.base_url);
    }
}
