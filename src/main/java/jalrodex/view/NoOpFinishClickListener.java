/*
 * Click listener that ignores its FinishView and does nothing.
 */
package jalrodex.view;

import android.view.View;

public class NoOpFinishClickListener implements View.OnClickListener {
    public NoOpFinishClickListener(FinishView finishView) {
    }

    public void onClick(View v) {

    }
}
