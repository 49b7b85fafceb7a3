// Stand-in for kotlin.reflect.c, an obfuscated name of kotlin.reflect.KClass: used as a type only.
package kotlin.reflect;

public interface c<T> {
}
