/*
 * Downloads one file over HTTP with Retrofit and RxJava, appends the bytes to a local file, and
 * reports progress and the outcome to a listener. A Builder collects the URL, target path,
 * timeouts, range header and listener. Its create() method splits the URL into a base URL, a file
 * name and query parameters. execute() builds the client and service, runs the request on the io
 * scheduler, and copies the body into the file in 2048-byte chunks. It then turns completion,
 * cancellation or failure into listener calls. The volatile cancel flag is shared between the
 * calling thread and the io thread that runs the copy loop.
 */
package com.video.supe.convert.net.down;

import android.accounts.NetworkErrorException;
import android.util.ArrayMap;

import com.video.supe.convert.net.down.config.AppDownInfo;

import io.reactivex.Observable;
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
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadAppHelper {
    public Object mTag;//下载自定义Tag，可以是任何值
    /**
     * Query parameters taken from the URL by setmUrl and sent with every request.
     */
    public ArrayMap<String, Object> params = new ArrayMap<>();
    /**
     * The base URL runs up to and including the last slash. Retrofit rejects a base URL whose path
     * does not end in a slash, so the slash is kept.
     */
    public String mBaseUrl;
    /**
     * Last path segment of the URL, requested relative to mBaseUrl.
     */
    public String mApkName;
    public DownProgressListener mListener;

    private DownloadAppHelper() {
    }

    /**
     * Each call builds a new client with its own interceptor and the current timeout settings.
     */
    private OkHttpClient getDefaultOkHttp() {
        return getBuilder().build();
    }

    //必要配置
    private String mUrl;
    private int mConnectionTimeout;
    private int mReadTimeout;

    /**
     * This can be called from any thread, and the copy loop checks the flag after each chunk it
     * reads. execute does not reset the flag, so a cancelled helper needs setCancel(false) before
     * it runs again.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * Volatile, so a change made on the calling thread is seen by the io thread running the copy
     * loop.
     */
    private volatile boolean isCancel;
    private String mPath;
    /**
     * Running byte count, seeded from the AppDownInfo so that it includes bytes already saved in
     * the file.
     */
    private long downloadLength;
    private long contentLength;

    private OkHttpClient.Builder getBuilder() {
        DownloadInterceptor downloadInterceptor = new DownloadInterceptor();
        // The interceptor gets the listener that is set at build time; a later change to mListener
        // does not reach clients that are already built.
        downloadInterceptor.setProgressListener(mListener);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(downloadInterceptor);
        //超时时间 连接、读
        builder.connectTimeout(mConnectionTimeout, TimeUnit.SECONDS);//连接

        builder.readTimeout(mReadTimeout, TimeUnit.SECONDS);//读
        return builder;
    }

    public void setmUrl(String url) {
        if (url == null) {
            return;
        }
        // For example, a/b/c.apk?x=1&y=2 gives base a/b/, name c.apk, and params x to 1 and y to
        // 2. A URL with no slash, or with more than one '?', sets none of these fields.
        String[] split = url.split("\\?");
        if (split.length == 1) {
            int i = url.lastIndexOf("/");
            if (i != -1) {
                mApkName = url.substring(i + 1);//apk名称
                mBaseUrl = url.substring(0, i + 1);
            }
        } else if (split.length == 2) {
            String baseUrl = split[0];
            String params = split[1];

            int i = baseUrl.lastIndexOf("/");
            if (i != -1) {
                mApkName = baseUrl.substring(i + 1);//apk名称
                mBaseUrl = baseUrl.substring(0, i + 1);
            }
            try {
                // A pair without '=' is kept with an empty value.
                String[] urlItems = params.split("&");
                for (String item : urlItems) {
                    // The limit of 2 keeps any further '=' in the value, so k=a=b maps k to a=b.
                    String[] keys = item.split("=", 2);
                    this.params.put(keys[0], keys.length > 1 ? keys[1] : "");
                }
            } catch (Exception e) {

            }
        }
    }

    private Retrofit mAdapter;

    public void setTag(Object tag) {
        // A null tag is replaced by a random UUID string, so mTag is never null after setTag.
        if (tag != null) {
            this.mTag = tag;
        } else {
            this.mTag = UUID.randomUUID().toString();
        }
    }

    private String range;

    public void setRange(String range) {
        // Passed unchanged as the RANGE request header.
        this.range = range;
    }

    public void registerListener(DownProgressListener listener) {
        // Listeners are kept in a HashSet, so adding an equal listener twice keeps only one entry.
        this.mDownloadListeners.add(listener);
    }

    public void unRegisterListener(DownProgressListener listener) {
        this.mDownloadListeners.remove(listener);
    }

    public Set<DownProgressListener> mDownloadListeners = new HashSet<>();

    public void execute(AppDownInfo info) {
        mClient = getDefaultOkHttp();

        try {
            //下载地址格式错误时 baseUrl 抛出 IllegalArgumentException
            mAdapter = new Retrofit
                    .Builder()
                    .baseUrl(mBaseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//配置rxjava2工厂类
                    .addConverterFactory(GsonConverterFactory.create())//配置解析工厂类
                    .client(getDefaultOkHttp())
                    .build();//构建
        } catch (IllegalArgumentException e) {
            if (mListener != null) {
                mListener.onError("下载地址异常");
            }
            return;
        }
        mDownApiService = mAdapter.create(DownApiService.class);
        // Requests mApkName relative to the base URL, with the range header and the query map
        // taken from the URL.
        Observable<ResponseBody> observable = mDownApiService.download(mApkName, range, params);
        // Subscription and callbacks both run on the io scheduler, so every listener call below
        // arrives off the main thread. Code that touches views must switch threads first.
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    downloadLength = info.downloadLength;
                    // This is the length of this response body only. If the server honours the
                    // range, it covers just the remaining part, while downloadLength also counts
                    // the earlier bytes.
                    contentLength = value.contentLength();
                    is = value.byteStream();
                    // 以追加方式写入已有文件
                    File file = new File(mPath);
                    fos = new FileOutputStream(file, true);
                    // read returns -1 at the end of the body. Each chunk is counted and then
                    // written, unless cancel is set, in which case cancel is reported and the loop
                    // stops.
                    while ((len = is.read(buf)) != -1) {
                        downloadLength += len;
                        if (isCancel) {
                            if (mListener != null) {
                                mListener.cancel(downloadLength, contentLength);
                            }
                            break;
                        } else {
                            fos.write(buf, 0, len);
                        }
                    }

                } catch (IOException e) {
                    // IOExceptions never reach onError; a body cut short ends the download as a
                    // cancel does, so onComplete reports the interruption.
                    e.printStackTrace();
                    isCancel = true;
                } finally {
                    // Both streams are closed whether the copy ended normally, on cancel or on an
                    // IOException.
                    try {
                        if (is != null) {
                            is.close();
                        }

                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                //onError只有抛出异常才会调用
                if (mListener != null) {
                    // cancel is reported first with the counts reached so far. Then one of three
                    // error messages is chosen by exception type.
                    mListener.cancel(downloadLength, contentLength);
                    if (e instanceof NetworkErrorException || e instanceof UnknownHostException || e instanceof ConnectException) {
                        mListener.onError("网络异常");
                    } else if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException || e instanceof TimeoutException) {
                        mListener.onError("请求超时");
                    } else {
                        mListener.onError("未知异常");
                    }
                }
            }

            @Override
            public void onComplete() {
                // When the stream ended because of cancel or a read or write failure, the listener
                // gets onError instead of onCompleted.
                if (isCancel) {
                    if (mListener != null) {
                        mListener.onError("下载中断");
                    }
                } else if (mListener != null) {
                    mListener.onCompleted();
                }
            }
        });

        //开始
        if (mListener != null) {
            // onStart runs on the calling thread after subscribe returns, while the request
            // already runs on an io thread. It is therefore not guaranteed to come before progress
            // or completion callbacks.
            mListener.onStart();
        }
    }


    public static class Builder {

        private Object mTag;
        private int mConnectionTimeout;
        private int mReadTimeout;
        private String mUrl;
        private String mPath;
        private DownProgressListener mListener;
        private String range;
        //默认值
        public Builder() {
            // The defaults are 10 seconds to connect and 20 seconds to read, in the seconds unit
            // that getBuilder applies.
            mConnectionTimeout = CONNECTION_TIMEOUT;

            mReadTimeout = READ_DOWN_TIMEOUT;
        }


        public Builder setTag(Object tag) {
            this.mTag = tag;
            return this;
        }

        public Builder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            this.mConnectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.mReadTimeout = readTimeout;
            return this;
        }

        public Builder setPath(String path) {
            this.mPath = path;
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
         * Copies the settings into a new helper. setTag fills in a missing tag and setmUrl parses
         * the URL, so execute needs only the AppDownInfo.
         */
        public DownloadAppHelper create() {
            DownloadAppHelper helper = new DownloadAppHelper();
            helper.mConnectionTimeout = mConnectionTimeout;
            helper.mReadTimeout = mReadTimeout;
            helper.mPath = mPath;
            helper.setTag(mTag);
            helper.setmUrl(mUrl);
            helper.setRange(range);
            helper.mListener = mListener;
            // The builder's listener is also placed in mDownloadListeners, so unRegisterListener
            // can remove it from that set.
            if (mListener != null) {
                helper.mDownloadListeners.add(mListener);
            }

            return helper;
        }
    }

    public final static int CONNECTION_TIMEOUT = 10;//连接超时，秒
    public final static int READ_DOWN_TIMEOUT = 20;//下载读取数据返回结果超时，秒

    private OkHttpClient mClient;
    private DownApiService mDownApiService;
}
