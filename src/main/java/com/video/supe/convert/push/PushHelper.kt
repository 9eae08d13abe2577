package com.video.supe.convert.push

import cn.jpush.android.api.JPushInterface
import com.orhanobut.logger.Logger
import com.video.supe.convert.App
import kotlin.jvm.JvmStatic

class PushHelper {
    companion object {
        @JvmStatic
        fun initializePush() {
            val jpush = App.instance
            JPushInterface.init(jpush)
            if (JPushInterface.isPushStopped(jpush)) {
                JPushInterface.resumePush(jpush)
            }
            Logger.d(JPushInterface.getRegistrationID(jpush))
        }

        @JvmStatic
        fun cancelPush() {
            JPushInterface.stopPush(App.instance)
        }
    }
}
