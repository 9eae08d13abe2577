/*
 * Adds no behaviour to the GSY standard player; it only exposes the one- and two-argument view
 * constructors.
 */
package com.video.supe.video.video

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 详情页播放器
 */
class DetailVideoPlayer : StandardGSYVideoPlayer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
