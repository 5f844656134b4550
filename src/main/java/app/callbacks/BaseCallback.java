/*
 * Interface with no methods; implementing it adds no behaviour to a class.
 */
package app.callbacks;

public interface BaseCallback {
}
