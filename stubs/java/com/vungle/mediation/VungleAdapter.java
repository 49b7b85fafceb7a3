// Stand-in for the Vungle AdMob adapter's com.vungle.mediation.VungleAdapter (not on Maven Central): named as a class literal only.
package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class VungleAdapter implements MediationExtrasReceiver {
}
