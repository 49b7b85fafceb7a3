/*
 * A lifecycle owner that redeclares getLifecycle and adds nothing else.
 */
package androidx.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface SavedStateRegistryOwner extends LifecycleOwner {
    Lifecycle getLifecycle();
}
