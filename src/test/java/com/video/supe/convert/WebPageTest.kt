/*
 * Checks the web page screen, the app download service and the two download helpers against a
 * local MockWebServer. Downloads finish off the test thread. download() therefore registers an
 * Events subscriber on the default EventBus, collects the ver_action value of each posted ArrayMap
 * and waits until ver_stopService arrives. The helper tests pass in a Calls listener and poll its
 * list instead. Each test queues its responses before calling start() on the server, and stop()
 * shuts the server down after every test.
 */
package com.video.supe.convert

import android.content.Intent
import android.util.ArrayMap
import android.widget.TextView
import com.video.supe.convert.activity.BaseWebActivity
import com.video.supe.convert.dialog.DownFileProgressDialog
import com.video.supe.convert.net.down.DownProgressListener
import com.video.supe.convert.net.down.DownloadAppHelper
import com.video.supe.convert.net.down.DownloadFileHelper
import com.video.supe.convert.net.down.config.AppDownInfo
import com.video.supe.convert.service.DownloadAppService
import kotlinx.android.synthetic.main.activity_base_web.*
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server with an empty
     * queue and a new port.
     */
    private val server = MockWebServer()

    /**
     * Records ver_action from every ArrayMap posted while registered. A map without that key adds
     * null.
     */
    class Events {
        // Synchronized because the subscriber runs on the posting thread while the test thread
        // reads the list.
        val actions: MutableList<Any?> = Collections.synchronizedList(ArrayList())

        @Subscribe
        fun on(map: ArrayMap<String, Any>) {
            actions.add(map["ver_action"])
        }
    }

    /** A download listener that notes each call but progress. */
    class Calls : DownProgressListener {
        /**
         * Synchronized for the same reason as Events.actions: the helpers call back from their own
         * threads.
         */
        val list: MutableList<String> = Collections.synchronizedList(ArrayList())
        override fun onStart() { list.add("start") }
        override fun update(downloadLength: Long, contentLength: Long, done: Boolean) {}
        override fun cancel(downloadLength: Long, contentLength: Long) { list.add("cancel") }
        override fun onError(message: String) { list.add("error $message") }
        override fun onCompleted() { list.add("completed") }
    }

    @After
    fun stop() = server.shutdown()

    /**
     * A target path in the application's cache folder, so downloads write only under Robolectric's
     * app directories.
     */
    private fun saveTo(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).path

    /**
     * Promises a 100,000-byte body but drops the socket partway through it, so the client gets a
     * short read.
     */
    private fun cutShort() = MockResponse().setBody(Buffer().write(ByteArray(100_000)))
            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)

    @Test
    fun pageLoadsWithSchemeAddedAndBackCloses() {
        server.start()
        val address = "127.0.0.1:${server.port}/page.html"
        val activity = Robolectric.buildActivity(BaseWebActivity::class.java, Intent().putExtra("url", address)).setup().get()
        assertEquals("http://$address", activity.web.url)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * The response must be queued before start(). startCommand(0, 1) passes flags 0 and start id
     * 1.
     */
    private fun download(response: MockResponse): Events {
        server.enqueue(response)
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // the device has room in its cache folders: the host's part
        listOfNotNull(app.externalCacheDir, app.cacheDir).forEach { ShadowStatFs.registerStats(it, 100_000, 100_000, 100_000) }
        val events = Events()
        EventBus.getDefault().register(events)
        Robolectric.buildService(DownloadAppService::class.java,
                Intent().putExtra("url", server.url("/files/app.apk").toString())).create().startCommand(0, 1)
        // Waiting for ver_stopService means every earlier event is already recorded. Unregistering
        // afterwards stops this subscriber from hearing posts made later.
        waitFor { events.actions.contains("ver_stopService") }
        EventBus.getDefault().unregister(events)
        return events
    }

    @Test
    fun downloadSavesTheApkAndHandsItToTheInstaller() {
        // 100,000 bytes cycling through 0 to 250, so a lost or reordered chunk changes the bytes
        // compared below.
        val bytes = ByteArray(100_000) { (it % 251).toByte() }
        val events = download(MockResponse().setBody(Buffer().write(bytes)))
        // distinct() folds the repeated progress events into one, so the check holds for any
        // number of progress posts while fixing the order of first appearance.
        assertEquals(listOf("ver_down_start", "ver_down_progress", "ver_stopService"), events.actions.distinct())
        val app = RuntimeEnvironment.getApplication()
        // The apk is expected under app_new.apk in the external cache folder, not under the url's
        // file name app.apk.
        assertArrayEquals(bytes, File(app.externalCacheDir, "app_new.apk").readBytes())
        // Takes the next intent started from the application. The installer is expected as
        // ACTION_VIEW on a content uri from the app's file provider.
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        assertEquals("com.video.supe.convert.fileProvider", install.data!!.authority)
    }

    @Test
    fun downloadOfAMissingFileStopsAndInstallsNothing() {
        val events = download(MockResponse().setResponseCode(404))
        assertEquals("ver_stopService", events.actions.last())
        // null means no activity was started, so nothing was handed to an installer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aDownloadCutShortIsReportedAsAnError() {
        // MockWebServer serves queued responses in order: the first goes to the app helper, the
        // second to the file helper.
        server.enqueue(cutShort())
        server.enqueue(cutShort())
        server.start()
        val app = Calls()
        DownloadAppHelper.Builder().setPath(saveTo("app.apk")).setDownLoadListener(app)
                .setUrl(server.url("/files/app.apk").toString()).create().execute(AppDownInfo())
        // More than one entry means start plus a final call. Subtracting "start" removes its one
        // occurrence and leaves only the outcome.
        waitFor { app.list.size > 1 }
        assertEquals(listOf("error 下载中断"), app.list - "start")

        val file = Calls()
        DownloadFileHelper.Builder().setPath(saveTo("file.bin")).setDownLoadListener(file)
                .setUrl(server.url("/files/file.bin").toString()).create().execute()
        waitFor { file.list.contains("completed") }
        // The file helper reports the error and then completed as well, so completed alone does
        // not show the file is whole.
        assertEquals(listOf("error 下载中断", "completed"), file.list - "start")
    }

    @Test
    fun cancelByUrlStopsAFileDownload() {
        // 1,000,000 bytes sent 16,384 at a time with 50 ms pauses makes about 62 chunks and
        // roughly 3.1 s, long enough to cancel midway.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(1_000_000))).throttleBody(16_384, 50, TimeUnit.MILLISECONDS))
        server.start()
        val url = server.url("/files/file.bin").toString()
        val saved = File(saveTo("slow.bin"))
        val helper = DownloadFileHelper.Builder().setPath(saved.path).setUrl(url).create()
        helper.execute()
        // Waiting for the first bytes makes the cancel land during the transfer.
        waitFor { saved.length() > 0 }
        helper.setCancel(url)
        // 300 ms lets any write in progress finish. Over the next 700 ms about 14 more chunks
        // would arrive if the download kept going, so the length must stay the same.
        Thread.sleep(300)
        val length = saved.length()
        Thread.sleep(700)
        assertEquals(length, saved.length())
        // A length below the full size shows the cancel cut the transfer short.
        assertTrue(length < 1_000_000)
    }

    @Test
    fun pageShowsDownloadProgress() {
        val activity = Robolectric.setupActivity(BaseWebActivity::class.java)
        // ver_down_start posted on the default EventBus is expected to open a
        // DownFileProgressDialog, which is taken as the latest dialog shown.
        EventBus.getDefault().post(ArrayMap<String, Any>().apply { put("ver_action", "ver_down_start") })
        val dialog = ShadowDialog.getLatestDialog() as DownFileProgressDialog
        assertTrue(dialog.isShowing)
        EventBus.getDefault().post(ArrayMap<String, Any>().apply {
            put("ver_action", "ver_down_progress")
            put("ver_progress", 40)
        })
        // A ver_progress of 40 is expected to appear as 40 % in the dialog.
        assertEquals("40 %", dialog.findViewById<TextView>(R.id.progress_text).text.toString())
        activity.finish()
    }
}
