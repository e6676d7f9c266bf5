package com.qt.common.http.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
   @GET
   @Streaming
   @NotNull
   Observable<ResponseBody> downloadFile(@Url @Nullable String url);
}
