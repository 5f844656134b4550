package app.util;

import android.widget.Toast;

public class ShowToastResTask implements Runnable {
    public final int duration;
    public final int resId;

    public ShowToastResTask(int duration, int resId) {
        this.duration = duration;
        this.resId = resId;
    }

    @Override
    public void run() {
        // Throwable is caught so that a toast failure never reaches the caller.
        try {
            if (ToastUtils.toast == null) {
                ToastUtils.toast = Toast.makeText(ToastUtils.appContext, "", Toast.LENGTH_SHORT);
            } else {
                // Unlike the text task, an existing toast is cancelled and replaced by a new one
                // that shows the new string.
                ToastUtils.toast.cancel();
                ToastUtils.toast = Toast.makeText(ToastUtils.appContext, "", Toast.LENGTH_SHORT);
            }
            ToastUtils.toast.setDuration(duration);
            ToastUtils.toast.setText(resId);
            ToastUtils.toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
