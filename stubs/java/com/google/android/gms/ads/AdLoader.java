// Stand-in for the AdMob SDK's com.google.android.gms.ads.AdLoader (not on Maven Central): a load succeeds at once and hands
// the content-ad listener a small text-only native ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final NativeContentAd.OnContentAdLoadedListener contentListener;

    AdLoader(NativeContentAd.OnContentAdLoadedListener contentListener) {
        this.contentListener = contentListener;
    }

    public void loadAd(AdRequest request) {
        contentListener.onContentAdLoaded(new NativeContentAd());
    }

    public static class Builder {
        private NativeContentAd.OnContentAdLoadedListener contentListener;

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The real builder registers this listener; here it is dropped and never called.
         */
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /**
         * This listener is dropped too, unlike in the real builder.
         */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(contentListener);
        }
    }
}
