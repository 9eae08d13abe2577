/*
 * Lazily builds one Retrofit client for Api3 against a fixed host, with no proxy and 15-second
 * connect, read and write timeouts.
 */
package com.video.supe.convert.net.service

import com.orhanobut.logger.Logger
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpService3 {
    /**
     * lazy is synchronized by default, so concurrent first callers share one instance.
     */
    val api: Api3 by lazy { init() }
    private val url: String by lazy { "http://app.jiangjuncj.com/" }

    private fun init(): Api3 {
        val client = OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor {
                Logger.d(it.request().url())
                // Every request gets a JSON Content-Type and the same fixed deviceId header;
                // addHeader appends, so any existing header with the same name is kept as well.
                val request = it.request().newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("deviceId", "YOUR_DEVICE_ID")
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
            .create(Api3::class.java)
    }
}
