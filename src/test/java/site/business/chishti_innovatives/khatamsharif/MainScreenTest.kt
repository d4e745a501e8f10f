/*
 * Checks what MainActivity shows on a fresh launch and after recreation, reading the clock, seek
 * bar, colours, window flags and ad views straight from the activity.
 */
package site.business.chishti_innovatives.khatamsharif

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun opensWithTitleClockAndDayColours() {
        val activity = launchMain().get()
        assertEquals("ختم شریف", title(activity))
        assertEquals("00", activity.tv_min.text.toString())
        assertEquals("00", activity.tv_sec.text.toString())
        // Matches the duration launchMain registers, so the bar spans the whole recording.
        assertEquals(1_056_000, activity.seek_bar.max)
        assertEquals(Color.WHITE, background(activity))
        assertEquals(Color.BLUE, activity.tv_min.currentTextColor)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertTrue(activity.findViewById<View>(R.id.adView) is AdView)
        assertTrue(activity.findViewById<View>(R.id.ad_frame) is FrameLayout)
    }

    @Test
    fun reopensInCountdownMode() {
        val controller = launchMain()
        // A tap on the clock switches to remaining time; after recreate the full 1_056_000 ms,
        // which is 17 min 36 s, still shows as -17 and 36.
        controller.get().ll_time.performClick()
        val activity = controller.recreate().get()
        assertEquals("-17", activity.tv_min.text.toString())
        assertEquals("36", activity.tv_sec.text.toString())
    }
}
