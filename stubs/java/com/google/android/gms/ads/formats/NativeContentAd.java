// Stand-in for the AdMob SDK's com.google.android.gms.ads.formats.NativeContentAd (not on Maven Central): a text-only ad,
// with no images and no logo.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    /**
     * Every ad returns these fixed texts; the real ad returns the texts of the ad that was served.
     */
    public CharSequence getHeadline() {
        return "Native ad";
    }

    public CharSequence getBody() {
        return "A stand-in native ad.";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public CharSequence getAdvertiser() {
        return "Stand-in";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.emptyList();
    }

    public NativeAd.Image getLogo() {
        return null;
    }

    public void destroy() {
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
