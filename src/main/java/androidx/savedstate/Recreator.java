package androidx.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.d;
import androidx.lifecycle.g;

/**
 * Observer that SavedStateRegistryController adds to the owner's lifecycle before restoring. Nothing here registers
 * classes to recreate for the owner, so an event has nothing to do.
 */
final class Recreator implements d {

    Recreator(SavedStateRegistryOwner owner) {
    }

    @Override
    public void a(g source, Lifecycle.Event event) {
    }
}
