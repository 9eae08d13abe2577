/*
 * Builds one Retrofit client for Api2 the first time api is read, with a direct OkHttp connection,
 * 15-second limits and a logging interceptor. The base URL is read once, from a system property or
 * its default, so later changes to the property have no effect.
 */
package com.video.supe.convert.net.service

import com.orhanobut.logger.Logger
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpService2 {
    val api: Api2 by lazy { init() }
    // The system property "api2.url" points the app at another server (such as the stand-in in
    // stubs/); without it the app's own host is used.
    private val url: String by lazy {
        // Retrofit rejects a base URL without a trailing slash, so any override must keep it;
        // relative paths such as preContents are then appended after that slash.
        System.getProperty("api2.url", "https://api.zgtjtt.com/api/app/")
    }

    private fun init(): Api2 {
        val client = OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor {
                // Each request's URL is logged first, then a copy with the Content-Type header is
                // built and passed on.
                Logger.d(it.request().url())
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
            .create(Api2::class.java)
    }
}
