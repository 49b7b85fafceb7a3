/*
 * Keeps a Bundle per key so a component's state survives being recreated. performRestore takes the
 * nested bundle stored under a fixed key out of the incoming state, and consumeRestoredStateForKey
 * hands each of its entries out once. saveState writes the unconsumed entries plus each registered
 * provider's fresh bundle back under that same key. performRestore must run exactly once, before
 * any consume call, and it also adds a lifecycle observer that flips the active flag on start and
 * stop.
 */
package androidx.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Iterator;
import java.util.Map;

@SuppressLint({"RestrictedApi"})
public final class SavedStateRegistry {

    // true after ON_START, false after ON_STOP
    boolean active = true;
    // Restored entries not yet consumed; it becomes null once the last entry is taken, so
    // saveState then has nothing old to copy.
    private Bundle restoredState;
    // Set by performRestore; a second restore throws, and so does consuming before any restore.
    private boolean restored;

    // saveState calls each provider by key, and its bundle overwrites an unconsumed restored entry
    // with the same key because providers are written after putAll.
    private SafeIterableMap<String, SavedStateProvider> providers = new SafeIterableMap<>();

    public interface SavedStateMarker {
    }

    public interface SavedStateProvider {
        Bundle saveState();
    }

    SavedStateRegistry() {
    }

    // Returns null when nothing was restored or the key is absent; a key can be read only once
    // because it is removed right after reading.
    public final Bundle consumeRestoredStateForKey(String key) {
        if (this.restored) {
            if (this.restoredState != null) {
                Bundle result = this.restoredState.getBundle(key);
                this.restoredState.remove(key);
                if (this.restoredState.isEmpty()) {
                    this.restoredState = null;
                }
                return result;
            }
            return null;
        }
        throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
    }

    final void performRestore(Lifecycle lifecycle, Bundle bundle) {
        if (!this.restored) {
            if (bundle != null) {
                // A null incoming bundle leaves restoredState null, yet the registry still counts
                // as restored.
                this.restoredState = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_START) {
                        SavedStateRegistry.this.active = true;
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        SavedStateRegistry.this.active = false;
                    }
                }
            });
            this.restored = true;
            return;
        }
        throw new IllegalStateException("SavedStateRegistry was already restored.");
    }

    final void saveState(Bundle outBundle) {
        Bundle components = new Bundle();
        if (this.restoredState != null) {
            components.putAll(this.restoredState);
        }
        // iteratorWithAdditions also visits providers added while saving is in progress.
        Iterator<Map.Entry<String, SavedStateProvider>> iterator = this.providers.iteratorWithAdditions();
        while (iterator.hasNext()) {
            Map.Entry<String, SavedStateProvider> entry = iterator.next();
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
