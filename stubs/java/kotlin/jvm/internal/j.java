// Stand-in for kotlin.jvm.internal.j, an obfuscated name of kotlin.jvm.internal.ClassBasedDeclarationContainer: a() is getJClass().
package kotlin.jvm.internal;

public interface j {
    Class<?> a();
}
