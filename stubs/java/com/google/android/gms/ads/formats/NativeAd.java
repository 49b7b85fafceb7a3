// Stand-in for the AdMob SDK's com.google.android.gms.ads.formats.NativeAd (not on Maven Central): the base of the native ads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public interface Image {
        Drawable getDrawable();
    }
}
