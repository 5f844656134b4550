/*
 * Holds one process-wide window toast built from the toast_aeb layout, with a delay of 2000 and a
 * fixed position; showMessage forwards text to it. ToastTimerTask reads running and
 * activityHolder.
 */
package app.toast;

import app.AppHolder;
import app.overlay.WindowToastView;
import com.prilaren.procamera.App;
import com.risingcabbage.hd.camera.cn.R;

import java.util.Timer;

public class ToastHelper {

    public final WindowToastView toast;

    public boolean running = false;
    public Timer timer;
    public long startTime;
    public long lastTime;

    public final AppHolder activityHolder = AppHolder.Holder.instance;

    /**
     * Runs when Holder is first loaded, so App.appContext must already be set by then.
     */
    public ToastHelper(ToastTimerTask timerTask) {
        WindowToastView toast = new WindowToastView(App.appContext, R.layout.toast_aeb);
        toast.delay = 2000;
        toast.setPosition(true, 210);

        this.toast = toast;
    }

    public void showMessage(String text) {
        toast.showMessage(text);
    }

    public static class Holder {
        public static final ToastHelper instance = new ToastHelper(null);
    }
}
