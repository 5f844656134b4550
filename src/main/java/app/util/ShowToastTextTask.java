/*
 * Shows text through the shared ToastUtils.toast, creating it on first use and otherwise updating
 * the existing toast in place, so a new message replaces the one on screen. ToastUtils posts it to
 * the main thread.
 */
package app.util;

import android.widget.Toast;

public class ShowToastTextTask implements Runnable {
    public final int duration;
    public final CharSequence text;

    public ShowToastTextTask(int duration, CharSequence text) {
        this.duration = duration;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            if (ToastUtils.toast == null) {
                ToastUtils.toast = Toast.makeText(ToastUtils.appContext, "", Toast.LENGTH_SHORT);
            }
            ToastUtils.toast.setDuration(duration);
            ToastUtils.toast.setText(text);
            ToastUtils.toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
