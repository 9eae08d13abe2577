/*
 * Starts and stops push delivery against the application instance. initializePush initializes the
 * SDK, resumes it if it was stopped and logs the registration ID, so a later initializePush undoes
 * an earlier cancelPush.
 */
package com.video.supe.convert.push

import cn.jpush.android.api.JPushInterface
import com.orhanobut.logger.Logger
import com.video.supe.convert.App
import kotlin.jvm.JvmStatic

class PushHelper {
    companion object {
        @JvmStatic
        fun initializePush() {
            val context = App.instance
            JPushInterface.init(context)
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context)
            }
            Logger.d(JPushInterface.getRegistrationID(context))
        }

        @JvmStatic
        fun cancelPush() {
            JPushInterface.stopPush(App.instance)
        }
    }
}
