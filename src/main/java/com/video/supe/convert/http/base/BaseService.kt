/*
 * Base for services on the Api interface. base() hands out the shared HttpService.api instance.
 * request() subscribes to a String observable on the IO scheduler, delivers results on the main
 * thread, and relays success or error to the BaseCallBack unchanged.
 */
package com.video.supe.convert.http.base

import android.annotation.SuppressLint
import com.tjkx.app.news.base.net.call.BaseObserver
import com.video.supe.convert.net.BaseCallBack
import com.video.supe.convert.net.service.Api
import com.video.supe.convert.net.service.HttpService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseService {
    fun base(): Api {
        return HttpService.api
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what the CheckResult lint
     * suppression covers. The request runs until it completes or fails.
     */
    @SuppressLint("CheckResult")
    fun request(ob: Observable<String>, call: BaseCallBack) {
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun success(result: String) {
                    call.success(result)
                }

                override fun error(code: Int, e: String) {
                    call.error(code, e)
                }
            })
    }
}
