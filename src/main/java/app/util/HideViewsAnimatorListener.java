/*
 * End-of-animation cleanup: detaches every listener from the given animator, hides the views,
 * resets their vertical offset, and then runs an optional callback.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class HideViewsAnimatorListener extends AnimatorListenerAdapter {

    public final ValueAnimator animator;
    public final View[] views;
    public final Runnable endAction;

    public HideViewsAnimatorListener(ValueAnimator animator, View[] views, Runnable runnable) {
        this.animator = animator;
        this.views = views;
        this.endAction = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removing all listeners, this one included, keeps a reused animator from repeating this
        // cleanup on its next run.
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        for (View view : views) {
            view.setVisibility(View.GONE);
            // Resetting translationY makes the view appear at its laid-out position when it is
            // later made VISIBLE.
            view.setTranslationY(0);
        }
        if (endAction != null) {
            endAction.run();
        }
    }

}
