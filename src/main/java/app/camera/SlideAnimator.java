/*
 * Slides a view vertically between a hidden and a shown translationY using one shared
 * ValueAnimator, and can fade alpha in step with the position. Each slide call first clears the
 * animator's listeners and cancels it, so only the latest call's callbacks fire. Duration scales
 * with the distance still to travel, measured against hiddenTranslation. When the animation ends,
 * the view snaps to the exact target and the matching end callback runs.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class SlideAnimator {
    public Runnable onShownEnd;
    public Runnable onHiddenEnd;

    public int hiddenTranslation;
    /**
     * Milliseconds for a slide that covers the whole hiddenTranslation distance; shorter slides
     * get a proportional share.
     */
    public long durationPerPixel;
    public int shownTranslation = 0;
    public final ValueAnimator animator = new ValueAnimator();
    public boolean fadeEnabled = false;

    public SlideAnimator(int hiddenTranslation, long durationPerPixel) {
        this.hiddenTranslation = hiddenTranslation;
        this.durationPerPixel = durationPerPixel;
    }

    public void slideOut(View target) {
        if (null == target) return;

        // Listeners must be removed before cancel(), because cancel() fires onAnimationEnd.
        // Otherwise the previous slide's end handler would snap the view and run its callback.
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        animator.cancel();
        // slideOut starts from wherever the view currently is. With hiddenTranslation 200,
        // durationPerPixel 300 and translationY 50, the duration is |50-200|/200*300 = 225 ms.
        animator.setDuration((long) Math.abs((target.getTranslationY() - hiddenTranslation) / (float) hiddenTranslation * durationPerPixel))
                .setFloatValues(target.getTranslationY(), hiddenTranslation);
        animator.addUpdateListener(animation -> {
            target.setTranslationY((float) animation.getAnimatedValue());
            updateAlpha(target);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Setting the exact end value covers any rounding in the last animated frame
                // before the callback runs.
                target.setTranslationY(hiddenTranslation);
                if (fadeEnabled) {
                    target.setAlpha(0);
                }
                if (null != onHiddenEnd) {
                    onHiddenEnd.run();
                }
            }
        });
        animator.start();
    }

    public void slideIn(View target) {
        if (null == target) return;

        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        animator.cancel();

        // Unlike slideOut, slideIn always restarts from the hidden position, with alpha 0 when
        // fading is on. It therefore runs for the full durationPerPixel when shownTranslation is
        // 0.
        target.setTranslationY(hiddenTranslation);
        if (fadeEnabled) {
            target.setAlpha(0);
        }
        animator.setDuration((long) Math.abs((target.getTranslationY() - shownTranslation) / hiddenTranslation * durationPerPixel))
                .setFloatValues(target.getTranslationY(), shownTranslation);
        animator.addUpdateListener(animation -> {
            target.setTranslationY((float) animation.getAnimatedValue());
            updateAlpha(target);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setTranslationY(shownTranslation);
                if (fadeEnabled) {
                    target.setAlpha(1f);
                }
                if (null != onShownEnd) {
                    onShownEnd.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Alpha is 1 at shownTranslation and 0 at hiddenTranslation, linear in between. For example,
     * shown 0, hidden 200 and translationY 50 give 0.75. Equal positions would divide by zero, so
     * alpha is fixed at 1 in that case.
     */
    public final void updateAlpha(View target) {
        if (fadeEnabled) {
            if (hiddenTranslation == shownTranslation) {
                target.setAlpha(1f);
            } else {
                target.setAlpha(1 - (target.getTranslationY() - shownTranslation) / (hiddenTranslation - shownTranslation));
            }
        }
    }
}
