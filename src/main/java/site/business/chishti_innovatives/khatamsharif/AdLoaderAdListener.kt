package site.business.chishti_innovatives.khatamsharif

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Ad listener that ignores load failures.
 */
class AdLoaderAdListener : AdListener() {
    /**
     * Failed loads are dropped here, with no retry, logging or rethrow.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
