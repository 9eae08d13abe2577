/*
 * Downloads one URL with Retrofit and RxJava and appends the response body to a local file,
 * reporting to one progress listener. Builder.create copies its settings and calls setUrl, which
 * splits the address into a base URL, a last path segment used as the file name and a map of query
 * parameters. execute builds an OkHttp client whose interceptor wraps the body for progress,
 * subscribes on the io scheduler, and calls onStart after subscribe returns. The Disposable is
 * stored under the URL so setCancel can dispose it, and the volatile isCancel flag tells the read
 * loop's error path whether an IOException follows a cancel.
 */
package com.video.supe.convert.net.down;

import android.accounts.NetworkErrorException;
import android.util.ArrayMap;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Single download of one URL, built only through Builder; cancel and error paths both finish by
 * calling the listener's onCompleted, an error after telling onError.
 */
public class DownloadFileHelper {
    /**
     * Bytes written by onNext in this run; it starts at zero even when the file already holds
     * data, so with a range it counts only this response's bytes.
     */
    private long downloadLength;
    /**
     * Length reported by the response body (OkHttp gives -1 when unknown); passed with
     * downloadLength to the listener's cancel.
     */
    private long contentLength;
    public String mBaseUrl;
    public String mFileName;
    /**
     * Passed unchanged to DownApiService.download; null when the Builder never set one.
     */
    private String range;

    private Retrofit mAdapter;

    private OkHttpClient mClient;

    private String mPath;

    private int mConnectionTimeout;
    private int mReadTimeout;

    private String mUrl;

    /**
     * Query pairs parsed by setUrl and passed to download, because the query part is cut off from
     * mFileName and mBaseUrl.
     */
    public ArrayMap<String, Object> params = new ArrayMap<>();
    public DownProgressListener mListener;
    public Object mTag;
    /**
     * Keyed by the full URL including its query, filled in onSubscribe and emptied by setCancel.
     */
    private HashMap<String, Disposable> downDisposables = new HashMap<>();
    public Set<DownProgressListener> mDownloadListeners = new HashSet<>();
    public static final int CONNECTION_TIMEOUT = 10;
    public static final int READ_DOWN_TIMEOUT = 20;
    private DownApiService mDownApiService;
    /**
     * Volatile because setCancel runs on the caller's thread while the catch in onNext reads it on
     * an io thread.
     */
    private volatile boolean isCancel;

    private DownloadFileHelper() {

    }

    /**
     * The flag is set before disposing so an IOException in the read loop after this point is not
     * reported as an error. If no Disposable is stored for url, requireNonNull throws; that is
     * only logged, and the listener still gets cancel and then onCompleted.
     */
    public void setCancel(String url) {
        isCancel = true;
        //取消网络
        try {
            Objects.requireNonNull(downDisposables.get(url)).dispose();
            downDisposables.remove(url);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        if (mListener != null) {
            mListener.cancel(downloadLength, contentLength);
            mListener.onCompleted();
        }

    }

    public void setUrl(String url) {
        if (url == null) return;
        mUrl = url;
        String[] split = url.split("\\?");

        if (split.length == 1) {
            int index = url.lastIndexOf("/");
            if (index != -1) {
                mFileName = url.substring(index + 1);
                // The base keeps its trailing slash, which Retrofit's baseUrl requires.
                mBaseUrl = url.substring(0, index + 1);
            }
        } else if (split.length == 2) {
            //带有path?paramKey=paramValue的地址
            String path = split[0];
            String paramString = split[1];

            int index = path.lastIndexOf("/");
            if (index != -1) {
                mFileName = path.substring(index + 1);
                mBaseUrl = path.substring(0, index + 1);
            }

            // A pair without "=" is kept with an empty value.
            try {
                String[] paramArray = paramString.split("&");
                for (String s : paramArray) {
                    // Limit 2 keeps later '=' in the value: "k=a=b" puts k -> "a=b".
                    String[] param = s.split("=", 2);
                    params.put(param[0], param.length > 1 ? param[1] : "");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null tag becomes a random UUID string, so mTag is non-null after create.
     */
    public void setTag(Object tag) {
        if (tag != null) {
            mTag = tag;
        } else {
            mTag = UUID.randomUUID().toString();
        }
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void registerListener(DownProgressListener listener) {
        mDownloadListeners.add(listener);
    }

    public void unRegisterListener(DownProgressListener listener) {
        mDownloadListeners.remove(listener);
    }

    private OkHttpClient getDefaultOkHttp() {
        return getBuilder().build();
    }

    /**
     * The interceptor gets mListener here, so progress wrapping happens only when a listener was
     * set before execute; both timeouts are in seconds.
     */
    private OkHttpClient.Builder getBuilder() {
        DownloadInterceptor downloadInterceptor = new DownloadInterceptor();
        downloadInterceptor.setProgressListener(mListener);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(downloadInterceptor);
        okHttpBuilder.connectTimeout(mConnectionTimeout, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(mReadTimeout, TimeUnit.SECONDS);

        return okHttpBuilder;
    }

    /**
     * A malformed base URL or one not ending in '/' makes Retrofit throw IllegalArgumentException;
     * the listener gets an address error and nothing is requested.
     */
    public void execute() {
        mClient = getDefaultOkHttp();
        try {
            mAdapter = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getDefaultOkHttp())
                    .build();
        } catch (IllegalArgumentException e) {
            if (mListener != null) {
                mListener.onError("下载地址异常");
            }
            return;
        }
        mDownApiService = mAdapter.create(DownApiService.class);

        // Both subscribeOn and observeOn use io, so onNext reads the body and writes the file off
        // the caller's thread.
        mDownApiService.download(mFileName, range, params).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                        if (mListener != null) {
                            // Failures map to three messages: no host or connection, timeout or
                            // interrupted I/O, and anything else; onCompleted always follows
                            // onError here.
                            if (e instanceof UnknownHostException || e instanceof NetworkErrorException || e instanceof ConnectException) {
                                mListener.onError("网络异常");
                            } else if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException || e instanceof TimeoutException) {
                                mListener.onError("请求超时");
                            } else {
                                mListener.onError("未知异常");
                            }
                            mListener.onCompleted();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mListener != null) {
                            mListener.onCompleted();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored under the URL given to setUrl, which setCancel looks up.
                        downDisposables.put(mUrl, d);
                        Logger.d("url = " + mUrl);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        // Read before the stream is opened and kept for the listener's cancel
                        // call.
                        contentLength = responseBody.contentLength();



                        InputStream is = null;
                        // 2048-byte chunks; read returns -1 only at the end of the body, and each
                        // chunk adds to downloadLength before being written.
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            is = responseBody.byteStream();
                            File file=new File(mPath);
                            //追加写入已有文件
                             fos = new FileOutputStream(file, true);
                            while ((len = is.read(buf)) != -1){
                                downloadLength += len;
                                fos.write(buf, 0, len);
                            }

                        } catch (IOException e) {
                            // The exception is caught here, so onNext returns normally and the
                            // stream still completes; the listener then gets onCompleted after any
                            // onError.
                            e.printStackTrace();
                            // A body cut short is an error, unless setCancel cut it.
                            if (mListener != null && !isCancel) {
                                mListener.onError("下载中断");
                            }
                        }finally {
                            // Both streams close in finally whether the loop ended or failed; a
                            // close failure is only printed.
                            try {
                                if (is != null)
                                    is.close();
                                if (fos != null)
                                    fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
        // Runs after subscribe returns, so a fast io thread could report events before onStart.
        if (mListener != null) {
            mListener.onStart();
        }
    }

    /**
     * Collects settings for one download; timeouts default to 10 and 20 seconds.
     */
    public static class Builder {

        private String mUrl;
        private DownProgressListener mListener;
        private String mPath;
        private int mConnectionTimeout = CONNECTION_TIMEOUT;
        private int mReadTimeout = READ_DOWN_TIMEOUT;
        private String range;
        private Object mTag;

        public Builder setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            mConnectionTimeout = connectionTimeout;
            return this;
        }



        public Builder setReadTimeout(int readTimeout) {
            mReadTimeout = readTimeout;
            return this;
        }

        public Builder setPath(String path) {
            mPath = path;
            return this;
        }

        public Builder setDownLoadListener(DownProgressListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setRange(String range) {
            this.range = range;
            return this;
        }

        /**
         * setUrl runs on the new helper, so a null URL leaves base and name unset and execute
         * reports the address error; a listener is both stored and added to mDownloadListeners.
         */
        public DownloadFileHelper create() {
            DownloadFileHelper httpHelper = new DownloadFileHelper();
            httpHelper.mConnectionTimeout = mConnectionTimeout;
            httpHelper.mReadTimeout = mReadTimeout;
            httpHelper.mPath = mPath;
            httpHelper.setTag(mTag);
            httpHelper.setUrl(mUrl);
            httpHelper.setRange(range);
            if (mListener != null) {
                httpHelper.mListener = mListener;
                httpHelper.mDownloadListeners.add(mListener);
            }
            return httpHelper;
        }
    }
}
