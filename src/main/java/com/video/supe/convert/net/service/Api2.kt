/*
 * Lists paged and single-item GET endpoints that each return an RxJava Observable of BaseResult.
 * HttpService2 builds the implementation, and no request is sent until the Observable is
 * subscribed, on the subscribing thread.
 */
package com.video.supe.convert.net.service

import com.video.supe.convert.net.entity.BaseResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface Api2 {
    /**
     * getHots takes a date string and a row count instead of a page number.
     */
    @GET("preContents")
    fun getHots(@Query("id") id: Long, @Query("date") date: String, @Query("rows") rows: Int): Observable<BaseResult>

    /**
     * page and rows are passed through to the query unchanged, with no checks on range or sign.
     */
    @GET("contents")
    fun getOtherItems(@Query("id") id: Long, @Query("page") page: Int, @Query("rows") rows: Int): Observable<BaseResult>

    @GET("mv/listV3")
    fun getVideoList(@Query("pid") pid: Long, @Query("page") page: Int, @Query("rows") rows: Int): Observable<BaseResult>

    @GET("getContent")
    fun getDetail(@Query("contentId") contentId: Long, @Query("contentTypeCode") contentTypeCode: Int): Observable<BaseResult>

    @GET("listVideo")
    fun getVideos(@Query("page") page: Int, @Query("rows") rows: Int): Observable<BaseResult>

    @GET("getRecommendConent")
    fun getRecommendTopContent(): Observable<BaseResult>
}
