// Stand-in for the ads SDK's AdRequest, which no registry here serves: only what MPA calls.
package com.google.android.gms.ads;

/**
 * A request for an ad. It carries nothing: the stand-in serves no ad.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
