/*
 * Drives MainActivity's options menu and back dialog the way a user would, through chooseMenuItem
 * and the dialog's buttons, and checks text sizes, colours, night mode, orientation, the About
 * screen and closing. Some tests launch a second time after setting the +land qualifier, so both
 * orientations are covered. Every launch goes through launchMain, so companion state starts over
 * each time.
 */
package site.business.chishti_innovatives.khatamsharif

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /** Text sizes of every passage view, in scroll order. */
    private fun sizes(activity: Activity): Map<String, Float> {
        // The scroll view's only child is the column of passages. Children that are not TextViews
        // are skipped, and each size is keyed by the view's resource entry name so a failure names
        // the view.
        val passages = activity.findViewById<ScrollView>(R.id.sv0).getChildAt(0) as LinearLayout
        return (0 until passages.childCount).map { passages.getChildAt(it) }.filterIsInstance<TextView>()
            .associate { activity.resources.getResourceEntryName(it.id) to it.textSize }
    }

    private fun assertSizes(activity: MainActivity, size: Float) {
        for ((name, actual) in sizes(activity)) {
            // These two views are expected to stay 4 below the rest at every zoom level.
            val smaller = name == "three_times" || name == "dua"
            assertEquals(name, if (smaller) size - 4 else size, actual, 0f)
        }
    }

    @Test
    fun zoomStepsByFourWithinBounds() {
        val activity = launchMain().get()
        // One step in gives 28, so the launch size is 24 with a step of four.
        chooseMenuItem(activity, R.id.menu_zoom_in)
        assertSizes(activity, 28f)
        // Ten more steps would reach 68, but the size stops at the upper bound of 56.
        repeat(10) { chooseMenuItem(activity, R.id.menu_zoom_in) }
        assertSizes(activity, 56f)
        // Twenty steps down would go below zero, so 16 is the lower bound.
        repeat(20) { chooseMenuItem(activity, R.id.menu_zoom_out) }
        assertSizes(activity, 16f)
    }

    @Test
    fun nightModeSwitchesColoursAndSurvivesRecreation() {
        val controller = launchMain()
        // The title turns to "Day Mode" at once, naming what the next choice switches to.
        assertEquals("Day Mode", chooseMenuItem(controller.get(), R.id.menu_night_mode).title)
        // Idles so the work posted by the mode change has run; the activity is then fetched again
        // from the controller.
        shadowOf(getMainLooper()).idle()
        val night = controller.get()
        assertEquals(Color.BLACK, background(night))
        assertEquals(Color.parseColor("#00b2a9"), night.findViewById<TextView>(R.id.surah_al_mulk_heading).currentTextColor)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, night.delegate.localNightMode)
        assertEquals("Day Mode", optionsMenu(night).findItem(R.id.menu_night_mode).title)

        assertEquals("Night Mode", chooseMenuItem(night, R.id.menu_night_mode).title)
        shadowOf(getMainLooper()).idle()
        val day = controller.get()
        assertEquals(Color.WHITE, background(day))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, day.delegate.localNightMode)
    }

    @Test
    fun rotateFlipsOrientationAndResetsPosition() {
        val activity = launchMain().get()
        // 754_000 ms is 12:34. Rotating must not carry this position over, as the currentDuration
        // of 0 shows.
        activity.seek_bar.progress = 754_000
        chooseMenuItem(activity, R.id.menu_rotate_view)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals(Color.WHITE, background(activity))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, activity.delegate.localNightMode)
        assertEquals(1_056_000, activity.seek_bar.max)
        assertEquals(0, MainActivity.currentDuration)

        // +land makes the next launch start in landscape, so rotating from there requests
        // portrait.
        RuntimeEnvironment.setQualifiers("+land")
        val turned = launchMain().get()
        chooseMenuItem(turned, R.id.menu_rotate_view)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, turned.requestedOrientation)
    }

    private fun openAbout(): Activity {
        val activity = launchMain().get()
        chooseMenuItem(activity, R.id.menu_about)
        // About is started with an intent, so the test takes the recorded intent and builds
        // AboutActivity from it.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
    }

    @Test
    fun aboutOpensInTheSameOrientationWithTheVersion() {
        val about = openAbout()
        // A portrait launch sends "1"; under +land it sends "0", which AboutActivity turns into
        // landscape.
        assertEquals("1", about.intent.getStringExtra("orientation"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, about.requestedOrientation)
        assertTrue(about.findViewById<TextView>(R.id.tv_about).text.contains(BuildConfig.VERSION_NAME))

        RuntimeEnvironment.setQualifiers("+land")
        val turned = openAbout()
        assertEquals("0", turned.intent.getStringExtra("orientation"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, turned.requestedOrientation)
    }

    private fun answerBack(activity: MainActivity, button: Int) {
        // Back opens a confirmation dialog, and getLatestDialog returns the one just shown.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Do you want to close this app ?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(button).performClick()
        // Idles so work posted by the button, such as finishing or starting an activity, has run
        // before the caller checks.
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun backAsksBeforeClosing() {
        val controller = launchMain()
        val activity = controller.get()
        answerBack(activity, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)

        // Neutral opens this package's store page and leaves the app open.
        answerBack(activity, DialogInterface.BUTTON_NEUTRAL)
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=site.business.chishti_innovatives.khatamsharif", rate.dataString)
        assertFalse(activity.isFinishing)

        // Playing first lets the end of the test show that destroy releases a player that is in
        // use.
        activity.btn_play.performClick()
        answerBack(activity, DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        // ShadowMediaPlayer enters END on release(), so destroy released the shared player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(MainActivity.mediaPlayer).state)
    }
}
