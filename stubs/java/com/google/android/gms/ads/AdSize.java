// Stand-in for the AdMob SDK's com.google.android.gms.ads.AdSize (not on Maven Central): a size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    /**
     * The height is dropped; the real AdSize keeps it.
     */
    public AdSize(int width, int height) {
        this.width = width;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
