/*
 * Shows a message through one shared Toast kept in AppUtils.toast. The toast is created on first
 * use and reused, so a new message replaces the current text. Any error while showing it is
 * printed and swallowed. Toast needs a thread with a Looper, normally the main thread.
 */
package app.util3;

import android.widget.Toast;

import app.util2.AppUtils;

public class ToastRunnable implements Runnable {
    public final int duration;
    public final CharSequence message;

    public ToastRunnable(int duration, CharSequence message) {
        this.duration = duration;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (AppUtils.toast == null) {
                AppUtils.toast = Toast.makeText(AppUtils.appContext, "", Toast.LENGTH_SHORT);
            }
            AppUtils.toast.setDuration(duration);
            AppUtils.toast.setText(message);
            AppUtils.toast.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
