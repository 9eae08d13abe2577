/*
 * Covers the tools tab, the video album it opens for each tool type and the tool screens, with
 * real files made by ffmpeg and checked with ffprobe. All paths lie under Robolectric's external
 * storage directory. The store holds one source video and one processed video under
 * ccplayer/video, so the album's two lists can be told apart. runTool starts a tool with a
 * videoPath extra, confirms any open dialog and waits until the screen finishes or shows an error
 * toast; on success the next activity is ManageDetailActivity with the output path.
 */
package com.video.supe.convert

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.video.supe.convert.activity.MainActivity
import com.video.supe.convert.activity.video.FilterActivity
import com.video.supe.convert.activity.video.FinishVideoActivity
import com.video.supe.convert.activity.video.ManageDetailActivity
import com.video.supe.convert.activity.video.SeparateActivity
import com.video.supe.convert.activity.video.SpeedActivity
import com.video.supe.convert.activity.video.VideoAlbumActivity
import com.video.supe.convert.activity.video.VideoTrimActivity
import com.video.supe.convert.activity.video.YaSuoActivity
import com.video.supe.convert.fragment.video.VideoToolFragment
import com.video.supe.convert.util.VideoInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    /**
     * A getter, so the directory is read again at each use.
     */
    private val root get() = Environment.getExternalStorageDirectory()

    /** Taps a tools-tab entry and returns the intent it started. */
    private fun tapTool(id: Int): Intent {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        // The navigation item is clicked first, to move to the tools page before an entry is
        // tapped.
        activity.findViewById<View>(R.id.navigation_toll).performClick()
        val tools = activity.supportFragmentManager.fragments.first { it is VideoToolFragment }
        tools.view!!.findViewById<View>(id).performClick()
        // Each call builds a new activity, so nextStartedActivity holds only this tap's intent.
        return shadowOf(activity).nextStartedActivity
    }

    /** The album of [type] with a source and a processed video in the store. */
    private fun album(type: Int): VideoAlbumActivity {
        grantStorage()
        // Only the source lies outside ccplayer/video, so the source list should hold 1 item and
        // the processed list the other.
        MediaStoreProvider.install(
                MediaStoreProvider.Video("$root/DCIM/source.mp4", "source.mp4", 3_000),
                MediaStoreProvider.Video("$root/ccplayer/video/speed/done.mp4", "done.mp4", 1_500))
        // The album is built from the intent the tools tab really sent, so the type extra is the
        // one the app set.
        val activity = Robolectric.buildActivity(VideoAlbumActivity::class.java, tapTool(idOf(type))).setup().get()
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        return activity
    }

    /**
     * Types run from 1, so type 1 is caijian, type 5 is bgmic and type 7 is hecheng.
     */
    private fun idOf(type: Int) = listOf(R.id.caijian, R.id.yasuo, R.id.biansu, R.id.fenli, R.id.bgmic, R.id.lvjing, R.id.hecheng)[type - 1]

    /**
     * press runs after setup, to pick options before the confirm dialog is answered.
     */
    private fun <T : Activity> runTool(cls: Class<T>, source: File, press: (T) -> Unit = {}): Pair<T, Intent?> {
        grantStorage()
        val activity = Robolectric.buildActivity(cls, Intent().putExtra("videoPath", source.path)).setup().get()
        press(activity)
        // Only a dialog that is still showing is confirmed; with none, nothing is clicked.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.sure)?.performClick()
        // A success finishes the tool and a failure shows a toast with the error prefix; 60 s
        // leaves room for the encoder.
        waitFor(60) { activity.isFinishing || lastToast()?.startsWith("出错了") == true }
        // nextStartedActivity is null when nothing was started, as after an error.
        return activity to shadowOf(activity).nextStartedActivity
    }

    private fun preview(result: Intent?): File {
        // The !! fails when a tool started nothing.
        assertEquals(ManageDetailActivity::class.java.name, result!!.component!!.className)
        return File(result.getStringExtra("videoPath"))
    }

    @Test
    fun toolsTabOpensAlbumWithTypeAndProcessedList() {
        (1..7).forEach { type ->
            val intent = tapTool(idOf(type))
            assertEquals(VideoAlbumActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("type", 0))
        }
        // The processed-videos entry opens FinishVideoActivity, not the album.
        assertEquals(FinishVideoActivity::class.java.name, tapTool(R.id.yichuli).component!!.className)
    }

    @Test
    fun albumSplitsSourceAndProcessedAndRoutesByType() {
        val activity = album(1)
        // The processed video appears only in finish_rcv, and with both lists filled neither empty
        // view shows.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.finish_rcv).adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty1).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty2).visibility)

        // Index i stands for type i + 1: null marks type 5, and type 7 is not in the list.
        val screens = listOf(VideoTrimActivity::class.java, YaSuoActivity::class.java, SpeedActivity::class.java,
                SeparateActivity::class.java, null, FilterActivity::class.java)
        screens.forEachIndexed { i, screen ->
            val picker = album(i + 1)
            picker.findViewById<RecyclerView>(R.id.recyclerView).layOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val next = shadowOf(picker).nextStartedActivity
            // For type 5 a tap starts nothing, shows the expected toast and leaves the album open.
            if (screen == null) {
                assertNull(next)
                assertEquals("暂未发现音乐", lastToast())
                assertFalse(picker.isFinishing)
            } else {
                assertEquals(screen.name, next.component!!.className)
                assertEquals("$root/DCIM/source.mp4", next.getStringExtra("videoPath"))
                // Every other type passes the source path to its screen and closes the album.
                assertTrue(picker.isFinishing)
            }
        }
    }

    @Test
    fun albumWithNoVideosShowsBothEmptyViews() {
        grantStorage()
        MediaStoreProvider.install()
        // The intent is built by hand with type 2; with an empty store both lists show their empty
        // views.
        val activity = Robolectric.buildActivity(VideoAlbumActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        waitFor { activity.findViewById<View>(R.id.empty1).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty2).visibility)
    }

    @Test
    fun compressWritesAPlayableFileAndOpensThePreview() {
        // The source lies in a folder whose name contains a space, so the tool must cope with
        // spaces in paths.
        val (_, result) = runTool(YaSuoActivity::class.java, makeVideo(File(root, "DCIM/my clips/in.mp4")))
        val out = preview(result)
        assertTrue(out.path, out.path.startsWith("$root/ccplayer/video/compress/"))
        assertTrue(probe(out).contains("codec_type=video"))
    }

    @Test
    fun compressOfAMissingFileEndsInErrorAndNoPreview() {
        // A missing input must end in the error toast, with no preview and the tool still open.
        val (activity, result) = runTool(YaSuoActivity::class.java, File(root, "DCIM/missing.mp4"))
        assertTrue(lastToast()!!.startsWith("出错了 onError："))
        assertNull(result)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun compressSizeFitsBothSidesWithin1280x720() {
        // The pairs show the rule: 1920×1080 scales by 2/3 to 1280×720; 2000×600 is bound by
        // width, 0.64 giving 1280×384; 1080×1920 turns the limit to 720×1280; 1000×1000 is bound
        // by 720 on both sides; 640×360 already fits and stays.
        val sizes = mapOf(listOf(1920, 1080) to listOf(1280, 720), listOf(2000, 600) to listOf(1280, 384),
                listOf(1080, 1920) to listOf(720, 1280), listOf(1000, 1000) to listOf(720, 720),
                listOf(640, 360) to listOf(640, 360))
        sizes.forEach { (source, out) -> assertEquals(out, VideoInfoUtil.getMinSize(source.toTypedArray()).toList()) }
    }

    @Test
    fun doubleSpeedHalvesTheVideo() {
        // k_2 picks double speed, so a 4-second source should come out about 2 seconds long.
        val (_, result) = runTool(SpeedActivity::class.java, makeVideo(File(root, "DCIM/my clips/in.mp4"), 4)) {
            it.findViewById<View>(R.id.k_2).performClick()
        }
        val video = probe(preview(result)).lines().first { it.contains("codec_type=video") }
        val seconds = video.substringAfter("duration=").toDouble()
        // The window 1.7 to 2.3 s leaves room for encoder rounding of the duration.
        assertTrue(video, seconds in 1.7..2.3)
    }

    @Test
    fun separateDropsTheAudio() {
        val source = makeVideo(File(root, "DCIM/my clips/in.mp4"))
        // The source is first shown to have audio, so an output without it proves the tool removed
        // it.
        assertTrue(probe(source).contains("codec_type=audio"))
        val out = probe(preview(runTool(SeparateActivity::class.java, source).second))
        assertTrue(out, out.contains("codec_type=video") && !out.contains("codec_type=audio"))
    }

    @Test
    fun previewCancelDeletesAndSureKeepsAndAnnounces() {
        grantStorage()
        // The files sit under ccplayer/video/compress, as a compress result would.
        val dropped = makeVideo(File(root, "ccplayer/video/compress/a.mp4"), 1)
        val cancel = Robolectric.buildActivity(ManageDetailActivity::class.java,
                Intent().putExtra("videoPath", dropped.path)).setup().get()
        // Cancel deletes the file and closes the preview.
        cancel.findViewById<View>(R.id.cancel).performClick()
        assertFalse(dropped.exists())
        assertTrue(cancel.isFinishing)

        val kept = makeVideo(File(root, "ccplayer/video/compress/b.mp4"), 1)
        val sure = Robolectric.buildActivity(ManageDetailActivity::class.java,
                Intent().putExtra("videoPath", kept.path)).setup().get()
        // Sure keeps the file, closes the preview and asks the media scanner to add the path.
        sure.findViewById<View>(R.id.sure).performClick()
        assertTrue(kept.exists())
        assertTrue(sure.isFinishing)
        val scan = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        assertEquals(kept.path, scan.data!!.path)
    }
}
