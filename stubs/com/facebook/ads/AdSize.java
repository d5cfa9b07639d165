// Stand-in for the Audience Network ad SDK (com.facebook.ads): it serves no ads.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    /** The banner's height in dp. */
    public int getHeight() {
        return height;
    }
}
