/*
 * Shows a message as a separate window added through the WindowManager, with the text in the
 * inflated layout's tv_message view. showMessage sets the text, attaches the window once, and
 * starts a 500 ms linear fade to transparent after a start delay. When the fade ends,
 * ToastFadeEndListener calls dismiss, which removes the window and hides the view. A new message
 * during a pending fade cancels that fade and restarts the timing in the same window.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import app.misc.ActivityHelper;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;

public class WindowToastView extends FrameLayout {
    public Context context;

    /**
     * Pixel offsets from the bottom or top edge, converted from dp in setPosition and used as the
     * window's y.
     */
    public int topOffset;
    public int bottomOffset;
    public WindowManager windowManager;
    /**
     * Set once attach has been called and cleared by dismiss, so showMessage attaches only on the
     * first message.
     */
    public boolean showing;
    public ValueAnimator fadeAnimator;
    public TextView messageView;
    public boolean atBottom = true;
    public int delay;

    public WindowToastView(Context context, int layout) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(layout, this, true);
        messageView = (TextView) findViewById(R.id.tv_message);
    }

    public final void attach() {
        try {
            // Uses the view's own context if it is an Activity, otherwise the resumed activity
            // that ActivityHelper holds. With no activity, or one that is finishing or destroyed,
            // nothing is attached.
            Activity context = null;
            Context ctx = getContext();
            if (ctx instanceof Activity) {
                context = (Activity) ctx;
            } else {
                WeakReference<Activity> ref = ActivityHelper.INSTANCE.resumedActivity;
                if (ref != null) {
                    context = ref.get();
                }
            }

            if (context == null || context.isDestroyed() || context.isFinishing()) {
                return;
            }

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.token = this.getWindowToken();
            params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
            params.format = PixelFormat.TRANSLUCENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = atBottom ? Gravity.BOTTOM : Gravity.TOP;
            params.y = atBottom ? bottomOffset : topOffset;
            // Exceptions from addView are printed and swallowed.
            windowManager.addView(this, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Listeners are removed before cancel, because cancel would otherwise end the animator and
        // run ToastFadeEndListener, re-entering dismiss.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.cancel();
        }
        try {
            if (windowManager != null) {
                windowManager.removeView(this);
                windowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        showing = false;
        setVisibility(GONE);
    }

    public WindowToastView setPosition(boolean atBottom, int offset) {
        this.atBottom = atBottom;
        int y = ScreenUtils.dpToPx(offset);
        if (atBottom) {
            bottomOffset = y;
        } else {
            topOffset = y;
        }
        return this;
    }

    public void setNeedHideAnim(boolean need) {
    }

    public void showMessage(String message) {
        if (messageView == null) {
            ToastUtils.prepare();
            return;
        }

        messageView.setText(message);
        // Listeners are removed before cancel here too, so the old fade's end cannot dismiss the
        // new message.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.cancel();
        }
        // Undoes the zero alpha and GONE visibility that a previous fade and dismiss leave behind.
        setAlpha(1);
        setVisibility(VISIBLE);
        if (!showing) {
            attach();
            showing = true;
        }

        fadeAnimator = ValueAnimator.ofFloat(1, 0);
        fadeAnimator.setDuration(500);
        // Example: a delay of 2000 starts the fade at 1500 so it ends at 2000; a delay of 300
        // starts it at 300 and ends it at 800.
        fadeAnimator.setStartDelay(delay > 500 ? delay - 500 : delay);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(new ToastAlphaListener(this));
        fadeAnimator.addListener(new ToastFadeEndListener(this));
        fadeAnimator.start();
    }
}
