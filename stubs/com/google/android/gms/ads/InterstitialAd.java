// Stand-in for the ads SDK's InterstitialAd, which no registry here serves: only what MPA calls.
// An ad service is not rebuilt here: a request is taken and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: isLoaded() is false, so show() is never reached by MPA and
 * leaving the player finishes at once.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Takes the request; no ad server exists here, so nothing loads.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here, unlike the ads SDK, where it turns true once a requested ad has
        // loaded.
        return false;
    }

    /**
     * Shows nothing, since no ad is ever loaded.
     */
    public void show() {
    }

    /**
     * Keeps no listener: with no ad, no event is ever sent.
     */
    public void setAdListener(AdListener adListener) {
    }
}
