package app.core.feedback;

import com.prilaren.feedback.FeedbackActivity;

import app.layout.KeyboardVisibilityListener;

/**
 * Ties the keyboard watcher to the feedback page, whose message list it scrolls when the keyboard
 * shows.
 */
public class FeedbackKeyboardListener implements KeyboardVisibilityListener.KeyboardListener {

    public final FeedbackActivity activity;

    public FeedbackKeyboardListener(FeedbackActivity activity) {
        this.activity = activity;
    }
}
