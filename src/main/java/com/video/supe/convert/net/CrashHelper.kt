/*
 * Runs the remote check on its own thread so the network call stays off the main thread.
 */
package com.video.supe.convert.net

import android.os.Handler
import android.os.Looper
import okhttp3.Request

/**
 * 远程开关：URLConfig.crash 的内容为 "1" 时让应用在主线程崩溃；取不到时应用照常运行
 */
class CrashHelper {
    companion object {
        @JvmStatic
        fun needCrash() {
            Thread {
                // Any request or read exception becomes null, and use closes the response either
                // way.
                val text = try {
                    OkhttpHelper.mOkHttpClient.newCall(Request.Builder().url(URLConfig.crash).build())
                            .execute().use { it.body()?.string()?.trim() }
                } catch (e: Exception) {
                    null
                }
                if (text == "1") {
                    // The exception is thrown inside a main-thread task, so it goes uncaught there
                    // rather than on this worker thread.
                    Handler(Looper.getMainLooper()).post { throw RuntimeException("crash") }
                }
            }.start()
        }
    }
}
