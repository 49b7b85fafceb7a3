// Stand-in for kotlin.a.a, an obfuscated name of kotlin.ranges.IntProgression; its nested a_2 is the superclass of the
// ranges functions' class kotlin.a.d.
package kotlin.a;

public class a {
    private final int first;
    private final int last;
    private final int step;

    public a(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public static class a_2 {
        public a_2(int unused) {
        }
    }
}
