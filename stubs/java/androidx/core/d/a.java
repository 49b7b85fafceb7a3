// Stand-in for androidx.core.d.a, an obfuscated name of the Vungle adapter's extras builder:
// new a(allPlacements).a(playingPlacement).a() is VungleExtrasBuilder(..).setPlayingPlacement(..).build().
package androidx.core.d;

import android.os.Bundle;

public class a {
    private final Bundle bundle = new Bundle();

    public a(String[] allPlacements) {
        bundle.putStringArray("allPlacements", allPlacements);
    }

    public a a(String playingPlacement) {
        bundle.putString("playPlacement", playingPlacement);
        return this;
    }

    public Bundle a() {
        return bundle;
    }
}
