/*
 * Lazily creates the BmhApi client over a direct connection with 15-second timeouts, logging each
 * request URL.
 */
package com.video.supe.convert.net.service

import com.orhanobut.logger.Logger
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpServiceBmh {
    /**
     * Nothing is built until api is first read, and lazy's default locking means concurrent first
     * reads get one instance.
     */
    val api: BmhApi by lazy { init() }
    private val url: String by lazy { "http://appapi.baomihua.com/AppInterface/" }

    private fun init(): BmhApi {
        // Proxy.NO_PROXY makes OkHttp ignore any system or device proxy and connect directly.
        val client = OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor {
                Logger.d(it.request().url())
                // A Content-Type of json is added even to these bodiless GET requests, after the
                // URL has been logged.
                val request = it.request().newBuilder()
                    .addHeader("Content-Type", "json")
                    .build()
                it.proceed(request)
            }
            .build()

        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(BmhApi::class.java)
    }
}
