/*
 * Holds a single package-name constant, which callers read through the companion object.
 */
package com.video.supe.convert.config

class BaseConfig {
    companion object{
        /**
         * 跳转app的包名
         */
        const val JumpAppPackage = "com.bxvip.app.bx152zy"
    }
}
