/*
 * onCreate inflates activity_about before anything else so that tv_about exists for findViewById,
 * then locks the orientation from the intent and writes the name and version on two lines.
 */
package site.business.chishti_innovatives.khatamsharif

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the app's name and version, in the orientation MainActivity sends as the "orientation"
 * extra: "1" is portrait, anything else landscape.
 */
class AboutActivity : AppCompatActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        // A missing extra gives null, which is not "1", so the screen falls to landscape.
        if (intent.getStringExtra("orientation") == "1") {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        findViewById<TextView>(R.id.tv_about).text =
            getString(R.string.app_name) + "\n" + BuildConfig.VERSION_NAME
    }
}
