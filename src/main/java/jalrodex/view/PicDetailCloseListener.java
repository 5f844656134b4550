/*
 * Click listener that hides the given PicDetailView with INVISIBLE, keeping its layout space.
 */
package jalrodex.view;

import android.view.View;

public class PicDetailCloseListener implements View.OnClickListener {
    public final PicDetailView detailView;

    public PicDetailCloseListener(PicDetailView detailView) {
        this.detailView = detailView;
    }

    public void onClick(View v) {
        detailView.setVisibility(View.INVISIBLE);
    }
}
