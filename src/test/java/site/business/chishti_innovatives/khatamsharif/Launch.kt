/*
 * Helpers shared by the Robolectric tests. launchMain must come before any activity is read, since
 * it resets state and registers the audio. The other functions only read views or drive the
 * options menu of an activity that is already launched, and chooseMenuItem builds on optionsMenu.
 */
package site.business.chishti_innovatives.khatamsharif

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The host's part: a fresh process's companion state, the placeholder audio lasting as long as the
 * recording, and the launcher starting the app.
 */
fun launchMain(): ActivityController<MainActivity> {
    // Companion values outlive one activity, so a change made by one test would otherwise carry
    // into the next launch.
    MainActivity.reverse_mode = false
    MainActivity.is_night = false
    MainActivity.n_mode = "Night Mode"
    val context = RuntimeEnvironment.getApplication()
    // MediaInfo gives the raw resource a duration of 1_056_000 ms and no preparation delay.
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("android.resource://${context.packageName}/${R.raw.khatam_sharif}"),
        ShadowMediaPlayer.MediaInfo(1_056_000, 0)
    )
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** The current passage's title. */
fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tv_current_surah).text.toString()

/** The colour behind the passages. */
fun background(activity: Activity) = (activity.findViewById<View>(R.id.sv0).background as ColorDrawable).color

/** The options menu that the action bar shows. */
fun optionsMenu(activity: MainActivity): Menu {
    // Runs posted work first so the view tree is complete before it is searched.
    shadowOf(Looper.getMainLooper()).idle()
    // Depth-first: returns the first ActionMenuView found, or null when a subtree holds none.
    fun menuView(view: View): ActionMenuView? = view as? ActionMenuView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { menuView(group.getChildAt(it)) } }
    return menuView(activity.window.decorView)!!.menu
}

/** Chooses an item of the options menu, as a user would; returns that item. */
fun chooseMenuItem(activity: MainActivity, id: Int): MenuItem {
    val menu = optionsMenu(activity)
    // The item is looked up after the action runs, so callers read state the handler changed, such
    // as its title.
    menu.performIdentifierAction(id, 0)
    return menu.findItem(id)
}
