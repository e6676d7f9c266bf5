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

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010$\n\u0002\b\u0004\b\u00c0\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002J\u0012\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00020\u0004\u00a8\u0006\b", d2 = {"Lcom/qt/common/http/f;", "", "", "b", "", "a", "<init>", "()V", "commonQt_release"}, k = 1, mv = {1, 5, 1})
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
      resolution.append(ScreenUtils.getScreenHeight());
      resolution.append('*');
      resolution.append(ScreenUtils.getScreenWidth());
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
