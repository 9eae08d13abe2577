/*
 * Checks DetailActivity and the request handling of DetailService and VideoService against
 * ContentServer, a local HTTP server that serves article files from a directory. The server is
 * started once per class and its port is written into the api2.url system property, which the app
 * reads as its API base. @Before touches it so that the property is set before any screen or
 * service makes a request. Callbacks record codes and messages in lists, and the tests wait on
 * those lists, because answers return on other threads.
 */
package com.video.supe.convert

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.widget.TextView
import com.video.supe.convert.activity.BaseWebActivity
import com.video.supe.convert.activity.DetailActivity
import com.video.supe.convert.http.DetailService
import com.video.supe.convert.http.VideoService
import com.video.supe.convert.net.BaseCallBack
import com.video.supe.convert.net.entity.BaseResult
import com.tjkx.app.news.base.net.call.BaseObserver
import contentserver.ContentServer
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NewsDetailTest {
    companion object {
        /** The content API stand-in, started once; the app is pointed at it by its setting. */
        val server by lazy {
            ContentServer.start(0, File("stubs/contentserver/articles")).also {
                System.setProperty("api2.url", "http://127.0.0.1:${it.address.port}/api/app/")
            }
        }
    }

    @Before
    fun startServer() {
        // Only reading the value is needed: the first read starts the server and sets the
        // property.
        server
    }

    private fun detail(id: Long) = Robolectric.buildActivity(DetailActivity::class.java,
            Intent().putExtra("id", id)).setup().get()

    @Test
    fun knownIdShowsTheArticle() {
        val activity = detail(1)
        val title = activity.findViewById<TextView>(R.id.at_title)
        // The title stays empty until the response has been applied on the main thread.
        waitFor { title.text.isNotEmpty() }
        assertEquals("短视频剪辑入门", title.text.toString())
        assertEquals("128 阅读      2026-12-01", activity.findViewById<TextView>(R.id.read).text.toString())
        val body = activity.findViewById<TextView>(R.id.content).text as Spanned
        assertTrue(body.toString().contains("裁剪、压缩、变速和滤镜是最常用的四种处理。"))

        // single() fails if the body holds no image or more than one.
        val image = body.getSpans(0, body.length, ImageSpan::class.java).single()
        assertTrue(image.source!!.endsWith("/image/article_1.png"))
        // The clickable span over the same range as the image must open BaseWebActivity with the
        // image source as its url extra.
        body.getSpans(body.getSpanStart(image), body.getSpanEnd(image), ClickableSpan::class.java).single()
                .onClick(activity.findViewById(R.id.content))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(BaseWebActivity::class.java.name, opened.component!!.className)
        assertEquals(image.source, opened.getStringExtra("url"))
    }

    @Test
    fun unknownIdLeavesTheScreenEmpty() {
        // Id 99 is not among the articles the server holds.
        val activity = detail(99)
        val codes = ArrayList<Int>()
        // The activity's own request gives the test no hook, so a second request for the same id
        // is made and its callback awaited before the empty views are checked.
        DetailService().getDetail(99, callback(codes))
        waitFor { codes.isNotEmpty() }
        assertEquals("", activity.findViewById<TextView>(R.id.at_title).text.toString())
        assertEquals("", activity.findViewById<TextView>(R.id.content).text.toString())
    }

    /**
     * error records both code and message, while success records 0, so any outcome ends a wait;
     * messages defaults to a list nobody reads.
     */
    private fun callback(codes: MutableList<Int>, messages: MutableList<String?> = ArrayList()) = object : BaseCallBack {
        override fun error(code: Int, msg: String?) {
            codes.add(code)
            messages.add(msg)
        }

        override fun success(obj: Any?) {
            codes.add(0)
        }
    }

    @Test
    fun failuresReachTheCallerWithTheirCodes() {
        val codes = ArrayList<Int>()
        val messages = ArrayList<String?>()
        // A result with success set but statusCode 500 must still reach error, with code 500 and
        // the expected failure message.
        DetailService().request(Observable.just(BaseResult().apply { success = true; statusCode = 500 }), callback(codes, messages))
        waitFor { codes.isNotEmpty() }
        assertEquals(listOf(500), codes)
        assertEquals(listOf<String?>("获取失败"), messages)

        // a path the server does not answer: the HTTP status reaches the caller
        VideoService().getVideoList(1, 10, callback(codes))
        waitFor { codes.size == 2 }
        assertEquals(404, codes[1])

        // a failure with no HTTP status: its own code and the exception's message
        DetailService().request(Observable.error(java.io.IOException("connection reset")), callback(codes, messages))
        waitFor { codes.size == 3 }
        // With no HTTP status to pass on, BaseObserver.ERROR_CODE is used and the message is the
        // exception's own.
        assertEquals(BaseObserver.ERROR_CODE, codes[2])
        assertEquals("connection reset", messages.last())
    }
}
