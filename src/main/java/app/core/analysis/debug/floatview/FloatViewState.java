package app.core.analysis.debug.floatview;

import android.widget.TextView;

/**
 * Holds the text view of the floating debug window while FloatViewService shows it.
 */
public class FloatViewState {

    public TextView textView;

    public static final class Holder {
        public static final FloatViewState instance = new FloatViewState();
    }

    public static FloatViewState getInstance() {
        return Holder.instance;
    }
}
