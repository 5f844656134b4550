// Stand-in for androidx.core.util.Supplier (AAR not on Maven Central).
package androidx.core.util;

public interface Supplier<T> {
    T get();
}
