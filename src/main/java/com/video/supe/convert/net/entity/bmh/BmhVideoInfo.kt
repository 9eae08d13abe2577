/*
 * Holds one video record with its counts, channel details and flag values, all mutable and
 * starting at zero or null.
 */
package com.video.supe.convert.net.entity.bmh

class BmhVideoInfo {
    var PlayCost: Int = 0
    var UserId: Long = 0
    var VideoId: Long = 0
    var Title: String? = null
    var ImgUrl: String? = null
    var VideoUrl: String? = null
    var Playcnt: Int = 0
    var Likecnt: Int = 0
    var Commentcnt: Int = 0
    var ChannelName: String? = null
    var ChannelImg: String? = null
    /**
     * IsAttention and IsLike are Int flags, not Boolean, and start at 0.
     */
    var IsAttention: Int = 0
    var IsLike: Int = 0
    var ShowType: Int = 0
    var Sign: Int = 0
}
