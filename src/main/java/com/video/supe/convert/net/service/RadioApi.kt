/*
 * Declares the radio endpoints that HttpServiceRadio turns into a Retrofit proxy. Every call
 * targets the same api.s path and picks its handler through the h query parameter, either fixed in
 * the path or passed in by the caller. Each call returns an untyped Observable, so callers must
 * cast the Gson-parsed body themselves.
 */
package com.video.supe.convert.net.service

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RadioApi {

    @GET("tataeraapi/api.s?&h=QueryRadioMallHandler")
    fun getHot(): Observable<Any>

    @GET("tataeraapi/api.s")
    fun getRadioList(@Query("code") code: String, @Query("h") h: String): Observable<Any>

    @GET("tataeraapi/api.s")
    fun getDetailAudio(@Query("menuId") menuId: Long, @Query("h") h: String): Observable<Any>

    @GET("tataeraapi/api.s?h=QueryListenRadioDailyActicleHandler")
    fun getRecommend(): Observable<Any>

    @GET("tataeraapi/api.s")
    fun getTypeListAudio(@Query("code") code: String, @Query("page") page: Int, @Query("h") h: String): Observable<Any>

    @GET("tataeraapi/api.s?&h=QueryRadioTopicHandler")
    fun getItemType(): Observable<Any>

    @GET("tataeraapi/api.s?&h=QueryRadioCategoryIndexHandler")
    fun getMoreTypes(): Observable<Any>

    @POST("tataeraapi/api.s?h=QueryListenMenuHandler")
    fun getTypeDetailList(@Body any: RequestBody): Observable<Any>

}
