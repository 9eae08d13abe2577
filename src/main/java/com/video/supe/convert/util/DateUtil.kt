/*
 * Formats a Date as year-month-day and 24-hour time, building a new formatter on each call in the
 * default time zone.
 */
package com.video.supe.convert.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateUtil {
    companion object {
        @JvmStatic
        fun getTime(date: Date): String {//可根据需要自行截取数据显示
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            return format.format(date)
        }
    }

}
