// Stand-in for the AdMob SDK's com.google.android.gms.ads.mediation.MediationExtrasReceiver (not on Maven Central): the marker of mediation adapters.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
