package site.business.chishti_innovatives.khatamsharif

import com.google.android.gms.ads.VideoController

/**
 * Video lifecycle callbacks for the native ad's video.
 */
class PopulateNativeAdViewCallbacks : VideoController.VideoLifecycleCallbacks() {
    /**
     * Only defers to the base class; no extra end-of-video handling happens here.
     */
    override fun onVideoEnd() {
        super.onVideoEnd()
    }
}
