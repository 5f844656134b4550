/*
 * Singleton Runnable whose only effect, when run, is to set the static App.initialized flag to
 * true.
 */
package app;

import com.prilaren.procamera.App;

public final class SetFlagRunnable implements Runnable {

    public static final SetFlagRunnable INSTANCE = new SetFlagRunnable();

    private SetFlagRunnable() {
    }

    @Override
    public final void run() {

        App.initialized = true;
    }
}
