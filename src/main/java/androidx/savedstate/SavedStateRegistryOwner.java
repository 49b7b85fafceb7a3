package androidx.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.g;

public interface SavedStateRegistryOwner extends g {
    Lifecycle getLifecycle();
}
