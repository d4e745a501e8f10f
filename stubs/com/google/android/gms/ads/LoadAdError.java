// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. It serves no ad of its own.
package com.google.android.gms.ads;

public class LoadAdError {
}
