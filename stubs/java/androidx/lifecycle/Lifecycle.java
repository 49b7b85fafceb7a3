// Stand-in for androidx.lifecycle.Lifecycle as the obfuscated androidx.savedstate files use it: a(observer) is addObserver.
package androidx.lifecycle;

public abstract class Lifecycle {
    public abstract void a(d observer);

    public abstract State getCurrentState();

    public enum State {
        INITIALIZED
    }

    public enum Event {
        ON_START, ON_STOP
    }
}
