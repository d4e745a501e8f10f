/*
 * Runs one launch under NATIVE graphics mode, which lets Robolectric's Canvas render actual pixels
 * for the saved picture. The bitmap takes its size from the decor view after launchMain has set
 * the activity up, and then the whole view tree draws into it.
 */
package site.business.chishti_innovatives.khatamsharif

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): launches MainActivity as the launcher does, prints the passage title and the
 * clock, and writes a picture of the screen to target/screen.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = launchMain().get()
        println("${title(activity)} | ${activity.tv_min.text} : ${activity.tv_sec.text}")
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect. The relative path resolves against
        // the working directory, and opening the stream fails if target does not exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screen.png")
    }
}
