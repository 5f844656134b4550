/*
 * Defines a fixed set of crop aspect ratios, each pairing an integer id with a Rational, plus a
 * lookup table from id to ratio that a static block fills. Id 0 is the free ratio, which isFixed
 * reports as not fixed. forId returns null for any id outside 0 to 5.
 */
package app.crop;

import android.util.Rational;
import android.util.SparseArray;

public class AspectRatio {
    // For predefined ratios.
    // used to store a pair of values.

    public final static AspectRatio FREE = new AspectRatio(0, new Rational(0, 0));// free ratio.
    public final static AspectRatio SQUARE = new AspectRatio(1, new Rational(1, 1)); // 1:1
    public final static AspectRatio RATIO_4_3 = new AspectRatio(2, new Rational(4, 3));
    public final static AspectRatio RATIO_3_4 = new AspectRatio(3, new Rational(3, 4));
    public final static AspectRatio RATIO_16_9 = new AspectRatio(4, new Rational(16, 9));
    public final static AspectRatio RATIO_9_16 = new AspectRatio(5, new Rational(9, 16));
    public static final SparseArray<AspectRatio> ID_MAP = new SparseArray<>();

    static {
        ID_MAP.put(0, FREE);
        ID_MAP.put(1, SQUARE);
        ID_MAP.put(2, RATIO_4_3);
        ID_MAP.put(3, RATIO_3_4);
        ID_MAP.put(4, RATIO_16_9);
        ID_MAP.put(5, RATIO_9_16);
    }

    public final int id;
    public final Rational ratio;

    public static AspectRatio forId(int id) {
        return ID_MAP.get(id);
    }

    public AspectRatio(int id, Rational ratio) {
        this.id = id;
        this.ratio = ratio;
    }

    public float getRatio() {
        // FREE is built from 0/0, which Rational reports as NaN, so callers test isFixed before
        // using the value.
        return ratio.floatValue();
    }

    public boolean isFixed() {
        return id != 0;
    }

}
