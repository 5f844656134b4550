/*
 * Dismisses the WindowToastView when its fade animator ends, removing the window once the view has
 * fully faded out.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ToastFadeEndListener extends AnimatorListenerAdapter {
    public final WindowToastView view;

    public ToastFadeEndListener(WindowToastView v) {
        view = v;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.dismiss();
    }
}
