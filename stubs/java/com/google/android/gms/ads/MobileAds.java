// Stand-in for the AdMob SDK's com.google.android.gms.ads.MobileAds (not on Maven Central).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    // A new object each call, so no loaded state is left over from an earlier activity.
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
