/*
 * Base for services on BmhApi. base() returns the shared HttpServiceBmh.api. request() subscribes
 * on the IO scheduler, observes on the main thread, and forwards results and errors to the
 * BaseCallBack without inspecting them.
 */
package com.video.supe.convert.http.base

import android.annotation.SuppressLint
import com.tjkx.app.news.base.net.call.BaseObserver
import com.video.supe.convert.net.BaseCallBack
import com.video.supe.convert.net.service.BmhApi
import com.video.supe.convert.net.service.HttpServiceBmh
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseServiceBmh {
    fun base(): BmhApi {
        return HttpServiceBmh.api
    }

    @SuppressLint("CheckResult")
    fun request(ob: Observable<Any>, call: BaseCallBack) {
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // No envelope is unwrapped here. Whatever object the API call emitted reaches the
                // callback as is, so callers must cast or parse it themselves.
                override fun success(result: Any) {
                    call.success(result)
                }

                override fun error(code: Int, e: String) {
                    call.error(code, e)
                }
            })
    }
}
