// Stand-in for the Audience Network ad SDK (com.facebook.ads): it serves no ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** An empty banner view of the size asked for: every load reports a no-fill error to the listener once. */
public class AdView extends View implements Ad {
    private AdListener listener;
    private boolean loading;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.getHeight() * density)));
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        loadAd();
    }

    @Override
    public void loadAd() {
        // A retry made from the listener's onError is ignored, so a failed load never loops.
        if (loading || listener == null) return;
        loading = true;
        // The error is reported before loadAd returns, unlike the SDK, which reports after a
        // network request.
        listener.onError(this, AdError.NO_FILL);
        loading = false;
    }

    /** Drops the listener, so a destroyed banner reports nothing more. */
    public void destroy() {
        listener = null;
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        private final AdListener listener;

        private AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
