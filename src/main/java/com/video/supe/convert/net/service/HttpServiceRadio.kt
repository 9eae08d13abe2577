/*
 * Builds and caches one Retrofit proxy for the radio endpoints. An OkHttp client with fixed
 * timeouts and a logging interceptor is wrapped in a Retrofit instance that uses RxJava2 call
 * adapters and Gson conversion.
 */
package com.video.supe.convert.net.service

import com.orhanobut.logger.Logger
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpServiceRadio {

    private val url: String by lazy { "http://duoting.tatatimes.com/" }

    /**
     * The first read of api runs init and later reads reuse that proxy, while calling init
     * directly builds a whole new client each time.
     */
    val api: RadioApi by lazy { init()  }

    fun init(): RadioApi {

        // Proxy.NO_PROXY makes requests skip any system proxy.
        val client = OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor {
                    Logger.d(it.request().url())
                    // Every request URL is logged, and then the request is sent on as a copy with
                    // an added Content-Type header of "json".
                    it.proceed(it.request().newBuilder().addHeader("Content-Type", "json").build())
                }
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()



        return retrofit.create(RadioApi::class.java)
    }

}
