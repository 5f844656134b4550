/*
 * Helpers for comparing values that may be arrays or lists element by element, and for running a
 * consumer over each element of a collection.
 */
package app.util4;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import androidx.core.util.Consumer;

public class CollectionUtil {


    
    /**
     * 深度比较，可以比较数组
     * @param a 对象
     * @param b 对象
     * @return boolean
     */
    public static boolean deepEquals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        // Classes must match exactly, so an int[] never equals an Integer[], and an ArrayList
        // never equals a LinkedList holding the same items.
        if (a == null || b == null || a.getClass() != b.getClass()) return false;
        // Primitive arrays are compared by content. Object[] elements are compared deeply.
        if (a instanceof int[]) {
            return Arrays.equals((int[])a, (int[])b);
        } else if (a instanceof short[]) {
            return Arrays.equals((short[])a, (short[])b);
        } else if (a instanceof byte[]) {
            return Arrays.equals((byte[])a, (byte[])b);
        } else if (a instanceof long[]) {
            return Arrays.equals((long[])a, (long[])b);
        } else if (a instanceof float[]) {
            return Arrays.equals((float[])a, (float[])b);
        } else if (a instanceof double[]) {
            return Arrays.equals((double[])a, (double[])b);
        } else if (a instanceof char[]) {
            return Arrays.equals((char[])a, (char[])b);
        } else if (a instanceof boolean[]) {
            return Arrays.equals((boolean[])a, (boolean[])b);
        } else if (a instanceof Object[]) {
            // Wrapping both in Arrays.asList sends them to the List branch; for example
            // Object[]{new int[]{1}} equals Object[]{new int[]{1}} because the inner arrays are
            // compared by content.
            return deepEquals(Arrays.asList((Object[])a), Arrays.asList((Object[])b));
        } else if (a instanceof List) {
            List<?> a2 = (List<?>)a;
            List<?> b2 = (List<?>)b;
            if (a2.size() != b2.size()) return false;
            for (int i = 0; i < a2.size(); i++) {
                if (!deepEquals(a2.get(i), b2.get(i))) return false;
            }
            return true;
        }
        return Objects.equals(a, b);
    }
    
    public static <E> void forEach(Collection<E> collection, Consumer<? super E> consumer) {
        // A null collection throws NullPointerException; an empty one calls the consumer zero
        // times.
        for (E t : collection) {
            consumer.accept(t);
        }
    }

}
