/*
 * Holds final references to an EditVideoTrimView, two RelativeLayouts, a RecyclerView and a text
 * view, set once by the constructor; no root view is kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.EditVideoTrimView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class VideoTrimBinding {
    public final EditVideoTrimView trimView;
    public final RelativeLayout leftLayout;
    public final RelativeLayout rightLayout;
    public final RecyclerView recyclerView;
    public final AppUITextView textView;

    /**
     * leftLayout and rightLayout come from left and right, and textView from textTip; the
     * FrameLayout root and the trailing View second are not stored.
     */
    public VideoTrimBinding(FrameLayout root,
                            EditVideoTrimView trimView,
                            RelativeLayout left,
                            RelativeLayout right,
                            RecyclerView recyclerView,
                            AppUITextView textTip,
                            View second) {
        this.trimView = trimView;
        this.leftLayout = left;
        this.rightLayout = right;
        this.recyclerView = recyclerView;
        this.textView = textTip;
    }
}
