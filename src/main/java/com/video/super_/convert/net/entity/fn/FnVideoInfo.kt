/*
 * Holds one video record as mutable properties with defaults: counters and flags start at 0 or
 * false, and text and untyped fields start at null.
 */
package com.video.super_.convert.net.entity.fn

class FnVideoInfo {

    var browseNumber = 0
    var cateId = 0
    var commentNumber = 0
    var createDate: String? = null
    var hasPwd = 0
    var id: String? = null
    var imgPath: String? = null
    var isNewVideo = 0
    /**
     * Typed Any? unlike the other counters, so readers must check its runtime type before treating
     * it as a number.
     */
    var pariseNumber: Any? = null
    var randomNumber = 0
    var title: String? = null
    var topStatus = 0
    var userCollect = false
    var userPraise = false
    var videoPath: String? = null
    var videoSource: String? = null
    var videoTime = 0
    var category: Any? = null
    var cateName: String? = null
    var dataSource: Any? = null
    var explains: Any? = null
    var hasMore: Any? = null
    var isRead: Any? = null
    var pwd: Any? = null

}
