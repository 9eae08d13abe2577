/*
 * Filled per MediaStore row by VideoUtil.getLocalVideoFiles; it is Serializable so it can travel
 * in an Intent extra.
 */
package com.video.supe.convert.model

import java.io.Serializable

/**
 * 本地视频，duration 为毫秒
 */
class LocalVideoModel : Serializable {
    var videoPath: String = ""
    var videoName: String? = null
    var duration: Long = 0
    var authorName: String? = null
    var createTime: String? = null
    var description: String? = null
    var rotate: Int = 0
}
