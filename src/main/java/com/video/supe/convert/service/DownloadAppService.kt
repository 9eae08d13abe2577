/*
 * Downloads an APK on the IntentService worker and reports on it over EventBus with ArrayMap
 * messages keyed by ver_action. startDownload gives a DownloadAppHelper a listener that updates
 * the progress fields, posts start, throttled progress and stop events, and installs the file once
 * the transfer is done.
 */
package com.video.supe.convert.service

import android.app.IntentService
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import android.util.ArrayMap
import com.orhanobut.logger.Logger
import com.video.supe.convert.net.down.DownProgressListener
import com.video.supe.convert.net.down.DownloadAppHelper
import com.video.supe.convert.net.down.config.AppDownInfo
import com.video.supe.convert.util.AppUtil
import com.video.supe.convert.util.FilePathUtil
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadAppService : IntentService("DownLoadService") {

    /**
     * Appended to the download directory, so it needs its leading slash, and every run writes to
     * the same file.
     */
    private var apkPath = "/app_new.apk"


    private var nowDownLength: Long = 0
    private var nowContentLength: Long = 0
    private var nowTime: Long = 0

    private var isDone: Boolean = false//下载是否结束
    private var appHelper: DownloadAppHelper? = null
    private var downProgress: Int = 0


    /**
     * If the intent is null, version is null and url is empty, and startDownload is still called
     * with them.
     */
    override fun onHandleIntent(intent: Intent?) {

        Logger.d("onHandleIntent")


        val version: Long? = intent?.getLongExtra("version", 0)
        val url: String = intent?.getStringExtra("url") ?: ""

        startDownload(version, url)

    }


    override fun onCreate() {
        EventBus.getDefault().register(this)
        Logger.d("onCreate")
        super.onCreate()
    }


    override fun onBind(intent: Intent): IBinder {
        return Binder()
    }

    override fun onUnbind(intent: Intent): Boolean {
        Logger.d("onUnbind")

        return super.onUnbind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }

    private fun startDownload(version: Long?, url: String) {

        //获取下载后apk所在的路径
        val downDir = FilePathUtil.getDownDir(this)

        // Without a download directory nothing starts and no event is posted.
        if (TextUtils.isEmpty(downDir)) {
            return
        }

        val path = downDir!! + apkPath

        val file = File(path)
        // This same object is passed to execute and read in update, where its stored lengths are
        // combined with the reported ones.
        val finalDownInfo = AppDownInfo()

        if (file.exists()) {
            file.delete()
        }

        appHelper =
                DownloadAppHelper.Builder().setPath(path).setDownLoadListener(object : DownProgressListener {
                    override fun onStart() {
                        val arrayMap = ArrayMap<String, Any>()
                        arrayMap["ver_action"] = "ver_down_start"
                        EventBus.getDefault().post(arrayMap)
                    }

                    override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {

                        isDone = done

                        nowDownLength = bytesRead + finalDownInfo.downloadLength

                        // The larger length is used, so a stored 0 and a reported 5,000,000 give
                        // 5,000,000.
                        nowContentLength = if (finalDownInfo.contentLength >= contentLength) finalDownInfo.contentLength else contentLength

                        val current = System.currentTimeMillis()
                        // Progress is posted at most once per second, and because nowTime starts
                        // at 0 the first update posts.
                        if (nowTime <= current - 1000) {
                            nowTime = current
                            // For example, 3,000,000 of 5,000,000 bytes gives 60.
                            downProgress = (nowDownLength * 100.0 / nowContentLength).toInt()

                            val arrayMap = ArrayMap<String, Any>()
                            arrayMap["ver_progress"] = downProgress
                            arrayMap["ver_action"] = "ver_down_progress"

                            EventBus.getDefault().post(arrayMap)
                        }
                    }

                    // Cancel, completion and error all post ver_stopService, so subscribers cannot
                    // tell them apart by action.
                    override fun cancel(downLength: Long, contentLength: Long) {
                        val arrayMap = ArrayMap<String, Any>()
                        arrayMap["ver_action"] = "ver_stopService"
                        EventBus.getDefault().post(arrayMap)
                    }

                    override fun onCompleted() {
                        val arrayMap = ArrayMap<String, Any>()
                        arrayMap["ver_action"] = "ver_stopService"
                        EventBus.getDefault().post(arrayMap)

                        // Installs only if the last update reported done; otherwise only the stop
                        // event goes out.
                        if (!isDone) {
                            return
                        }

                        // Plain this would be the listener object, so the service is named
                        // explicitly.
                        AppUtil.installApk(path, this@DownloadAppService)//输入文件全路径
                    }

                    override fun onError(err: String) {
                        val arrayMap = ArrayMap<String, Any>()
                        arrayMap["ver_action"] = "ver_stopService"
                        EventBus.getDefault().post(arrayMap)
                    }
                }).setUrl(url).create()

        appHelper!!.execute(finalDownInfo)
    }


    override fun onDestroy() {
        Logger.d("onDestroy")
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventData(map: ArrayMap<String, Any>) {

    }
}
