// Stand-in for kotlin.a.a, an obfuscated name of kotlin.ranges.IntProgression; its nested a_2 is the superclass of the
// ranges functions' class kotlin.a.d.
package kotlin.a;

public class a {
    public a(int first, int last, int step) {
    }

    public static class a_2 {
        public a_2(int unused) {
        }
    }
}
