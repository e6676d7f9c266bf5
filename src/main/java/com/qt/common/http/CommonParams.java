package com.qt.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.qt.common.utils.AppUtils;
import com.qt.common.utils.ScreenUtils;

import config.DebugConfig;

import java.util.HashMap;
import java.util.Map;

public final class CommonParams {
   @NotNull
   public static final CommonParams INSTANCE = new CommonParams();

   private CommonParams() {
   }

   @NotNull
   public final Map<String, String> getParams() {
      Map<String, String> map = new HashMap<>();
      AppUtils appUtils = AppUtils.INSTANCE;
      map.put("brand", appUtils.getBrand());
      map.put("model", appUtils.getModel());
      Context context = DebugConfig.INSTANCE.getContext();
      map.put("cid", String.valueOf(appUtils.getAndroidId(context)));
      map.put("version-code", String.valueOf(appUtils.getVersionCode(context)));
      map.put("version-name", String.valueOf(appUtils.getVersionName(context)));
      map.put("os", "Android");
      map.put("os-version", appUtils.getOsVersion());
      map.put("pkg-name", String.valueOf(appUtils.getAppPackageName(context)));
      map.put("channel", appUtils.getChannel(context));
      map.put("resolution", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
      return map;
   }

   @Nullable
   public final String getUserAgent() {
      Context context = DebugConfig.INSTANCE.getContext();
      PackageInfo packageInfo = AppUtils.getPackageInfo(context, 0);
      String packageName = null;
      if (packageInfo != null) {
         packageName = packageInfo.packageName;
      }

      AppUtils appUtils = AppUtils.INSTANCE;
      return UserAgentProvider.INSTANCE.getUserAgent(context, packageName, appUtils.getVersionName(context), appUtils.getVersionCode(context));
   }
}
