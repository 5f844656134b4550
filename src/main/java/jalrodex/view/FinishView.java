/*
 * A completion overlay with a text and an exit button. The whole layout gets a click listener that
 * does nothing, so taps on it are consumed instead of reaching views beneath. The exit button
 * hands off to FinishExitClickListener, which uses the callback field to close the activity.
 */
package jalrodex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

public class FinishView extends RelativeLayout {
    // xml views
    public RelativeLayout finishLayout;
    public TextView finishText;
    public ImageView exitButton;

    /**
     * Empty marker type; FinishExitClickListener casts it to CloseHandler.
     */
    public interface FinishCallback {

    }

    // outside callback
    public FinishCallback callback;

    public FinishView(Context context) {
        super(context, null, 0);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.research_finish_view, this);
        finishLayout = view.findViewById(R.id.finish_layout);
        finishText = view.findViewById(R.id.finish_text);
        exitButton = view.findViewById(R.id.iv_finish_exit);

        // Registering any click listener makes the layout clickable, which is what swallows the
        // touches.
        finishLayout.setOnClickListener(new NoOpFinishClickListener(this));
        exitButton.setOnClickListener(new FinishExitClickListener(this));
    }
}
