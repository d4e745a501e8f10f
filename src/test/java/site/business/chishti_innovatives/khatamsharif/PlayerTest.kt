/*
 * Checks playback against ShadowMediaPlayer: the play button, the seek bar and clock that a
 * coroutine keeps up to date, passage snapping through choose_correct_position, and the clock's
 * switch between elapsed and remaining time. Simulated time moves only when a test idles the main
 * looper, so each check that waits on playback idles for a set span first.
 */
package site.business.chishti_innovatives.khatamsharif

import android.os.Looper.getMainLooper
import java.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * createdFromResId names the drawable behind the button's background, which is how the tests
     * tell play from pause.
     */
    private fun button(activity: MainActivity) = shadowOf(activity.btn_play.background).createdFromResId

    @Test
    fun playFollowsThePlayerAndPauseStops() {
        val activity = launchMain().get()
        activity.btn_play.performClick()
        assertTrue(MainActivity.mediaPlayer.isPlaying)
        assertEquals(R.drawable.ic_pause, button(activity))

        // Advances simulated time by 31 s, then polls for the coroutine to move the bar past
        // 31_000, idling between short real sleeps and giving up after 5 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31))
        val end = System.currentTimeMillis() + 5000
        while (activity.seek_bar.progress < 31_000 && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(activity.seek_bar.progress in 31_000..31_999)
        assertEquals("سورۃ الملک ، آیت نمبر 2", title(activity))
        assertEquals("31", activity.tv_sec.text.toString())

        activity.btn_play.performClick()
        assertFalse(MainActivity.mediaPlayer.isPlaying)
        assertEquals(R.drawable.ic_play, button(activity))
    }

    @Test
    fun recreationStopsTheLoopBeforeThePlayerIsReleased() {
        val controller = launchMain()
        controller.get().btn_play.performClick()
        // After recreation no child of the shared companion scope may still be active, and play
        // must still work in the new instance.
        controller.recreate()
        assertTrue(MainActivity.myCoroutineScope.coroutineContext[Job]!!.children.none { it.isActive })
        controller.get().btn_play.performClick()
        assertTrue(MainActivity.mediaPlayer.isPlaying)
    }

    @Test
    fun runSeekBarUpdatesRefreshesBarAndClock() {
        val activity = launchMain().get()
        MainActivity.mediaPlayer.start()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(754))
        // Launches the loop directly, without the play button, to test it alone; job.cancel at the
        // end stops it so it cannot outlive the test.
        val job = MainActivity.myCoroutineScope.launch { activity.runSeekBarUpdates() }
        shadowOf(getMainLooper()).idle()
        assertEquals(754_000, activity.seek_bar.progress)
        assertEquals("12", activity.tv_min.text.toString())
        assertEquals("34", activity.tv_sec.text.toString())
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.seek_bar.progress in 755_000..755_999)
        assertEquals("35", activity.tv_sec.text.toString())
        job.cancel()
    }

    @Test
    fun releasingTheBarPausesAtThePassageStart() {
        val activity = launchMain().get()
        activity.btn_play.performClick()
        // Setting progress from code still reaches the change listener, which updates the title
        // and clock: 190_000 ms is 03:10.
        activity.seek_bar.progress = 190_000
        assertEquals("سورۃ الملک ، آیت نمبر 13", title(activity))
        assertEquals("03", activity.tv_min.text.toString())
        assertEquals("10", activity.tv_sec.text.toString())

        // Calls the stored listener as a released thumb would. The player then pauses at 183_001,
        // the start of the passage holding 190_000.
        shadowOf(activity.seek_bar).onSeekBarChangeListener.onStopTrackingTouch(activity.seek_bar)
        shadowOf(getMainLooper()).idle()
        assertFalse(MainActivity.mediaPlayer.isPlaying)
        assertEquals(R.drawable.ic_play, button(activity))
        assertEquals(183_001, MainActivity.mediaPlayer.currentPosition)
    }

    @Test
    fun positionsSnapToTheirPassageStart() {
        val activity = launchMain().get()
        // Each passage starts one past the previous boundary, so 501..6000 give 501,
        // 183_001..196_000 give 183_001 and 0..500 give 0. Positions past the 1_056_000 end, or
        // below zero, also give 0.
        val expected = mapOf(
            0 to 0, 200 to 0, 201 to 0, 500 to 0, 501 to 501, 6000 to 501,
            183_000 to 169_001, 183_001 to 183_001, 196_000 to 183_001, 196_001 to 196_001,
            1_050_001 to 1_050_001, 1_056_000 to 1_050_001, 1_056_001 to 0, -1 to 0
        )
        for ((position, start) in expected) {
            assertEquals("position $position", start, activity.choose_correct_position(position))
        }
    }

    @Test
    fun tapOnClockFlipsElapsedAndRemaining() {
        val activity = launchMain().get()
        // Remaining time is 1_056_000 - 754_000 = 302_000 ms, which is 5 min 2 s, shown as -05 and
        // 02.
        activity.seek_bar.progress = 754_000
        activity.ll_time.performClick()
        assertEquals("-05", activity.tv_min.text.toString())
        assertEquals("02", activity.tv_sec.text.toString())
        activity.ll_time.performClick()
        assertEquals("12", activity.tv_min.text.toString())
        assertEquals("34", activity.tv_sec.text.toString())
    }
}
