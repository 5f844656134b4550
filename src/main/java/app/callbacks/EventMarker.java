/*
 * Declares nothing; a class implements it only to carry the type.
 */
package app.callbacks;

public interface EventMarker {
}
