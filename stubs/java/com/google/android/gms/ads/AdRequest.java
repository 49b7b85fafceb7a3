// Stand-in for the AdMob SDK's com.google.android.gms.ads.AdRequest (not on Maven Central): the request carries nothing, as every load succeeds.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdRequest {
    public static class Builder {
        /**
         * The real builder keeps these extras; this one drops them.
         */
        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapter, Bundle extras) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
