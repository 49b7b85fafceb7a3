/*
 * Observer that keeps nothing: the constructor does not store the owner and onStateChanged ignores
 * every event, so adding it to a lifecycle changes nothing.
 */
package androidx.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer that SavedStateRegistryController adds to the owner's lifecycle before restoring. Nothing here registers
 * classes to recreate for the owner, so an event has nothing to do.
 */
final class Recreator implements LifecycleEventObserver {

    /**
     * The owner argument is neither stored nor read.
     */
    Recreator(SavedStateRegistryOwner owner) {
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    }
}
