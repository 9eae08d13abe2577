package com.video.supe.convert

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.widget.Toast
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.LockSupport

/** Runs the main looper until [done] holds, for work that comes back from other threads. */
fun waitFor(seconds: Long = 20, done: () -> Boolean) {
    // The deadline is checked after each attempt, so done() always gets at least one check after
    // the looper idles.
    val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
    while (true) {
        // Idling first lets results posted from other threads run before done() is read.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out", System.nanoTime() < end)
        Thread.sleep(20)
    }
}

fun grantStorage() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // Both permissions and a mounted state, so code that checks either before touching storage
    // goes ahead.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** Lays a recycler view out so that its rows exist. */
fun RecyclerView.layOut(): RecyclerView {
    measure(1080, 1920)
    layout(0, 0, 1080, 1920)
    return this
}

/** Makes a small video with ffmpeg's test sources: [seconds] long, with a sine audio track. */
fun makeVideo(file: File, seconds: Int = 3): File {
    // -y overwrites; the clip is 160x120 at 10 fps with a keyframe every 10 frames (1 s), and
    // -shortest ends it with the shorter stream.
    file.parentFile.mkdirs()
    val process = ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=$seconds",
            "-f", "lavfi", "-i", "sine=duration=$seconds", "-c:v", "libx264", "-g", "10", "-c:a", "aac", "-shortest",
            file.absolutePath).redirectErrorStream(true).redirectOutput(File("/dev/null")).start()
    // Output goes to /dev/null so a full pipe cannot block ffmpeg; && skips exitValue() when the
    // wait times out, where it would throw.
    assertTrue(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0)
    return file
}

/** Reads a media file's stream facts with ffprobe: codec types and the video stream's duration. */
fun probe(file: File): String {
    val process = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration",
            "-of", "compact", file.absolutePath).redirectErrorStream(true).start()
    // The output is read before waitFor, so a full pipe cannot block ffprobe; with stderr merged,
    // errors appear in the returned text.
    val out = process.inputStream.bufferedReader().readText()
    process.waitFor()
    return out
}

/**
 * The device's media store, the host's part: the videos it holds, answered for
 * MediaStore.Video queries with the columns asked for.
 */
class MediaStoreProvider : ContentProvider() {
    class Video(val path: String, val name: String, val durationMs: Long)

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // a slow scan; like a call to the real store, an interrupt does not cut it short
        while ((gate?.count ?: 0L) > 0) LockSupport.parkNanos(1_000_000)
        // With no projection, only the file path column is returned.
        val columns = projection ?: arrayOf(MediaStore.Video.Media.DATA)
        val cursor = MatrixCursor(columns)
        videos.forEach { v ->
            cursor.addRow(columns.map {
                when (it) {
                    MediaStore.Video.Media.DATA -> v.path
                    MediaStore.Video.Media.DISPLAY_NAME -> v.name
                    MediaStore.Video.Media.DURATION -> v.durationMs
                    MediaStore.Video.Media.DATE_ADDED -> 1_700_000_000L
                    else -> null
                }
            })
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * Shared by every test in the process; install() replaces its contents.
         */
        val videos = ArrayList<Video>()
        /** While set and shut, queries wait for it: a slow scan. */
        @Volatile var gate: CountDownLatch? = null

        fun install(vararg list: Video) {
            // The gate is cleared so a latch left by an earlier test cannot stall this one's
            // queries.
            gate = null
            videos.clear()
            videos.addAll(list)
            // Registered under MediaStore's authority, so the app's MediaStore queries reach this
            // provider.
            Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        }
    }
}
