// Stand-in for the Audience Network ad SDK (com.facebook.ads): it serves no ads.
package com.facebook.ads;

/** The only error this stand-in reports: no ad to fill the request. */
public class AdError {
    /**
     * It has no code or message, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
