/*
 * Declares three POST endpoints whose body can be any object. HttpService3's Gson converter turns
 * it into JSON, and the reply is parsed into BaseResultFn.
 */
package com.video.supe.convert.net.service

import com.video.supe.convert.net.entity.BaseResultFn
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface Api3 {
    @POST("info/message/queryByCate")
    fun getInfo(@Body user: Any): Observable<BaseResultFn>

    @POST("info/message/queryInfoDetail")
    fun getDetail(@Body user: Any): Observable<BaseResultFn>

    @POST("video/getAllVideo")
    fun getVideoList(@Body user: Any): Observable<BaseResultFn>
}
