/*
 * Shows a message in a TextView added to an activity's decor view, centered horizontally and
 * placed above a vertical offset by its estimated text height. The TextView is styled from the
 * fields once, on the first show, and then reused. Each show bumps a sequence number, and a
 * delayed or animation-driven dismissal removes the view only if no newer show has happened since.
 */
package app.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

public class Toast2 {
    public final Activity activity;

    public TextView textView;
    public final PointF offset = new PointF(0, 0);
    public int sequence;

    public int textColor = Color.parseColor("#FFFFFF");
    public int textSize = 14;
    public int backgroundRes = R.drawable.shape_toast_bg;
    public int paddingHorizontal = 10;
    public int paddingVertical = 10;
    public boolean animated = false;
    public boolean bold = false;
    /**
     * Replaced in the constructor by 300 dp converted to pixels.
     */
    public int maxWidth = 300;

    public Toast2(Activity a) {
        activity = a;
        maxWidth = dpToPx(300);
    }

    public Toast2 setYOffset(int y) {
        offset.set(0, y);
        return this;
    }

    public void show(final String text, long delay) {
        // Null or empty text returns before the sequence changes, so a pending dismissal of the
        // current toast still applies.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        sequence++;
        if (textView == null) {
            textView = new TextView(activity);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setBackgroundResource(backgroundRes);
            if (bold) {
                textView.setTypeface(null, Typeface.BOLD);
            }
            int padH = dpToPx(paddingHorizontal);
            int padV = dpToPx(paddingVertical);
            textView.setPadding(padH, padV, padH, padV);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxWidth(maxWidth);
        }
        if (textView.getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            decor.addView(textView, lp);
        }
        // Height counts one font line per newline-separated line and ignores wrapping; split also
        // drops trailing empty lines. Example: two lines of 20 px with 10 px padding on each side
        // put the top at offset.y minus 60.
        int newLineNum = text.split("\n").length;
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        float textHeight = 0;
        for (int i = 0; i < newLineNum; i++) {
            textHeight += (fontMetrics.bottom - fontMetrics.top);
        }
        textView.setY(offset.y - textHeight - dpToPx(paddingVertical) * 2);
        textView.setText(text);
        final int currentSequence = sequence;

        // Animated mode fades from opaque to transparent over the whole delay, and
        // ToastHideListener dismisses the toast at the end.
        if (animated) {
            textView.clearAnimation();
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(delay - 0);
            animation.setStartOffset(0);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new ToastHideListener(this, currentSequence));
            textView.startAnimation(animation);
        } else if (delay > 0) {
            textView.postDelayed(() -> {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Only the most recent show() request may dismiss the toast.
                if (currentSequence == sequence) {
                    dismiss();
                }
            }, delay);
        }
    }

    public final void dismiss() {
        if (textView == null || textView.getParent() == null) {
            return;
        }

        textView.clearAnimation();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(textView);
    }

    public final int dpToPx(float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
