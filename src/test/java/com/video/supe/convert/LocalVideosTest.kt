/*
 * Drives the local video list of MainActivity through Robolectric, with storage permission granted
 * or denied and MediaStoreProvider filled with videos whose files live in a temporary folder. Each
 * test installs the store contents, starts the activity, finds its VideoListFragment and waits on
 * the main looper until the background scan has filled the grid or shown the empty view. Rows are
 * read only after a forced layout, so view holders exist. The tests cover duration text, the empty
 * and refused states, the detail screen with its share chooser, a scan that ends after the
 * activity is destroyed, and long-press deletion.
 */
package com.video.supe.convert

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.video.supe.convert.activity.MainActivity
import com.video.supe.convert.activity.video.VideoInfoDetailActivity
import com.video.supe.convert.fragment.video.VideoListFragment
import com.video.supe.video.video.DetailVideoPlayer
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Collections
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class LocalVideosTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * setupActivity runs create, start and resume, so the list fragment must already be attached
     * when it returns, or first throws.
     */
    private fun startList(): VideoListFragment {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        return activity.supportFragmentManager.fragments.first { it is VideoListFragment } as VideoListFragment
    }

    private fun grid(fragment: VideoListFragment) = fragment.view!!.findViewById<RecyclerView>(R.id.rcv)

    /**
     * layOut is needed first: an unmeasured RecyclerView binds no view holders, and the !! would
     * fail.
     */
    private fun cell(fragment: VideoListFragment, position: Int): View =
            grid(fragment).layOut().findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Permission and store contents must be in place before startList, because the scan starts
     * during the activity's setup.
     */
    private fun startWithTwoVideos(): VideoListFragment {
        grantStorage()
        MediaStoreProvider.install(
                MediaStoreProvider.Video(folder.newFile("a.mp4").path, "a.mp4", 65_000),
                MediaStoreProvider.Video(folder.newFile("b.mp4").path, "b.mp4", 3_725_000))
        val fragment = startList()
        // The count reaches 2 only after the scan result has been delivered on the main looper.
        waitFor { grid(fragment).adapter!!.itemCount == 2 }
        return fragment
    }

    @Test
    fun grantedListsTheStoreVideosWithNameAndDuration() {
        val fragment = startWithTwoVideos()
        assertEquals("a.mp4", cell(fragment, 0).findViewById<TextView>(R.id.name).text.toString())
        // 65_000 ms is 65 s, which is 1 min 5 s; with no hour part the text is 01:05.
        assertEquals("01:05", cell(fragment, 0).findViewById<TextView>(R.id.tv_duration).text.toString())
        // 3_725_000 ms is 3725 s, which is 1 h 2 min 5 s, so an hour field is added: 01:02:05.
        assertEquals("01:02:05", cell(fragment, 1).findViewById<TextView>(R.id.tv_duration).text.toString())
        assertEquals(View.GONE, fragment.view!!.findViewById<View>(R.id.empty).visibility)
    }

    @Test
    fun emptyStoreShowsEmptyAndRefusalShowsTips() {
        grantStorage()
        // Installing with no videos still registers the provider, so the query returns a cursor
        // with no rows rather than failing.
        MediaStoreProvider.install()
        val fragment = startList()
        waitFor { fragment.view!!.findViewById<View>(R.id.empty).visibility == View.VISIBLE }

        // The denial applies only to the second activity; the first one already ran its scan with
        // permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val refused = startList()
        // Robolectric shows no system permission dialog, so the result callback is called
        // directly, with both grants denied.
        refused.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE),
                intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        val tips = refused.view!!.findViewById<TextView>(R.id.tips)
        assertEquals(View.VISIBLE, tips.visibility)
        assertEquals("请授予存储权限", tips.text.toString())
    }

    @Test
    fun tapOpensDetailWithInfoPlayerAndShare() {
        val fragment = startWithTwoVideos()
        // Row 1 is b.mp4, so the detail must show its path and the 01:02:05 duration.
        cell(fragment, 1).performClick()
        val opened = shadowOf(fragment.activity).nextStartedActivity
        assertEquals(VideoInfoDetailActivity::class.java.name, opened.component!!.className)

        // Building from the captured intent hands the detail screen exactly the extras the list
        // put on it.
        val detail = Robolectric.buildActivity(VideoInfoDetailActivity::class.java, opened).setup().get()
        val path = folder.root.path + "/b.mp4"
        val content = detail.findViewById<TextView>(R.id.content).text.toString()
        assertTrue(content, content.contains("路径：$path") && content.contains("时长：01:02:05"))
        // The player is given the plain file path.
        assertEquals(path, detail.findViewById<DetailVideoPlayer>(R.id.player).url)

        detail.findViewById<ImageView>(R.id.share).performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The stream extra's text equals the bare path, so the shared Uri carries no scheme.
        assertEquals(path, send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
    }

    @Test
    fun leavingWhileTheScanRunsDropsItsResult() {
        grantStorage()
        MediaStoreProvider.install(MediaStoreProvider.Video(folder.newFile("a.mp4").path, "a.mp4", 1_000))
        // With the latch still shut, MediaStoreProvider.query keeps parking, so the scan is still
        // running when the activity is torn down.
        val gate = CountDownLatch(1)
        MediaStoreProvider.gate = gate
        // a callback that throws on the main thread crashes the app; here it is noted instead
        val crashes = Collections.synchronizedList(ArrayList<Throwable>())
        // Errors RxJava cannot deliver go to this handler instead of being rethrown, so a late
        // callback failure shows up in crashes.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        // Opening the gate only now makes the query return after destroy.
        gate.countDown()
        // Fifty rounds of idling with 20 ms sleeps give the late result about a second to come
        // back and run on the main looper.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // RxJavaPlugins is global state, so the handler is reset to keep it from affecting later
        // tests in the same process.
        RxJavaPlugins.setErrorHandler(null)
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun longPressThenSureDeletesTheFileAndTheCell() {
        val fragment = startWithTwoVideos()
        val file = folder.root.resolve("a.mp4")

        cell(fragment, 0).performLongClick()
        // Cancel must leave both the file and the two rows in place.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        assertTrue(file.exists())
        assertEquals(2, grid(fragment).adapter!!.itemCount)

        // Row 0 is still a.mp4, so the second long press targets the same file.
        cell(fragment, 0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        assertFalse(file.exists())
        assertEquals("删除成功", lastToast())
        assertEquals(1, grid(fragment).adapter!!.itemCount)
        // After the delete, the last broadcast must be a media scanner request whose data path is
        // the deleted file.
        val scan = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        assertEquals(file.path, scan.data!!.path)
    }
}
