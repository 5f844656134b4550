/*
 * A timer task that posts to the view's UI thread from the timer thread, clearing the view's
 * visible flag and redrawing it.
 */
package app.overlay;

import com.prilaren.procamera.view.DispersionMaskView;

import java.util.TimerTask;

public class DispersionTask extends TimerTask {
    public final DispersionMaskView view;

    public DispersionTask(DispersionMaskView v) {
        view = v;
    }

    @Override
    public void run() {
        view.post(() -> {
            DispersionMaskView.setVisibleFlag(view, false);
            view.invalidate();
        });
    }
}
