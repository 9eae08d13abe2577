/*
 * Requests or gives up transient audio focus for the music stream, without a focus-change
 * listener, and reports whether the system granted the request.
 */
package com.video.supe.convert.util

import android.content.Context
import android.media.AudioManager

import com.video.supe.convert.App

class AudioUtil {

    companion object {
        /**
         * 操作音频焦点
         *
         * @param bMute 静音/恢复
         */
        @JvmStatic
        fun muteAudioFocus(bMute: Boolean): Boolean {
            val am = App.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // True asks other players to pause briefly; false abandons focus so they may resume.
            return if (bMute) {
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            } else {
                am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            }
        }
    }
}
