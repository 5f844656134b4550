// Stand-in for the ButterKnife 10 runtime (com.jakewharton:butterknife, AAR not on Maven Central): only the members this app calls.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Drops a second click that arrives before the main thread has run once more. */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Runnable ENABLE_AGAIN = () -> enabled = true;

    static boolean enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            MAIN.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
