/*
 * Declares two Retrofit GET endpoints that each return a BaseInfo wrapped in a Call, so the caller
 * chooses between a blocking execute and an async enqueue.
 */
package com.video.supe.convert.net.service

import com.video.supe.convert.net.entity.BaseInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * In getUrl the parameter named shopCode is sent under the query name key, and the Boolean
 * isJumpUrl goes out as true or false.
 */
interface Api {
    /*获取引导页*/
    @GET("shuliantt/queryAppShopOff")
    fun getGuideInfo(@Query("terminal") terminal: String,
                     @Query("shopCode") shopCode: Int,
                     @Query("version") version: String): Call<BaseInfo>

    /*图片地址  视频跳转地址*/
    @GET("shuliantt/queryAuditPassJumpUrlV2")
    fun getUrl(@Query("terminal") terminal: String,
               @Query("key") shopCode: Int,
               @Query("version") version: String,
               @Query("isJumpUrl") isJumpUrl: Boolean): Call<BaseInfo>
}
