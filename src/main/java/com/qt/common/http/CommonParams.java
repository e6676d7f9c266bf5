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
      Map map = new HashMap();
      AppUtils appUtils = AppUtils.INSTANCE;
      String brand = appUtils.getBrand();
      map.put("brand", brand);
      String model = appUtils.getModel();
      map.put("model", model);
      DebugConfig debugConfig = DebugConfig.INSTANCE;
      String value = String.valueOf(appUtils.getAndroidId(debugConfig.getContext()));
      map.put("cid", value);
      value = String.valueOf(appUtils.getVersionCode(debugConfig.getContext()));
      map.put("version-code", value);
      value = String.valueOf(appUtils.getVersionName(debugConfig.getContext()));
      map.put("version-name", value);
      value = "Android";
      map.put("os", value);
      value = appUtils.getOsVersion();
      map.put("os-version", value);
      value = String.valueOf(appUtils.getAppPackageName(debugConfig.getContext()));
      map.put("pkg-name", value);
      value = appUtils.getChannel(debugConfig.getContext());
      map.put("channel", value);
      StringBuilder resolution = new StringBuilder();
      resolution.append(ScreenUtils.getScreenWidth());
      resolution.append('*');
      resolution.append(ScreenUtils.getScreenHeight());
      value = resolution.toString();
      map.put("resolution", value);
      return map;
   }

   @Nullable
   public final String getUserAgent() {
      DebugConfig debugConfig = DebugConfig.INSTANCE;
      PackageInfo packageInfo = AppUtils.getPackageInfo(debugConfig.getContext(), 0);
      UserAgentProvider userAgentProvider = UserAgentProvider.INSTANCE;
      Context context = debugConfig.getContext();
      String packageName = null;
      if (packageInfo != null) {
         packageName = packageInfo.packageName;
      }

      AppUtils appUtils = AppUtils.INSTANCE;
      return userAgentProvider.getUserAgent(context, packageName, appUtils.getVersionName(debugConfig.getContext()), appUtils.getVersionCode(debugConfig.getContext()));
   }
}
