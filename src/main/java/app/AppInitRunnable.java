/*
 * Puts App.initSdks behind a Runnable, so SDK setup happens wherever and whenever this task is
 * executed.
 */
package app;

import com.prilaren.procamera.App;

public final class AppInitRunnable implements Runnable {

    public final App app;

    public AppInitRunnable(App app) {
        this.app = app;
    }

    @Override
    public final void run() {

        app.initSdks();
    }
}
