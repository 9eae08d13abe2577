/*
 * Reads device videos from MediaStore into LocalVideoModel lists, builds file URI strings from
 * paths, and formats second counts as clock text for the edit and list screens.
 */
package com.video.supe.convert.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.video.supe.convert.model.LocalVideoModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date

class VideoUtil {
    companion object {
        /**
         * 读取媒体库中的视频，在 io 线程查询，主线程回调
         */
        @JvmStatic
        fun getLocalVideoFiles(context: Context?): Observable<ArrayList<LocalVideoModel>> {
            // Emits exactly one list, possibly empty, then completes; a null context or a null
            // cursor both yield an empty list.
            return Observable.create<ArrayList<LocalVideoModel>> { emitter ->
                val list = ArrayList<LocalVideoModel>()
                // The projection order fixes the cursor indices 0 to 6 used below; the newest
                // additions come first.
                context?.contentResolver?.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.ARTIST,
                                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DESCRIPTION,
                                MediaStore.Video.Media.ORIENTATION),
                        null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // Rows without a file path are skipped rather than added with an empty
                        // videoPath.
                        val path = cursor.getString(0) ?: continue
                        list.add(LocalVideoModel().apply {
                            videoPath = path
                            videoName = cursor.getString(1)
                            duration = cursor.getLong(2)
                            authorName = cursor.getString(3)
                            // DATE_ADDED holds seconds since the epoch, so it is multiplied by
                            // 1000 for Date.
                            createTime = DateUtil.getTime(Date(cursor.getLong(4) * 1000))
                            description = cursor.getString(5)
                            rotate = cursor.getInt(6)
                        })
                    }
                }
                emitter.onNext(list)
                emitter.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * 视频文件的地址，供 Glide 取帧
         */
        @JvmStatic
        fun getVideoFilePath(path: String?): String? {
            return if (path == null) null else Uri.fromFile(File(path)).toString()
        }

        /**
         * 秒数转为 mm:ss，超过一小时为 hh:mm:ss
         */
        @JvmStatic
        fun convertSecondsToTime(seconds: Long): String {
            val hours = seconds / 3600
            // Minutes are taken after removing whole hours, so they stay within 0 to 59.
            val minutes = seconds % 3600 / 60
            val sec = seconds % 60
            // E.g. 3725 gives 1 h, 2 min and 5 s and prints 01:02:05; 125 prints 02:05.
            return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, sec)
            else String.format("%02d:%02d", minutes, sec)
        }
    }
}
