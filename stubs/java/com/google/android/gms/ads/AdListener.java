// Stand-in for the AdMob SDK's com.google.android.gms.ads.AdListener (not on Maven Central): the callbacks the ad controllers override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
