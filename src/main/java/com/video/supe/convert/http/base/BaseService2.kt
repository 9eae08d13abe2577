/*
 * Base for services on Api2. request() subscribes on the IO scheduler, observes on the main
 * thread, and unwraps each BaseResult envelope. Only the data field reaches the callback on
 * success. Transport errors reported by BaseObserver pass through with their code and message.
 */
package com.video.supe.convert.http.base

import android.annotation.SuppressLint
import com.tjkx.app.news.base.net.call.BaseObserver
import com.video.supe.convert.net.BaseCallBack
import com.video.supe.convert.net.entity.BaseResult
import com.video.supe.convert.net.service.Api2
import com.video.supe.convert.net.service.HttpService2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseService2 {
    fun base(): Api2 {
        return HttpService2.api
    }

    @SuppressLint("CheckResult")
    fun request(ob: Observable<BaseResult>, call: BaseCallBack) {
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>() {
                override fun success(result: BaseResult) {
                    // Both conditions must hold. For example, a result with success true but
                    // statusCode 500 goes to error with code 500, and a result with statusCode 200
                    // but success false goes to error with code 200.
                    if (result.success && result.statusCode == 200) {
                        call.success(result.data)
                    } else {
                        // A null message falls back to a fixed Chinese text meaning "fetch
                        // failed", so the callback never receives a null message.
                        call.error(result.statusCode, result.message ?: "获取失败")
                    }
                }

                override fun error(code: Int, e: String) {
                    call.error(code, e)
                }
            })
    }
}
