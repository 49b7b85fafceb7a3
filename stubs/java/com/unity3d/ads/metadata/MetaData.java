// Stand-in for the Unity Ads SDK's com.unity3d.ads.metadata.MetaData (not on Maven Central): the consent flag goes nowhere.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
