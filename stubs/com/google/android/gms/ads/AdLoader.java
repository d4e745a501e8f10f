// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. It serves no ad of its own.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Hands the forNativeAd listener the native ad that a test's own call gave with serveNativeAd;
 * with none given, the load fails through the AdListener.
 */
public class AdLoader {
    private static NativeAd served;

    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener listener;

    private AdLoader(Builder builder) {
        onLoaded = builder.onLoaded;
        listener = builder.listener;
    }

    /** For tests only: the ad that the next loadAd hands over, once. */
    public static void serveNativeAd(NativeAd ad) {
        served = ad;
    }

    /**
     * Runs the listener inside loadAd and ignores the request, while the SDK reports later, after
     * fetching an ad.
     */
    public void loadAd(AdRequest request) {
        NativeAd ad = served;
        served = null;
        if (ad != null && onLoaded != null) {
            onLoaded.onNativeAdLoaded(ad);
        } else if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError());
        }
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener listener;

        /**
         * Ignores context and adUnitId, unlike the SDK.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores options, unlike the SDK.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
