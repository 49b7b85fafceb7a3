// Stand-in for the Vungle AdMob adapter's com.vungle.mediation.VungleExtrasBuilder (not on Maven Central): it builds the
// network extras Bundle for a placement.
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {
    private final Bundle bundle = new Bundle();

    public VungleExtrasBuilder(String[] allPlacements) {
        bundle.putStringArray("allPlacements", allPlacements);
    }

    public VungleExtrasBuilder setPlayingPlacement(String playingPlacement) {
        bundle.putString("playPlacement", playingPlacement);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
