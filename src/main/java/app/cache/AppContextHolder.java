package app.cache;

import android.content.Context;

/**
 * Static holder for the application {@link Context}, used by static helpers.
 */
public class AppContextHolder {
    /**
     * Must be set before DisplayUtils is first loaded or startCapture runs.
     */
    public static Context appContext;
}
