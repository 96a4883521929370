// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad service is rebuilt.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A full-screen ad. Once loaded, show() puts up a plain dialog naming the ad unit; closing it tells
 * the listener's onAdClosed().
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setMessage(adUnitId)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                })
                .show();
    }
}
