/*
 * Gives the trim and filter screens their output File: a named file in a subfolder of
 * FilePathUtil's root, plus a timestamped .mp4 name.
 */
package com.video.supe.convert.util

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class FileUtils {
    companion object {
        /**
         * 外部存储根目录下 dir 目录中名为 name 的文件，目录不存在时创建
         */
        @JvmStatic
        fun createVideoDiskFile(context: Context, dir: String, name: String): File {
            val folder = File(FilePathUtil.getRootDir(context), dir)
            if (!folder.exists()) folder.mkdirs()
            return File(folder, name)
        }

        @JvmStatic
        fun createVideoFileName(): String {
            val time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
            // Eight hex characters of a random UUID keep names distinct when two files are made in
            // the same second.
            return "video_${time}_${UUID.randomUUID().toString().substring(0, 8)}.mp4"
        }
    }
}
