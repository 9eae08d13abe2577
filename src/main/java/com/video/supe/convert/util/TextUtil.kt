package com.video.supe.convert.util

import android.text.TextUtils
import android.util.Base64
import com.orhanobut.logger.Logger
import java.nio.charset.Charset

class TextUtil{

    companion object {
        @JvmStatic
        fun getDecodeBase64(string: String): String {

            // Starts as the input, so when decoding throws (for example on malformed Base64) the
            // original string is returned unchanged.
            var  str=string
            try {
                str = String(Base64.decode(string.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT), Charset.forName("UTF-8"))
            } catch (e: Exception) {
            }
            return str
        }
        /***
         * 获取密文字符串
         *
         * @param text
         * @return
         */
        @JvmStatic
        fun getCipherText(text: String): String {
            if (TextUtils.isEmpty(text)) {
                return ""
            }
            val length = text.length
            val stringBuffer = StringBuilder()
            // An 11-character string keeps its first 3 and last 4 characters, so "13812345678"
            // becomes "138****5678".
            if (length == 11) {
                try {
                    val pre = text.substring(0, 3)
                    val end = text.substring(length - 4, length)
                    stringBuffer.append(pre)
                    stringBuffer.append("****")
                    stringBuffer.append(end)
                    return stringBuffer.toString()
                } catch (e: Exception) {
                    Logger.e(e.toString())
                }

            }
            // length / 3 > 2 holds for lengths of 9 and up, and 3 characters are kept at each end:
            // "abcdefghij" becomes "abc****hij".
            if (length / 3 > 2) {
                stringBuffer.append(text.substring(0, 3))
                for (i in 0 until length - 6)
                    stringBuffer.append("*")
                stringBuffer.append(text.substring(length - 3, length))
            } else if (length / 2 > 2) {
                stringBuffer.append(text.substring(0, 2))
                for (i in 0 until length - 4)
                    stringBuffer.append("*")
                stringBuffer.append(text.substring(length - 2, length))
            } else if (length / 2 > 1) {
                stringBuffer.append(text.substring(0, 1))
                for (i in 0 until length - 2)
                    stringBuffer.append("*")
                stringBuffer.append(text.substring(length - 1, length))
            } else {
                // Lengths 1 to 3 keep only the first character: "abc" becomes "a**".
                stringBuffer.append(text.substring(0, 1))
                for (i in 0 until length - 1)
                    stringBuffer.append("*")
            }
            return stringBuffer.toString()
        }

        /*** 将字符串转换为Unicode编码的字符串
         *
         * @param s 本地编码字符串
         * @return Unicode编码字符串
         */
        @JvmStatic
        fun getStringToUnicode(s: String): String {
            // This is only the starting capacity; each input char actually emits 6 characters.
            val sb = StringBuilder(s.length * 3)
            for (c in s.toCharArray()) {
                sb.append("\\u")
                sb.append(Character.forDigit(c.toInt() ushr 12 and 0x0F, 16)) //取16进制最高位-个数
                sb.append(Character.forDigit(c.toInt() ushr 8 and 0x0F, 16)) //取16进制次高位-个数
                sb.append(Character.forDigit(c.toInt() ushr 4 and 0x0F, 16)) //取16进制次低位-个数
                sb.append(Character.forDigit(c.toInt() and 0x0F, 16)) //取16进制最低位-个数
            }
            return sb.toString()
        }

        /*** 将Unicode编码的字符串转换为本地编码的字符串
         *
         * @param unicode
         * *Unicode编码字符串
         * * *@return 本地编码字符串
         */
        @JvmStatic
        fun getUnicodeToString(unicode: String): String {
            try {
                val sb = StringBuffer()
                val len = unicode.length
                var i = 0
                while (i < len) {
                    if (unicode[i] == '\\') {
                        // Requires i + 6 <= len, so a full six-character escape fits. A backslash
                        // nearer the end is copied as plain text.
                        if (i < len - 5) {
                            if (unicode[i + 1] == 'u' || unicode[i + 1] == 'U')
                            //代表Unicode编码字符串
                                try {
                                    // Adding 5 here, plus the i++ at the loop end, skips all six
                                    // escape characters.
                                    sb.append(Integer.parseInt(unicode.substring(i + 2, i + 6), 16).toChar())
                                    i += 5
                                } catch (e: NumberFormatException) {
                                    try {
                                        sb.append(Integer.parseInt(unicode.substring(i + 2, i + 5), 16).toChar())
                                        i += 4
                                    } catch (no: NumberFormatException) {
                                        try {
                                            sb.append(Integer.parseInt(unicode.substring(i + 2, i + 4), 16).toChar())
                                            i += 3
                                        } catch (numberFormatException: NumberFormatException) {
                                            try {
                                                sb.append(Integer.parseInt(unicode.substring(i + 2, i + 3), 16).toChar())
                                                i += 2
                                            } catch (f: NumberFormatException) {
                                                // No run of hex digits parsed, so only the backslash
                                                // is copied. The 'u' and the characters after it are
                                                // then copied as ordinary text on later passes.
                                                sb.append(unicode[i])
                                            }

                                        }

                                    }

                                }

                            else
                                sb.append(unicode[i])
                        } else
                            sb.append(unicode[i])
                    } else
                        sb.append(unicode[i])
                    i++
                }
                return sb.toString()
            } catch (e: Exception) {
                // Any other failure returns the input unchanged.
                return unicode
            }

        }
    }
}
