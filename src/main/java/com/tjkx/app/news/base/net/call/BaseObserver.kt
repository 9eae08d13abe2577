/*
 * Adapts an RxJava Observer to two callbacks: each emitted value goes to success, and a failure
 * goes to error with a code.
 */
package com.tjkx.app.news.base.net.call

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * 请求的观察者：有值时 success，失败时 error；HTTP 错误带其状态码，其他失败为 ERROR_CODE
 */
abstract class BaseObserver<T> : Observer<T> {
    abstract fun success(result: T)

    abstract fun error(code: Int, e: String)

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        success(t)
    }

    override fun onError(e: Throwable) {
        if (e is HttpException) {
            error(e.code(), e.message())
        } else {
            // e.message can be null, so toString supplies text that names at least the exception
            // class.
            error(ERROR_CODE, e.message ?: e.toString())
        }
    }

    override fun onComplete() {
    }

    companion object {
        const val ERROR_CODE = -1
    }
}
