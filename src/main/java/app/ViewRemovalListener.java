/*
 * When an animation ends, this unlocks preview rendering. Then, 400 ms later on the main thread,
 * it removes the crop overlay from the root layout and turns off the layout's intercept flag.
 */
package app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.prilaren.procamera.MainActivity;

import app.overlay.CropView;
import app.util.ThreadUtils;

public class ViewRemovalListener extends AnimatorListenerAdapter {
    public final MainActivity activity;
    public final CropView overlay;

    public ViewRemovalListener(MainActivity activity, CropView overlay) {
        super();

        this.activity = activity;
        this.overlay  = overlay;
    }

    public void removeOverlay(CropView v) {
        // The activity is checked at removal time because it may have finished or been destroyed
        // during the delay.
        if (activity.isFinishingOrDestroyed()) {
            return;
        }

        activity.binding.rootLayout.removeView(v);
        activity.binding.rootLayout.setIntercept(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    	activity.previewController.getRenderView().setLockRender(false);
        ThreadUtils.runOnMainThreadDelayed(() -> removeOverlay(overlay), 400);
	}
}
