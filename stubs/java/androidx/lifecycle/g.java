// Stand-in for androidx.lifecycle.g, an obfuscated name of LifecycleOwner: used as a type only.
package androidx.lifecycle;

public interface g {
}
