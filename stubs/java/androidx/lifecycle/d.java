// Stand-in for androidx.lifecycle.d, an obfuscated name of LifecycleEventObserver: a(source, event) is onStateChanged.
package androidx.lifecycle;

public interface d {
    void a(g source, Lifecycle.Event event);
}
