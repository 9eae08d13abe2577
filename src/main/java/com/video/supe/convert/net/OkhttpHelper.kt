/*
 * Holds one shared OkHttpClient, built on first access with ten-second write, read and connect
 * timeouts.
 */
package com.video.supe.convert.net

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object OkhttpHelper {
    /**
     * Kotlin lazy is synchronized by default, so concurrent first reads still build only one
     * client.
     */
    val mOkHttpClient:OkHttpClient by lazy { init() }
    private fun init():OkHttpClient{
        val builder = OkHttpClient.Builder()
        builder.writeTimeout(10, TimeUnit.SECONDS).
                readTimeout(10, TimeUnit.SECONDS).
                connectTimeout(10, TimeUnit.SECONDS)
        return builder.build()
    }
}
