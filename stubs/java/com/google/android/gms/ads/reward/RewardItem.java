// Stand-in for the AdMob SDK's com.google.android.gms.ads.reward.RewardItem (not on Maven Central): used as a type only.
package com.google.android.gms.ads.reward;

/**
 * The real interface also declares getType and getAmount.
 */
public interface RewardItem {
}
