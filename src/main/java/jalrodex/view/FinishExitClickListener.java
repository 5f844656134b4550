/*
 * Exit-button handler for FinishView that hides the view and, when a callback is set, finishes the
 * activity held by that callback.
 */
package jalrodex.view;

import android.view.View;

import com.prilaren.jalrodex.JalroDexActivity.CloseHandler;

public class FinishExitClickListener implements View.OnClickListener {
    public final FinishView finishView;

    public FinishExitClickListener(FinishView finishView) {
        this.finishView = finishView;
    }

    /**
     * The view is hidden before the callback check, so it disappears even with no callback; the
     * callback must be a CloseHandler or the cast throws.
     */
    public void onClick(View v) {
        this.finishView.setVisibility(View.INVISIBLE);
        FinishView.FinishCallback finishCallback = this.finishView.callback;
        if (finishCallback != null) {
            ((CloseHandler) finishCallback).activity.finish();
        }
    }
}
