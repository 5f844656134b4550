/*
 * Click listener that ignores its PicDetailView argument and does nothing.
 */
package jalrodex.view;

import android.view.View;

public class NoOpDetailClickListener implements View.OnClickListener {
    public NoOpDetailClickListener(PicDetailView picDetailView) {
    }

    public void onClick(View v) {
    }
}
