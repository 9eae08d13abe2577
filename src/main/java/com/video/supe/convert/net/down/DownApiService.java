/*
 * Retrofit endpoint that issues a streamed GET for a path relative to the base URL, with a RANGE
 * header and query parameters, and returns the raw response body.
 */
package com.video.supe.convert.net.down;

import android.util.ArrayMap;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface DownApiService {
    @GET("{url}")
    @Streaming
    Observable<ResponseBody> download(@Path("url") String url, @Header("RANGE") String start, @QueryMap ArrayMap<String, Object> params);
}
