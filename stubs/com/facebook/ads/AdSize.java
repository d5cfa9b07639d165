// Stand-in for the Audience Network ad SDK (com.facebook.ads): it serves no ads.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
