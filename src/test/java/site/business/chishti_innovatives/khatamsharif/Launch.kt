package site.business.chishti_innovatives.khatamsharif

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The host's part: the placeholder audio lasts as long as the recording, and the launcher starts the app. */
fun launchMain(): ActivityController<MainActivity> {
    val context = RuntimeEnvironment.getApplication()
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("android.resource://${context.packageName}/${R.raw.khatam_sharif}"),
        ShadowMediaPlayer.MediaInfo(1_056_000, 0)
    )
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}
