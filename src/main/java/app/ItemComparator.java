/*
 * Sorts KeyedItem objects in ascending natural order of their keys.
 */
package app;

import java.util.Comparator;

    public class ItemComparator implements Comparator {

        public ItemComparator(ItemSource source) {
        }

        @Override
        public int compare(Object lhsObj, Object rhsObj) {
            // Any argument that is not a KeyedItem throws ClassCastException.
            KeyedItem lhs = ((KeyedItem) lhsObj);
            KeyedItem rhs = ((KeyedItem) rhsObj);

            return lhs.key.compareTo(rhs.key);
        }
    }
