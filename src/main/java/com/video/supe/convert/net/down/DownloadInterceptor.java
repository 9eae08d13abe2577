/*
 * Wraps each response body in a ProgressResponseBody tied to the listener when one is set, so
 * progress follows the reading of the body; without a listener the response passes through
 * unchanged.
 */
package com.video.supe.convert.net.down;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {
    public DownProgressListener mProgressListener;

    public void setProgressListener(DownProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (mProgressListener != null) {
            Response originalResponse = chain.proceed(request);
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), mProgressListener))
                    .build();
        } else {
            return chain.proceed(request);
        }
    }
}
