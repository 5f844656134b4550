/*
 * Represents an exact int ratio kept in lowest terms with the sign on the numerator. It also has
 * three special values with denominator 0: 1/0 for positive infinity, -1/0 for negative infinity
 * and 0/0 for NaN. The constructor does all the normalization, so equals and hashCode can compare
 * the two fields directly. compareTo, the Number conversions and toString check the special values
 * first.
 */
package app.gfx.core;

import java.util.Objects;

public final class Fraction extends Number implements Comparable
{

    public final int numerator;
    public final int denominator;

    static {
        new Fraction(0, 0);
        new Fraction(1, 0);
        new Fraction(-1, 0);
        new Fraction(0, 1);
    }

    public Fraction(final int num, final int den) {
        int normalizedNum = num;
        int normalizedDen = den;
        // A negative denominator flips both signs, so 3/-4 becomes -3/4 before any other step.
        if (den < 0) {
            normalizedNum = -num;
            normalizedDen = -den;
        }
        // Any zero denominator collapses to one of the three special values whatever the
        // numerator's size, so 5/0 becomes 1/0.
        if (normalizedDen == 0 && normalizedNum > 0) {
            this.numerator = 1;
            this.denominator = 0;
        }
        else if (normalizedDen == 0 && normalizedNum < 0) {
            this.numerator = -1;
            this.denominator = 0;
        }
        else if (normalizedDen == 0 && normalizedNum == 0) {
            this.numerator = 0;
            this.denominator = 0;
        }
        else if (normalizedNum == 0) {
            this.numerator = 0;
            this.denominator = 1;
        }
        else {
            // Euclid's algorithm for the greatest common divisor
            int gcd = normalizedNum;
            int remainder;
            // Euclid on signed values: for 4/-6, after the flip to (-4, 6), the remainders are -4,
            // 2, 0 and the gcd is 2, giving -2/3.
            for (int divisor = normalizedDen; divisor != 0; divisor = remainder) {
                remainder = gcd % divisor;
                gcd = divisor;
            }
            // The gcd can come out negative, so dividing by its absolute value keeps the
            // denominator's sign positive.
            final int abs = Math.abs(gcd);
            this.numerator = normalizedNum / abs;
            this.denominator = normalizedDen / abs;
        }
    }

    public boolean isNaN() {
        return this.denominator == 0 && this.numerator == 0;
    }

    public final boolean isNegativeInfinity() {
        return this.denominator == 0 && this.numerator < 0;
    }

    public final boolean isPositiveInfinity() {
        return this.denominator == 0 && this.numerator > 0;
    }

    @Override
    public int compareTo(final Object o) {
        final Fraction fraction = (Fraction)o;
        Objects.requireNonNull(fraction, "another must not be null");
        // Identical fields return 0 first, which also makes NaN equal to NaN and each infinity
        // equal to itself.
        if (this.numerator == fraction.numerator && this.denominator == fraction.denominator) {
            return 0;
        }
        // NaN ranks above every other value; a non-NaN value compared with NaN falls through to
        // the final -1.
        if (this.isNaN()) {
            return 1;
        }
        if (!fraction.isNaN()) {
            if (this.isPositiveInfinity() || fraction.isNegativeInfinity()) {
                return 1;
            }
            if (!this.isNegativeInfinity()) {
                if (!fraction.isPositiveInfinity()) {
                    // Cross-multiplying in long keeps the int products from overflowing: 1/3
                    // against 1/2 gives 2 < 3, so -1.
                    final long lhs = this.numerator * (long)fraction.denominator;
                    final long rhs = fraction.numerator * (long)this.denominator;
                    if (lhs < rhs) {
                        return -1;
                    }
                    if (lhs > rhs) {
                        return 1;
                    }
                    return 0;
                }
            }
        }
        // Reached when the argument is NaN, when this is negative infinity, or when the argument
        // is positive infinity.
        return -1;
    }

    @Override
    public double doubleValue() {
        // Floating division by zero yields Infinity, -Infinity or NaN for the three special
        // values.
        return this.numerator / (double)this.denominator;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Fraction && (this.numerator == ((Fraction)o).numerator && this.denominator == ((Fraction)o).denominator);
    }

    @Override
    public float floatValue() {
        return this.numerator / (float)this.denominator;
    }

    @Override
    public  int hashCode() {
        // Rotates the numerator by 16 bits and XORs in the denominator. Because values are
        // reduced, 2/4 and 1/2 hash the same.
        return this.denominator ^ (this.numerator << 16 | this.numerator >>> 16);
    }

    @Override
    public int intValue() {
        if (this.isPositiveInfinity()) {
            return Integer.MAX_VALUE;
        }
        if (this.isNegativeInfinity()) {
            return Integer.MIN_VALUE;
        }
        if (this.isNaN()) {
            return 0;
        }
        // Integer division truncates toward zero, so -7/2 gives -3.
        return this.numerator / this.denominator;
    }

    @Override
    public long longValue() {
        if (this.isPositiveInfinity()) {
            return Long.MAX_VALUE;
        }
        if (this.isNegativeInfinity()) {
            return Long.MIN_VALUE;
        }
        if (this.isNaN()) {
            return 0L;
        }
        return this.numerator / this.denominator;
    }

    @Override
    public short shortValue() {
        return (short)this.intValue();
    }

    @Override
    public String toString() {
        if (this.isNaN()) {
            return "NaN";
        }
        if (this.isPositiveInfinity()) {
            return "Infinity";
        }
        if (this.isNegativeInfinity()) {
            return "-Infinity";
        }
        return this.numerator + "/" + this.denominator;
    }
}
