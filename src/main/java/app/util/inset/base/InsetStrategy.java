/*
 * Contract for a screen-top inset lookup that reports through a callback.
 */
package app.util.inset.base;

import android.app.Activity;

public interface InsetStrategy {
    void apply(Activity activity, InsetResultCallback callback);
}
