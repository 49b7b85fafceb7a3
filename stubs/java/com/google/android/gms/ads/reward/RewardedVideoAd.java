// Stand-in for the AdMob SDK's com.google.android.gms.ads.reward.RewardedVideoAd (not on Maven Central): a load succeeds at
// once; a show of a loaded ad runs the listener's opened, rewarded and closed callbacks.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        // onRewardedVideoStarted and onRewardedVideoCompleted are never called here, though the
        // real ad reports them.
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }

    public void destroy(Context context) {
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }
}
