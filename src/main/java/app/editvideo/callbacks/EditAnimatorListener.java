/*
 * Keeps the activity's isTrimming flag true while an animation runs, setting it on start and
 * clearing it on end or cancel. EditScaleListener and EditTouchListener skip zooming and
 * double-tap handling while the flag is set.
 */
package app.editvideo.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.prilaren.procamera.edit.video.EditVideoActivity;

public class EditAnimatorListener extends AnimatorListenerAdapter {
    public final EditVideoActivity activity;

    public EditAnimatorListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        activity.isTrimming = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.isTrimming = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.isTrimming = true;
    }
}
