// Stand-in for the AdMob SDK's com.google.android.gms.ads.InterstitialAd (not on Maven Central): a load succeeds at once;
// a show of a loaded ad runs the listener's opened and closed callbacks.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * This is ignored here; the real ad keeps the unit id to load from.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
