/*
 * Pairs a display name and a code with an Int picture value, all mutable.
 */
package com.video.supe.convert.net.entity.radio

class RadioTypeInfo(
    var name: String,
    var pic: Int,
    var code: String
)
