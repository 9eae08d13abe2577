/*
 * Similar holder with resultCode and an untyped model payload.
 */
package com.video.supe.convert.net.entity

/**
 * Api3 的返回结构
 */
class BaseResultFn {
    var success: Boolean = false
    var resultCode: Int = 0
    var message: String? = null
    var model: Any? = null
}
