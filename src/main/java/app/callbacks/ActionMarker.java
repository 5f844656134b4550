/*
 * Empty interface: it declares no methods and only tags the types that implement it.
 */
package app.callbacks;

public interface ActionMarker {
}
