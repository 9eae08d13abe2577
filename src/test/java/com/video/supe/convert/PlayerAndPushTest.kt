/*
 * Exercises PlayerService only through EventBus: the test posts PlayAction events and collects the
 * PlayItemInfo events the service posts back while it plays. Before each test ShadowMediaPlayer
 * learns a 10-second source that is ready at once. The service takes actions on a background
 * thread and reports positions from a timer on the main looper, so the helpers mix real sleeps
 * with advancing Robolectric's main-looper clock. A last test checks that app startup leaves JPush
 * running and that PushHelper can stop and restart it.
 */
package com.video.supe.convert

import android.media.MediaPlayer
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.video.supe.convert.event.PlayAction
import com.video.supe.convert.event.PlayItemInfo
import com.video.supe.convert.push.PushHelper
import com.video.supe.convert.service.PlayerService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class PlayerAndPushTest {
    private val url = "http://127.0.0.1/song.mp3"
    /**
     * Synchronized because reports may arrive on other threads while the test reads the list.
     */
    private val played: MutableList<PlayItemInfo> = Collections.synchronizedList(ArrayList())

    @Subscribe
    fun on(info: PlayItemInfo) {
        played.add(info)
    }

    @Before
    fun listen() {
        // the host's media framework knows the source: 10 s long, ready at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(10_000, 0))
        // Unregistered in @After, since the default EventBus is shared across tests and would keep
        // old test instances subscribed.
        EventBus.getDefault().register(this)
    }

    @After
    fun stopListening() = EventBus.getDefault().unregister(this)

    private fun send(action: String) {
        // The size before posting lets the wait below look only for reports caused by this action.
        val before = played.size
        EventBus.getDefault().post(PlayAction(7, "title", "name", url, "cover", action))
        // the service handles actions on EventBus's background thread; then let the timer tick
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
        // Only a start is waited on; pause and stop are not expected to produce a new report.
        if (action == "MIC_START") waitFor { played.size > before }
    }

    /** Plays on for [seconds] of the host's time and returns the last position reported. */
    private fun playFor(seconds: Long): Long {
        // idleFor moves the looper clock forward and fires every timer task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        val before = played.size
        waitFor { played.size > before }
        // The assertions treat now as whole seconds.
        return played.last().now
    }

    /** Runs the host's clock on by [seconds], then lets the service's background work land. */
    private fun runClock(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        // The 700 ms real sleep gives background-thread work time to post back before the final
        // idle.
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the host's clock on and checks that the service posts nothing more. */
    private fun assertSilent() {
        val count = played.size
        runClock(2)
        assertEquals(count, played.size)
    }

    @Test
    fun playPauseResumeAndStop() {
        // The service is created and bound before any action is posted, so it is there to receive
        // them.
        val service = Robolectric.buildService(PlayerService::class.java).create().bind()
        send("MIC_START")
        assertEquals(url, played.first().url)
        // The first report is at position 0.
        assertEquals(0L, played.first().now)
        val at = playFor(2)
        assertTrue("at $at", at >= 2)
        // A 10_000 ms source gives a count of 10, again in seconds.
        assertEquals(10L, played.last().count)

        send("MIC_PAUSE")
        runClock(3)
        // Over 3 s of paused clock the position may move at most one second past at, which leaves
        // room for a tick already under way.
        assertTrue(played.last().now <= at + 1)

        send("MIC_START")
        // No report after the first one may be back at 0, so the service resumed rather than
        // restarting.
        assertFalse("resumed, not restarted", played.any { it.now == 0L && played.indexOf(it) > 0 })
        assertTrue(playFor(2) >= at + 2)

        send("MIC_STOP")
        // After stop, two more seconds of clock must bring no report.
        assertSilent()
        service.unbind()
    }

    @Test
    fun aStreamThatFailsStopsAndSaysSo() {
        val broken = "http://127.0.0.1/broken.mp3"
        // the host's media framework fails the source one second in
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken),
                ShadowMediaPlayer.MediaInfo(10_000, 0).apply { scheduleErrorAtOffset(1_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) })
        val service = Robolectric.buildService(PlayerService::class.java).create().bind()
        EventBus.getDefault().post(PlayAction(8, "title", "name", broken, "cover", "MIC_START"))
        waitFor { played.isNotEmpty() }
        // Three seconds of clock carry playback past the error point.
        runClock(3)
        // After the failure the last report carries MIC_STOP, and none follow.
        assertEquals("MIC_STOP", played.last().action)
        assertSilent()
        service.unbind()
    }

    @Test
    fun unbindingReleasesThePlayer() {
        val service = Robolectric.buildService(PlayerService::class.java).create().bind()
        send("MIC_START")
        // Unbinding right after start must leave nothing that reports, even as the clock runs on.
        service.unbind()
        assertSilent()
    }

    @Test
    fun appStartLeavesPushRunningAndCancelStopsIt() {
        val app = RuntimeEnvironment.getApplication()
        // Application startup, which Robolectric runs before the test, has already started push.
        assertFalse(JPushInterface.isPushStopped(app))
        PushHelper.cancelPush()
        assertTrue(JPushInterface.isPushStopped(app))
        PushHelper.initializePush()
        assertFalse(JPushInterface.isPushStopped(app))
    }
}
