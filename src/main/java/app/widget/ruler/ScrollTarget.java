/*
 * Marker type for the ruler model's scroll target; it declares no methods.
 */
package app.widget.ruler;

public interface ScrollTarget {

}
