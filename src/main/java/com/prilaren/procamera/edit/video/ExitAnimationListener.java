/*
 * Closes the video edit screen once its exit animation ends, logging the cancel-edit event and
 * finishing the activity without a transition animation.
 */
package com.prilaren.procamera.edit.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.misc.analytics.AnalyticsLogger;

public class ExitAnimationListener extends AnimatorListenerAdapter {

    private final EditVideoActivity activity;

    public ExitAnimationListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                "相册_视频_编辑页_取消编辑", "1.9");
        EditVideoActivity.finishWithTransition(activity);
    }
}
