// Stand-in for androidx.a.a.b.b, an obfuscated name of androidx.arch.core's SafeIterableMap: c() is iteratorWithAdditions().
package androidx.a.a.b;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class b<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();

    public Iterator<Map.Entry<K, V>> c() {
        return map.entrySet().iterator();
    }
}
