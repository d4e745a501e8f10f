// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. It serves no ad of its own.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner: it is asked to load, and shows nothing. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, while the SDK fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
