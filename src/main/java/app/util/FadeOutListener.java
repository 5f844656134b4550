/*
 * Chains a fade-out: once the observed animation finishes, view's alpha animates to 0 over
 * duration.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FadeOutListener extends AnimatorListenerAdapter {

    public final View view;
    public final long duration;

    public FadeOutListener(View view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Setting a listener here replaces any other listener on the view's ViewPropertyAnimator.
        view.animate()
                .alpha(0)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Pins alpha at exactly 0 once the fade stops.
                        view.setAlpha(0);
                    }
                });
    }

}
