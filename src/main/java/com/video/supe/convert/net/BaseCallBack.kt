/*
 * Two-outcome callback: error carries a code and message, success an untyped object.
 */
package com.video.supe.convert.net

interface BaseCallBack {
    fun error(code:Int,msg:String?)
    fun success(obj:Any?)
}
