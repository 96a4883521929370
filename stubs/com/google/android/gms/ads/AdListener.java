// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad service is rebuilt.
package com.google.android.gms.ads;

/** Told of an ad's events; only the closing of an interstitial is reported. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
