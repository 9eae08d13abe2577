/*
 * Base for services on RadioApi. base() returns the shared HttpServiceRadio.api. request()
 * subscribes on the IO scheduler, observes on the main thread, and forwards results and errors to
 * the BaseCallBack unchanged.
 */
package com.video.supe.convert.http.base

import android.annotation.SuppressLint
import com.tjkx.app.news.base.net.call.BaseObserver
import com.video.supe.convert.net.BaseCallBack
import com.video.supe.convert.net.service.HttpServiceRadio
import com.video.supe.convert.net.service.RadioApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseServiceRadio {
    fun base(): RadioApi {
        return HttpServiceRadio.api
    }

    @SuppressLint("CheckResult")
    fun request(ob: Observable<Any>, call: BaseCallBack) {
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // No success flag or status code is checked. Any emitted object counts as success,
                // and only errors reported by BaseObserver reach call.error.
                override fun success(result: Any) {
                    call.success(result)
                }

                override fun error(code: Int, e: String) {
                    call.error(code, e)
                }
            })
    }
}
