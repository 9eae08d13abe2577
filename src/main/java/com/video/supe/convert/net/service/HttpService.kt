/*
 * Builds one Retrofit Api on first use of api: an OkHttp client that bypasses any system proxy,
 * times out after 15 seconds per phase and logs each request URL, plus RxJava2 call adapting and
 * Gson body conversion.
 */
package com.video.supe.convert.net.service

import com.orhanobut.logger.Logger
import com.video.supe.convert.net.URLConfig
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpService {
    /**
     * lazy is synchronized by default, so concurrent first reads still build a single client.
     */
    val api: Api by lazy { init() }

    private fun init(): Api {
        val client = OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor {
                Logger.d(it.request().url())
                it.proceed(it.request())
            }
            .build()

        return Retrofit.Builder()
            .baseUrl(URLConfig.BASE_URL)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }
}
