/*
 * When the reset animation ends, clears the HDRPreviewView's horizontal offset and its swiping
 * flag, leaving the view at rest.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.prilaren.procamera.view.HDRPreviewView;

public class HdrResetListener extends AnimatorListenerAdapter {
    public final HDRPreviewView view;

    public HdrResetListener(HDRPreviewView v) {
        view = v;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        view.offsetX = 0;
        view.swiping = false;
    }
}
