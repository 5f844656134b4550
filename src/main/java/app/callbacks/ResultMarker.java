/*
 * Holds no methods or constants; it serves purely as a type tag.
 */
package app.callbacks;

public interface ResultMarker {
}
