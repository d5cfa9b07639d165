// Stand-in for the Audience Network ad SDK (com.facebook.ads): it serves no ads.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** Nothing to set up: the stand-in talks to no ad server. */
    public static void initialize(Context context) {
    }
}
