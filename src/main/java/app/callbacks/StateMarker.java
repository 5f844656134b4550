/*
 * Empty interface: implementing types gain a type and nothing more.
 */
package app.callbacks;

public interface StateMarker {
}
