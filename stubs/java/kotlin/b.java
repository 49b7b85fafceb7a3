// Stand-in for kotlin.b, an obfuscated name of kotlin.KotlinVersion: the field a is KotlinVersion.CURRENT.
package kotlin;

public final class b {
    public static final b a = new b();

    @Override
    public String toString() {
        return KotlinVersion.CURRENT.toString();
    }
}
