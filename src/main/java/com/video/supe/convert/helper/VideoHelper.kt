/*
 * Sends a media-scanner broadcast for one file path so MediaStore can index it, since
 * MediaStore-based lists such as VideoUtil.getLocalVideoFiles read from there.
 */
package com.video.supe.convert.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

class VideoHelper {
    companion object {
        /**
         * 通知媒体库扫描处理后的视频
         */
        @JvmStatic
        fun updateVideo(context: Context, path: String) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(File(path))
            context.sendBroadcast(intent)
        }
    }
}
