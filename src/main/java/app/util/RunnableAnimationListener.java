/*
 * Adapts a Runnable to a view Animation listener that runs it only at animation end, ignoring
 * start and repeat.
 */
package app.util;

import android.view.animation.Animation;

public class RunnableAnimationListener implements Animation.AnimationListener {
    public final Runnable runnable;

    public RunnableAnimationListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null runnable is allowed and makes the end callback do nothing.
        if (this.runnable != null) {
            this.runnable.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
