/*
 * Animation listener for Toast2's fade. When the fade ends, it dismisses the toast only if the
 * activity is still alive and its request id still matches the toast's sequence, so a newer show
 * is not cut short.
 */
package app.overlay;

import android.view.animation.Animation;

public class ToastHideListener implements Animation.AnimationListener {
    public final Toast2 toast;
    public final int requestId;

    public ToastHideListener(Toast2 t, int id) {
        toast = t;
        requestId = id;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (toast.activity == null || toast.activity.isFinishing() || toast.activity.isDestroyed()) {
            return;
        }
        if (requestId == toast.sequence)
            toast.dismiss();
    }
}
