/*
 * Mutable record of one download's state: its key, action, bytes received so far, total size and
 * an optional error message.
 */
package com.video.supe.convert.net.down.config

class FileDownProgressInfo(key:String,action:String,downloadLength:Long,contentLength:Long,msg:String?) {
    /**
     * 下载的Action
     */
    var action = ""

    /**
     * 下载的文件的名字
     */
    var key = ""

    /**
     * 下载的长度
     */
    var downloadLength: Long = 0

    /**
     * 总大小
     */
    var contentLength: Long = 0

    /**
     * 下载的信息 如果出现错误就会有
     */
    var msg: String? = null

    /**
     * The constructor parameters are not properties, so each is copied into its var here,
     * replacing the declared defaults.
     */
    init {
        this.key = key
        this.action = action
        this.downloadLength = downloadLength
        this.contentLength = contentLength
        this.msg = msg
    }
}
