// Stand-in for androidx.core.util.Consumer (AAR not on Maven Central).
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
