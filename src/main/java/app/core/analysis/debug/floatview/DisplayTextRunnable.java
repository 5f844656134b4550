package app.core.analysis.debug.floatview;

import android.widget.TextView;

/**
 * Shows one line of text in the floating debug window, if it is still open.
 */
public class DisplayTextRunnable implements Runnable {
    public final FloatViewState state;
    public final String text;

    public DisplayTextRunnable(FloatViewState state, String text) {
        this.state = state;
        this.text = text;
    }

    @Override
    public void run() {
        TextView textView = state.textView;
        if (textView != null) {
            textView.setText(text);
        }
    }
}
