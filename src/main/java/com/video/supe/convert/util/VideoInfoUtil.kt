package com.video.supe.convert.util

import android.media.MediaMetadataRetriever
import com.orhanobut.logger.Logger

class VideoInfoUtil{
    companion object {
        @JvmStatic
        fun getVideoInfo(srcPath: String): Array<Int>?{

            // Returns null if the source can't be read or any dimension is missing or non-numeric.
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(srcPath)
                //宽
                val videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                //高
                val videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                //方向
                val rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                Logger.d(rotation)
                // Width and height are swapped when the rotation is not 0 or 180, so the result is
                // the displayed orientation; a missing rotation also swaps.
                return  if (rotation == "0" || rotation == "180")
                    arrayOf(videoWidth.toInt(), videoHeight.toInt())
                else
                    arrayOf(videoHeight.toInt(), videoWidth.toInt())

            } catch (e: Exception) {
            } finally {
                mmr.release()
            }

            return null

        }

        /**
         * The upper bounds: 720 on the short side and 1280 on the long side.
         */
        val MAX_VIDEO_W = 720//视频缩放上限为 720x1280
        val MAX_VIDEO_H = 1280
        @JvmStatic
        fun getMinSize(wh:Array<Int>): Array<Int> {

            // Landscape input has its height set to 720 and width scaled to keep the ratio;
            // 1920x1080 becomes 1280x720. Input so wide that this width would pass 1280 has its
            // width set to 1280 instead, so 2000x600 becomes 1280x384.
            if(wh[0]>wh[1]){
                if(wh[0]>MAX_VIDEO_H || wh[1]>MAX_VIDEO_W) {
                    val width = (wh[0]*(MAX_VIDEO_W/wh[1].toDouble())).toInt()
                    return if (width <= MAX_VIDEO_H) arrayOf(width, MAX_VIDEO_W)//大于720P则转为720P
                    else arrayOf(MAX_VIDEO_H, (wh[1]*(MAX_VIDEO_H/wh[0].toDouble())).toInt())
                }
                else {
                    return wh
                }
            }else{
                // Portrait or square input has its height set to 1280; 1080x1920 becomes 720x1280.
                // Where that width would pass 720, the width is set to 720 instead, so a 1000x1000
                // square becomes 720x720.
                if(wh[0]>MAX_VIDEO_W || wh[1]>MAX_VIDEO_H) {
                    val width = ( wh[0]*(MAX_VIDEO_H/ wh[1].toDouble())).toInt()
                    return if (width <= MAX_VIDEO_W) arrayOf(width, MAX_VIDEO_H)//大于720P则转为720P
                    else arrayOf(MAX_VIDEO_W, (wh[1]*(MAX_VIDEO_W/wh[0].toDouble())).toInt())
                }
                else {
                    return  wh
                }
            }

        }
    }
}
