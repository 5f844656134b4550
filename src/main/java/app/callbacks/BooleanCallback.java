/*
 * Callback with one method, onToggle, that receives a single boolean value.
 */
package app.callbacks;

public interface BooleanCallback {
    void onToggle(boolean enabled);
}
