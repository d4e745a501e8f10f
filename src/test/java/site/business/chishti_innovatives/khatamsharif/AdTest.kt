/*
 * Robolectric tests of the native ad that MainActivity puts in its ad_frame. Each test queues at
 * most one ad with AdLoader.serveNativeAd before launchMain, because the next loadAd takes the
 * queued ad and clears it, and the tests expect the activity to load an ad during launch.
 * Controller replaces the ad's video controller and keeps any callbacks the app registers, so a
 * test can tell whether the app asked for video events.
 */
package site.business.chishti_innovatives.khatamsharif

import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdTest {
    /** Records the callbacks that the app sets; has video or not. */
    class Controller(private val video: Boolean) : VideoController() {
        /**
         * Stays null unless the app calls setVideoLifecycleCallbacks.
         */
        var callbacks: VideoLifecycleCallbacks? = null
        override fun hasVideoContent() = video
        override fun setVideoLifecycleCallbacks(callbacks: VideoLifecycleCallbacks) {
            this.callbacks = callbacks
        }
    }

    /** A headline, a body and four stars; no icon, price or other asset. */
    private fun serve(controller: Controller) = AdLoader.serveNativeAd(object : NativeAd() {
        override fun getHeadline() = "Headline"
        override fun getBody() = "Body"
        // The null assets mark missing parts, whose views the app is expected to hide.
        override fun getCallToAction(): String? = null
        override fun getIcon(): Image? = null
        override fun getPrice(): String? = null
        override fun getStore(): String? = null
        override fun getStarRating() = 4.0
        override fun getAdvertiser(): String? = null
        override fun getMediaContent() = object : MediaContent {
            override fun getVideoController() = controller
            override fun getAspectRatio() = 1f
            override fun getDuration() = 0f
        }
    })

    private fun frame(activity: MainActivity) = activity.findViewById<FrameLayout>(R.id.ad_frame)

    @Test
    fun servedAdFillsTheFrame() {
        val controller = Controller(video = false)
        serve(controller)
        val frame = frame(launchMain().get())
        assertEquals(1, frame.childCount)
        val ad = frame.getChildAt(0) as NativeAdView
        assertEquals("Headline", (ad.headlineView as TextView).text.toString())
        assertEquals("Body", (ad.bodyView as TextView).text.toString())
        assertEquals(4f, (ad.starRatingView as RatingBar).rating, 0f)
        assertEquals(View.VISIBLE, ad.starRatingView.visibility)
        // A missing icon is expected to be GONE but a missing price INVISIBLE, so the two are
        // hidden in different ways.
        assertEquals(View.GONE, ad.iconView.visibility)
        assertEquals(View.INVISIBLE, ad.priceView.visibility)
        // Without video content the app is expected to register no callbacks.
        assertNull(controller.callbacks)
    }

    @Test
    fun videoAdGetsLifecycleCallbacks() {
        val controller = Controller(video = true)
        serve(controller)
        launchMain()
        assertTrue(controller.callbacks is PopulateNativeAdViewCallbacks)
    }

    @Test
    fun failedLoadLeavesTheFrameEmpty() {
        // Nothing is served in this test, so loadAd calls onAdFailedToLoad and the frame gets no
        // child.
        assertEquals(0, frame(launchMain().get()).childCount)
    }
}
