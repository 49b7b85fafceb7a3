// Stand-in for the AdMob SDK's com.google.android.gms.ads.formats.MediaView (not on Maven Central): a plain view for layouts.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
