package com.qt.common.http.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;

import kotlin.Metadata;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\b`\u0018\u00002\u00020\u0001J\u001a\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\n\b\u0001\u0010\u0005\u001a\u0004\u0018\u00010\u0006H'\u00a8\u0006\u0007",
   d2 = {"Lcom/qt/common/http/download/DownloadService;", "", "downloadFile", "Lio/reactivex/Observable;", "Lokhttp3/ResponseBody;", "url", "", "commonQt_release"}, k = 1, mv = {1, 5, 1}, xi = 48
)
public interface DownloadService {
   @GET
   @Streaming
   @NotNull
   Observable<ResponseBody> downloadFile(@Url @Nullable String url);
}
