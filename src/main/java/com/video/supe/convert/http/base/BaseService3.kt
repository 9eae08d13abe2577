/*
 * Base for services on Api3. request() runs the call on the IO scheduler, observes on the main
 * thread, and unwraps each BaseResultFn. Only model is delivered on success. Failures carry
 * resultCode and the message, and transport errors pass through unchanged.
 */
package com.video.supe.convert.http.base

import android.annotation.SuppressLint
import com.tjkx.app.news.base.net.call.BaseObserver
import com.video.supe.convert.net.BaseCallBack
import com.video.supe.convert.net.entity.BaseResultFn
import com.video.supe.convert.net.service.Api3
import com.video.supe.convert.net.service.HttpService3
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseService3 {
    fun base(): Api3 {
        return HttpService3.api
    }

    @SuppressLint("CheckResult")
    fun request(ob: Observable<BaseResultFn>, call: BaseCallBack) {
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResultFn>() {
                override fun success(result: BaseResultFn) {
                    // Unlike BaseService2, no status code is compared here. The success flag alone
                    // decides the branch, and resultCode is used only when reporting a failure.
                    if (result.success) {
                        call.success(result.model)
                    } else {
                        // A null message is replaced with the same fixed "fetch failed" text, so
                        // the callback always gets a non-null string.
                        call.error(result.resultCode, result.message ?: "获取失败")
                    }
                }

                override fun error(code: Int, e: String) {
                    call.error(code, e)
                }
            })
    }
}
