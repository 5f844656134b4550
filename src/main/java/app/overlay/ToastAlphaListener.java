/*
 * Copies each animated float value of the fade animator onto the WindowToastView's alpha, so the
 * view fades along with the animation.
 */
package app.overlay;

import android.animation.ValueAnimator;

public class ToastAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final WindowToastView view;

    public ToastAlphaListener(WindowToastView v) {
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setAlpha((Float) animation.getAnimatedValue());
    }
}
