// Stand-in for the AdMob SDK's com.google.ads.mediation.admob.AdMobAdapter (not on Maven Central): named as a class literal only.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdMobAdapter implements MediationExtrasReceiver {
}
