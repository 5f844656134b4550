/*
 * Runs an optional callback when a ValueAnimator ends. It first strips all of that animator's
 * listeners and update listeners, this one included, so a reused animator does not fire the
 * callback again.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class RunnableAnimatorListener extends AnimatorListenerAdapter {

    public final ValueAnimator animator;
    public final Runnable endAction;

    public RunnableAnimatorListener(ValueAnimator animator, Runnable runnable) {
        this.animator = animator;
        this.endAction = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        if (endAction != null) {
            endAction.run();
        }
    }

}
