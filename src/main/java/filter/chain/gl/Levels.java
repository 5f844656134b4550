/*
 * Immutable level triple plus a noise flag, ordered by median, then minimum, then high; noisy
 * plays no part in the order.
 */
package filter.chain.gl;

import app.text.TextHelper;

public class Levels implements Comparable {

    public final int minimum;
    public final int median;
    public final int high;
    public final boolean noisy;

    public Levels(int low, int median, int high, boolean noisy) {
        this.minimum = low;
        this.median = median;
        this.high = high;
        this.noisy = noisy;
    }

    @Override
    public int compareTo(Object object) {
        Levels levels2 = (Levels)object;
        // Compares by subtraction: medians 40 and 40 with minimums 5 and 9 give -4, so this sorts
        // first. A non-Levels argument fails the cast with ClassCastException.
        int medianComparison = median - levels2.median;

        if (medianComparison != 0) {
            return medianComparison;
        }
        else {
            int minimumComparison = this.minimum - levels2.minimum;
            if (minimumComparison != 0) {
                return minimumComparison;
            }
            return this.high - levels2.high;
        }
    }


    @Override
    public String toString() {
        return TextHelper.newBuilder("min: ").append(minimum).append(" , median: ").append(median)
                .append(" , hi: ").append(high).append(" , noisy: ").append(noisy).toString();
    }
}
