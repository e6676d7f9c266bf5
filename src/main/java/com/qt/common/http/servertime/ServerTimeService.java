package com.qt.common.http.servertime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.qt.common.http.RetrofitProvider;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServerTimeService {
   @NotNull
   ServiceHolder Companion = ServiceHolder.INSTANCE;
   @FormUrlEncoded
   @POST("http://tools.example/api/tools/time")
   @NotNull
   Observable<ServerTimeResponse> getServerTime(@FieldMap @NotNull Map<String, String> params);

   public static final class ServiceHolder {
      @Nullable
      private static volatile ServerTimeService mRequestServerTimeService;
      static final ServiceHolder INSTANCE = new ServiceHolder();

      private ServiceHolder() {
      }

      /** Lazily creates the service with double-checked locking. */
      @NotNull
      public final ServerTimeService getService() {
         ServerTimeService service = mRequestServerTimeService;
         if (service == null) {
            synchronized (this) {
               service = mRequestServerTimeService;
               if (service == null) {
                  service = RetrofitProvider.INSTANCE.createService(ServerTimeService.class);
                  mRequestServerTimeService = service;
               }
            }
         }

         return service;
      }
   }
}
