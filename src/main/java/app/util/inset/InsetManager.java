/*
 * Lazily created process-wide holder for the InsetStrategy in use. sdkInt records the API level
 * once, when the class loads.
 */
package app.util.inset;

import android.os.Build;

import app.util.inset.base.InsetStrategy;

public class InsetManager {
    public static int sdkInt = Build.VERSION.SDK_INT;
    public static volatile InsetManager instance;

    public InsetStrategy strategy;

    /**
     * Double-checked locking on a volatile field yields one instance. It leaves strategy null
     * until something assigns it.
     */
    public static InsetManager getInstance() {
        if (instance == null) {
            synchronized (InsetManager.class) {
                if (instance == null) {
                    instance = new InsetManager();
                }
            }
        }
        return instance;
    }
}
