package app.camera.core.anim;

import android.app.Activity;
import android.view.View;

import app.camera.ValueCallback;

/**
 * Fades the given view out before another screen opens, then restores it. onEnd gets false when
 * the activity is already going away.
 */
public class TransitionHelper {
    public static final long DURATION = 150L;

    public static void playTransition(View root, Activity activity, ValueCallback<Boolean> onEnd) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (onEnd != null) {
                onEnd.accept(false);
            }
            return;
        }
        root.animate().cancel();
        root.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> {
            root.setAlpha(1f);
            if (onEnd != null) {
                onEnd.accept(true);
            }
        }).start();
    }
}
