/*
 * Declares two callbacks, onPause and onPlayer, for implementers.
 */
package com.video.supe.video.video

interface VideoPlayerListener {

    fun onPause()

    fun onPlayer()
}
