// Stand-in for the ads SDK's AdListener, which no registry here serves: only what MPA calls.
package com.google.android.gms.ads;

/**
 * Receives ad events. The stand-in serves no ad, so no event is ever sent.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
