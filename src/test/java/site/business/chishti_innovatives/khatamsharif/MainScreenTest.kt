package site.business.chishti_innovatives.khatamsharif

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun opensWithTitleAndClock() {
        val activity = launchMain().get()
        assertEquals("ختم شریف", activity.findViewById<TextView>(R.id.tv_current_surah).text.toString())
        assertEquals("00", activity.tv_min.text.toString())
        assertEquals("00", activity.tv_sec.text.toString())
    }
}
