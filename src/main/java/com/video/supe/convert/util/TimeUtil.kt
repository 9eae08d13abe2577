/*
 * Formats a count of seconds as hours, minutes and seconds with Chinese unit suffixes, leaving out
 * zero parts: 3725 gives "1时2分5秒", 60 gives "1分" and 0 gives an empty string.
 */
package com.video.supe.convert.util

class TimeUtil{
    companion object {
        @JvmStatic
        fun getTimeBySecond(second: Long): String {
            val hours = second / 60 / 60
            val minutes = (second - hours * 3600) / 60
            val sec = (second % 60) % 60
            val resultSb = StringBuilder()
            if (hours > 0) {
                resultSb.append(hours).append("时")
            }
            if (minutes > 0) {
                resultSb.append(minutes).append("分")
            }
            if (sec > 0) {
                resultSb.append(sec).append("秒")
            }
            return resultSb.toString()
        }
    }

}
