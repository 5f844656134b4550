// Stand-in for androidx.collection ArraySet (AAR not on Maven Central): android.util.ArraySet under the androidx name.
package androidx.collection;

/**
 * Unlike the androidx class, this stub has no index methods such as valueAt or indexOf, only set
 * operations.
 */
public final class ArraySet<E> extends java.util.AbstractSet<E> {
    private final android.util.ArraySet<E> mSet;

    public ArraySet() {
        this(0);
    }

    public ArraySet(int capacity) {
        mSet = new android.util.ArraySet<>(capacity);
    }

    @Override
    public boolean add(E e) {
        return mSet.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return mSet.remove(o);
    }

    @Override
    public boolean contains(Object o) {
        return mSet.contains(o);
    }

    @Override
    public void clear() {
        mSet.clear();
    }

    @Override
    public java.util.Iterator<E> iterator() {
        return mSet.iterator();
    }

    @Override
    public int size() {
        return mSet.size();
    }

}
