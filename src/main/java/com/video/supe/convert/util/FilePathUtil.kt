/*
 * Picks a writable directory for app files and reports free and total space on a path. When the
 * device looks rooted, the companion's init block parses the system vold.fstab once into a list of
 * mount points. getRootDir and getAppDir fall back to that list when external storage is
 * unavailable or short of space. getLeftSpace supplies the free-space checks, and getDownDir
 * builds on getAppDir, creating the chosen directory if it is missing. mVolds is the only shared
 * state; it is filled once at initialization and only read afterwards.
 */
package com.video.supe.convert.util

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader

// 文件路径帮助类。
class FilePathUtil {

    companion object {
        /**
         * Prefix of the fstab lines that describe a mountable volume; every other line is skipped.
         */
        private val DEV_MOUNT = "dev_mount"
        /**
         * Mount entries parsed from vold.fstab; it stays an empty list when the device is not
         * rooted or the file can't be read, so the loops over it simply fall through.
         */
        private var mVolds: ArrayList<VoldFstab>? = null

        /**
         * Runs once, when the companion is first touched, so mVolds is filled before any method
         * iterates it.
         */
        init {
            mVolds = ArrayList()
            if (isRoot()) {
                Log.i("tag","==========is root")
                try {
                    val rootDirectory = Environment.getRootDirectory()
                    // With a root directory of /system this gives /system/etc/vold.fstab.
                    val fstabPath = rootDirectory.absoluteFile.toString() + File.separator + "etc" + File.separator + "vold.fstab"
                    val file = File(fstabPath)
                    BufferedReader(FileReader(file)).use { br ->
                        var line: String? = br.readLine()
                        while (line != null) {
                            // Trimming strips leading spaces, tabs and other control characters so
                            // indented dev_mount lines still match the prefix check.
                            line = line.trim { it <= ' ' }
                            if (line.startsWith(DEV_MOUNT)) {
                                // A line such as "dev_mount sdcard /mnt/sdcard:auto 1 /devices/x"
                                // splits into [dev_mount, sdcard, /mnt/sdcard:auto, 1,
                                // /devices/x]; a line with fewer than five fields throws, and the
                                // catch below ends parsing while keeping the entries already
                                // added.
                                val split = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                val fstab = VoldFstab()

                                fstab.mLabel = split[1]
                                // Only the text before the first colon is kept, so
                                // /mnt/sdcard:auto gives /mnt/sdcard.
                                fstab.mMountPoint = split[2].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                                fstab.mPart = split[3]
                                fstab.mSysfs = split[4].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                mVolds!!.add(fstab)
                            }
                            line = br.readLine()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else{
                Log.i("tag","==========no root")
            }
        }

        /**
         * True when su exists in either bin directory and its ls -l listing shows owner execute or
         * setuid.
         */
        fun isRoot(): Boolean {
            return (File("/system/bin/su").exists() && isExecutable("/system/bin/su")) || File("/system/xbin/su").exists() && isExecutable("/system/xbin/su")
        }

        /**
         * Tries, in order: primary external storage when mounted, the first parsed mount point the
         * process can read, write and execute, and then the app's internal files directory; it
         * returns null only when all of these fail and context is null.
         */
        fun getRootDir(context: Context?): String? {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                return Environment.getExternalStorageDirectory().absolutePath
            }

            for (fstab in mVolds!!) {
                val file = File(fstab.mMountPoint)
                if (file.exists() && file.canRead() && file.canWrite() && file.canExecute()) {
                    return file.absolutePath
                }
            }

            return if (context != null) {
                context.filesDir.absolutePath
            } else {
                Log.e("", "Context is null")
                null
            }
        }

        /**
         * 获取剩余大小
         */
        @JvmStatic
        fun getLeftSpace(directory: String): Long {
            // An empty path, or any StatFs failure such as a missing directory, reports 0 bytes.
            if (TextUtils.isEmpty(directory)) return 0
            try {
                val statFs = StatFs(directory)
                val blockSize = statFs.blockSize.toLong()
                val availableBlocks = statFs.availableBlocks.toLong()
                // With 4096-byte blocks and 1000 available blocks this returns 4,096,000 bytes.
                return (blockSize * availableBlocks)
            } catch (e: Exception) {
            }
            return 0
        }

        /**
         * 获取总内存空间。
         */
        @JvmStatic
        fun getTotalSpace(directory: String): Long {
            if (TextUtils.isEmpty(directory)) return 0
            try {
                val statFs = StatFs(directory)
                val blockSize = statFs.blockSize.toLong()
                val blockCount = statFs.blockCount.toLong()
                // Same computation as getLeftSpace, but over all blocks, free or used.
                return (blockSize * blockCount)
            } catch (e: Exception) {
            }
            return 0
        }

        private fun isExecutable(filePath: String): Boolean {
            var process: Process? = null
            try {
                // Only the first output line is read, e.g. -rwsr-xr-x; index 3 is the owner
                // execute column, where s marks setuid and x plain execute.
                process = Runtime.getRuntime().exec("ls -l $filePath")
                // 获取返回值字符串
                val `in` = BufferedReader(InputStreamReader(process.inputStream))
                val str = `in`.readLine()
                // No output, or output shorter than four characters, counts as not executable.
                return !(str == null || str.length < 4) && (((str[3] == 's') || (str[3] == 'x')))
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            } finally {
                process?.destroy()
            }
        }
         // 返回应用的目录，当设备没外部存储的时候，找应用数据目录。
        @JvmStatic
         fun getAppDir(context: Context): String? {
            // 如果存在外部存储，则优先使用外部存储。
            val externalCacheDir = context.externalCacheDir
            if (externalCacheDir != null) {
                val path = externalCacheDir.path
                // Bytes are divided down to whole megabytes, so 52,428,800 bytes gives 50, which
                // fails; strictly more than 50 MB free is required.
                if (getLeftSpace(path) / 1024 / 1024 > 50) {
                    return path
                }
            }
            // 如果外部存储的空间不足50M了。
            // 则判断其它存储空间是否充足。
            for (fstab in mVolds!!) {
                val file = File(fstab.mMountPoint)
                if (file.exists() && file.canRead() && file.canWrite() && file.canExecute()) {
                    val filePath = file.absolutePath
                    if (getLeftSpace(filePath) / 1024 / 1024 > 50) {
                        return filePath
                    }
                }
            }
            // 最后找应用的缓存目录，如果这也不够了。
            // 那只能，说无法使用了。
            val cacheDir = context.cacheDir
            val filePath = cacheDir.path
            if (getLeftSpace(filePath) / 1024 / 1024 > 50) {
                return filePath
            }
            // Reached only when no candidate has more than 50 MB free; the toast is shown on the
            // caller's thread before null is returned.
            Toast.makeText(context, "手机存储空间不足!", Toast.LENGTH_SHORT).show()
            return null
        }

        @JvmStatic
        fun getDownDir(context: Context): String? {
            // A null result from getAppDir passes straight through; otherwise a missing directory
            // is created, and the same path is returned whether or not mkdirs succeeds.
            val appDir = getAppDir(context)
            if (!TextUtils.isEmpty(appDir)) {
                val file = File(appDir as String)
                if (file.exists() && file.isDirectory) {
                    return appDir
                } else {
                    file.mkdirs()
                }
            }
            return appDir
        }
    }

    /**
     * Holds one dev_mount line from vold.fstab; getRootDir and getAppDir read only mMountPoint.
     */
    private class VoldFstab {
        var mLabel: String? = null
        var mMountPoint: String? = null
        var mSysfs: Array<String>? = null
        var mPart: String? = null
    }

}
