// Stand-in for kotlin.a.c, an obfuscated name of kotlin.ranges.IntRange: e() is IntRange.EMPTY.
package kotlin.a;

public class c extends a {
    private static final c EMPTY = new c(1, 0);

    public c(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static c e() {
        return EMPTY;
    }
}
