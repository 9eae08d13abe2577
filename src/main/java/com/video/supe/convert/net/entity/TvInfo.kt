/*
 * Holds two nullable strings, pic and url, null by default.
 */
package com.video.supe.convert.net.entity

class TvInfo {
    var pic: String? = null
    var url: String? = null
}
