package site.business.chishti_innovatives.khatamsharif

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Ad listener that ignores load failures.
 */
class BuilderAdListener : AdListener() {
    /**
     * A load error is swallowed here; nothing retries or reports it.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
