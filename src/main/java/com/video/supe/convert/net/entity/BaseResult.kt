/*
 * Mutable holder with defaults; data is untyped, so callers must cast it.
 */
package com.video.supe.convert.net.entity

/**
 * Api2 的返回结构
 */
class BaseResult {
    var success: Boolean = false
    var statusCode: Int = 0
    var message: String? = null
    var data: Any? = null
}
