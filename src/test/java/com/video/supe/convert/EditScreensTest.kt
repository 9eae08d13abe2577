/*
 * Robolectric tests that drive the trim, filter and processed-list screens end to end: they
 * confirm dialogs, wait for the started activity, and check output paths, durations and shown
 * text. Storage permission is granted first in each test, and media metadata or MediaStore rows
 * are installed before the screen under test starts.
 */
package com.video.supe.convert

import android.content.Intent
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.video.supe.convert.activity.MainActivity
import com.video.supe.convert.activity.video.FilterActivity
import com.video.supe.convert.activity.video.FinishVideoActivity
import com.video.supe.convert.activity.video.ManageDetailActivity
import com.video.supe.convert.activity.video.VideoInfoDetailActivity
import com.video.supe.convert.activity.video.VideoTrimActivity
import com.video.supe.convert.fragment.video.VideoToolFragment
import com.video.supe.convert.model.LocalVideoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION

@RunWith(RobolectricTestRunner::class)
class EditScreensTest {
    private val root get() = Environment.getExternalStorageDirectory()

    private fun sureAndWait(activity: android.app.Activity): File {
        // Presses sure on the newest dialog to start ffmpeg, then waits for the activity to
        // finish, which the screens do only in onFinish.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        waitFor(60) { activity.isFinishing }
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ManageDetailActivity::class.java.name, preview.component!!.className)
        // The output path comes from the videoPath extra that onFinish puts on the
        // ManageDetailActivity intent.
        return File(preview.getStringExtra("videoPath"))
    }

    /**
     * Takes the first line mentioning the video stream and parses the number after duration= on
     * that same line, so the probe output must keep both on one line.
     */
    private fun videoDuration(file: File) = probe(file).lines().first { it.contains("codec_type=video") }
            .substringAfter("duration=").toDouble()

    @Test
    fun trimCutsTheChosenSpan() {
        grantStorage()
        // The folder name has a space; it survives because each ffmpeg argument is its own array
        // element.
        val source = makeVideo(File(root, "DCIM/my clips/in.mp4"), 3)
        // the host's media framework reports the file's length
        ShadowMediaMetadataRetriever.addMetadata(source.path, METADATA_KEY_DURATION, "3000")
        val trim = Robolectric.buildActivity(VideoTrimActivity::class.java,
                Intent().putExtra("videoPath", source.path).putExtra("type", 1)).setup().get()
        assertEquals("时长：00:03", trim.findViewById<TextView>(R.id.length).text.toString())
        trim.findViewById<SeekBar>(R.id.start).progress = 1000
        trim.findViewById<SeekBar>(R.id.end).progress = 2000
        trim.findViewById<View>(R.id.next).performClick()
        // Start 1000 and end 2000 run ffmpeg with -ss 1.0 and -t 1.0, so the check below allows a
        // band around one second.
        val out = sureAndWait(trim)
        assertTrue(out.path, out.path.startsWith("$root/ccplayer/video/trim/"))
        assertTrue(videoDuration(out) in 0.7..1.3)
    }

    @Test
    fun trimWithEndBeforeStartRunsNothing() {
        grantStorage()
        ShadowMediaMetadataRetriever.addMetadata("$root/DCIM/x.mp4", METADATA_KEY_DURATION, "3000")
        val trim = Robolectric.buildActivity(VideoTrimActivity::class.java,
                Intent().putExtra("videoPath", "$root/DCIM/x.mp4")).setup().get()
        // Start after end fails the check before any dialog is built, so no ffmpeg run and no
        // output happen.
        trim.findViewById<SeekBar>(R.id.start).progress = 2000
        trim.findViewById<SeekBar>(R.id.end).progress = 1000
        trim.findViewById<View>(R.id.next).performClick()
        assertEquals("结束时间需晚于开始时间", lastToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun filterListsFiltersAndBlackAndWhiteWritesAFile() {
        grantStorage()
        val source = makeVideo(File(root, "DCIM/my clips/in.mp4"), 1)
        val filter = Robolectric.buildActivity(FilterActivity::class.java,
                Intent().putExtra("videoPath", source.path).putExtra("type", 6)).setup().get()
        val grid = filter.findViewById<RecyclerView>(R.id.rcv).layOut()
        // Five entries are hard-coded in FilterActivity.initView.
        assertEquals(5, grid.adapter!!.itemCount)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("黑白", first.findViewById<TextView>(R.id.name).text.toString())
        // The first cell holds hue=s=0; sureAndWait below needs its confirm dialog to be the
        // newest one.
        first.performClick()
        val out = sureAndWait(filter)
        assertTrue(out.path, out.path.startsWith("$root/ccplayer/video/filter/") && out.length() > 0)
    }

    @Test
    fun processedListShowsOnlyProcessedVideos() {
        grantStorage()
        MediaStoreProvider.install(
                MediaStoreProvider.Video("$root/DCIM/source.mp4", "source.mp4", 3_000),
                MediaStoreProvider.Video("$root/ccplayer/video/trim/done.mp4", "done.mp4", 1_000))
        val main = Robolectric.setupActivity(MainActivity::class.java)
        val tools = main.supportFragmentManager.fragments.first { it is VideoToolFragment }
        tools.view!!.findViewById<View>(R.id.yichuli).performClick()
        val list = Robolectric.buildActivity(FinishVideoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.rcv)
        // Loading finishes asynchronously on an io thread, so the test polls instead of asserting
        // at once.
        waitFor { grid.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, list.findViewById<View>(R.id.empty).visibility)
        val cell = grid.layOut().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("done.mp4", cell.findViewById<TextView>(R.id.name).text.toString())
        cell.performClick()
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(VideoInfoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("$root/ccplayer/video/trim/done.mp4", (detail.getSerializableExtra("info") as LocalVideoModel).videoPath)

        // Reinstalling with only the source video leaves nothing matching, so a fresh screen must
        // show the empty view.
        MediaStoreProvider.install(MediaStoreProvider.Video("$root/DCIM/source.mp4", "source.mp4", 3_000))
        val none = Robolectric.setupActivity(FinishVideoActivity::class.java)
        waitFor { none.findViewById<View>(R.id.empty).visibility == View.VISIBLE }
    }
}
