/*
 * Connects a SavedStateRegistry to its owner's lifecycle: create builds the controller with a new
 * registry, performRestore must be called while the lifecycle is still INITIALIZED, and
 * performSave forwards to the registry's saveState.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public final class SavedStateRegistryController {

    private final SavedStateRegistryOwner owner;

    private final SavedStateRegistry registry;

    private SavedStateRegistryController(SavedStateRegistryOwner savedStateRegistryOwner) {
        this.owner = savedStateRegistryOwner;
        this.registry = new SavedStateRegistry();
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.registry;
    }

    public final void performRestore(Bundle bundle) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Restoring before the lifecycle advances lets the Recreator and the registry's start/stop
        // observer see every event from the beginning; any later call throws.
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.owner));
            this.registry.performRestore(lifecycle, bundle);
            return;
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }

    public final void performSave(Bundle bundle) {
        this.registry.saveState(bundle);
    }

    public static SavedStateRegistryController create(SavedStateRegistryOwner savedStateRegistryOwner) {
        return new SavedStateRegistryController(savedStateRegistryOwner);
    }
}
