/*
 * When the animation it listens to ends, fades view to transparent over duration using the view's
 * own property animator.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FadeOutHideListener extends AnimatorListenerAdapter {

    public final View view;
    public final long duration;

    public FadeOutHideListener(View view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // setListener replaces any listener previously set on this view's ViewPropertyAnimator.
        view.animate()
                .alpha(0)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Sets the final alpha directly, so the view ends fully transparent
                        // whatever value the fade last applied.
                        view.setAlpha(0);
                    }
                });
    }

}
