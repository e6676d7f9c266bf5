package com.qt.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.qt.common.utils.AppUtils;
import com.qt.common.utils.AppUtils2;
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
      Map map = (Map)(new HashMap());
      AppUtils2 appUtils = AppUtils2.INSTANCE;
      String brand = appUtils.getBrand();
      map.put("brand", brand);
      String model = appUtils.getModel();
      map.put("model", model);
      DebugConfig debugConfig = DebugConfig.INSTANCE;
      String cid = String.valueOf(appUtils.getAndroidId(debugConfig.getContext()));
      map.put("cid", cid);
      cid = String.valueOf(appUtils.getVersionCode(debugConfig.getContext()));
      map.put("version-code", cid);
      cid = String.valueOf(appUtils.getVersionName(debugConfig.getContext()));
      map.put("version-name", cid);
      cid = "Android";
      map.put("os", cid);
      cid = appUtils.getOsVersion();
      map.put("os-version", cid);
      cid = String.valueOf(appUtils.getAppPackageName(debugConfig.getContext()));
      map.put("pkg-name", cid);
      cid = appUtils.getChannel(debugConfig.getContext());
      map.put("channel", cid);
      StringBuilder resolution = new StringBuilder();
      resolution.append(ScreenUtils.getScreenWidth());
      resolution.append('*');
      resolution.append(ScreenUtils.getScreenHeight());
      cid = resolution.toString();
      map.put("resolution", cid);
      return map;
   }

   @Nullable
   public final String getUserAgent() {
      DebugConfig debugConfig = DebugConfig.INSTANCE;
      PackageInfo packageInfo = AppUtils.getPackageInfo2(debugConfig.getContext(), 0);
      UserAgentProvider userAgentProvider = UserAgentProvider.INSTANCE;
      Context context = debugConfig.getContext();
      String packageName = null;
      if (packageInfo != null) {
         packageName = packageInfo.packageName;
      }

      AppUtils2 appUtils = AppUtils2.INSTANCE;
      return userAgentProvider.getUserAgent(context, packageName, appUtils.getVersionName(debugConfig.getContext()), appUtils.getVersionCode(debugConfig.getContext()));
   }
}
