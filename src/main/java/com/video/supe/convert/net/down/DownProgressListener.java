package com.video.supe.convert.net.down;

/**
 * 数据源进度监听
 */

public interface DownProgressListener {

    /**
     * onStart runs on the thread calling execute; the other callbacks come from RxJava io threads,
     * except a bad-URL onError.
     */
    void onStart();

    /**
     * 下载中
     *
     * @param downloadLength
     * @param contentLength
     * @param done           是否完成
     */
    void update(long downloadLength, long contentLength, boolean done);

    /**
     * 下载取消
     *
     * @param downloadLength
     * @param contentLength
     */
    void cancel(long downloadLength, long contentLength);

    /**
     * 下载失败
     */
    void onError(String message);

    /**
     * 下载成功
     */
    void onCompleted();
}
