/*
 * Detects the soft keyboard opening by watching layout passes of a view. The constructor registers
 * the listener on the view tree, and each pass compares the root view's height with the visible
 * window frame. Only the change from hidden to shown acts: it scrolls the feedback message list to
 * its last message, and for that the listener must be a FeedbackKeyboardListener.
 */
package app.layout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.prilaren.feedback.FeedbackActivity;

import app.core.feedback.FeedbackKeyboardListener;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public KeyboardVisibilityListener.KeyboardListener listener;
    public final View view;
    public boolean keyboardVisible;

    public KeyboardVisibilityListener(View view, KeyboardVisibilityListener.KeyboardListener listener) {
        this.listener = listener;
        this.view = view;
        this.keyboardVisible = false;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visionRect = new Rect();
        view.getWindowVisibleDisplayFrame(visionRect);
        // Example: a 2000 px root with a 1200 px visible frame gives 800, which is read as shown;
        // a difference of exactly 200 changes nothing.
        int heightDiff = view.getRootView().getHeight() - (visionRect.bottom - visionRect.top);
        if (!keyboardVisible && heightDiff > 200) {
            keyboardVisible = true;
            if (listener != null) {
                // Keyboard shown: scroll the feedback messages to the last one.
                FeedbackKeyboardListener feedbackListener = (FeedbackKeyboardListener) listener;
                if (feedbackListener.activity.messageAdapter.getMessageCount() > 0) {
                    FeedbackActivity activity = feedbackListener.activity;
                    activity.messageListView.scrollToPosition(activity.messageAdapter.getLastPosition());
                }
            }
        } else if (keyboardVisible && heightDiff < 200) {
            keyboardVisible = false;
        }
    }


    public interface KeyboardListener {
    }


}
