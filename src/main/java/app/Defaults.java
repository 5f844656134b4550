/*
 * Holds one boxed Integer constant, DEFAULT_VALUE, equal to 1.
 */
package app;

public final class Defaults {

    public static final Integer DEFAULT_VALUE = 1;
}
