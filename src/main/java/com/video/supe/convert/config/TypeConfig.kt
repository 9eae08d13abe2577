/*
 * Numbers the video editing operations 1 to 7 as distinct Int constants, which callers can compare
 * or switch on.
 */
package com.video.supe.convert.config

class TypeConfig {
    companion object {
        /**裁剪*/
        const val CAIJIAN = 1
        /**压缩*/
        const val YASUO = 2
        /**变速*/
        const val BIANSU = 3
        /**分离*/
        const val FENLI = 4
        /**背景音乐*/
        const val BGMIC = 5
        /**滤镜*/
        const val LVJING = 6
        /**合成*/
        const val HECHENG = 7
    }
}
