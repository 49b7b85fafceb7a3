// Stand-in for kotlin.collections.t, an obfuscated name of kotlin.collections.IntIterator (the superclass of kotlin.a.b):
// a() is nextInt().
package kotlin.collections;

import java.util.Iterator;

public abstract class t implements Iterator<Integer> {
    @Override
    public final Integer next() {
        return a();
    }

    public abstract int a();

    // Read-only, as Kotlin's own iterators are; declared here so Kotlin does not ask kotlin.a.b for it.
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
