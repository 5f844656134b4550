/*
 * Method-free interface, so implementing classes take on no obligations at all.
 */
package app.callbacks;

public interface OptionMarker {
}
