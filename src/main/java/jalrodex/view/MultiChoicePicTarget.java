package jalrodex.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import e.e.a.s.j.g_2;
import e.e.a.s.k.b_2;

/**
 * Load target tied to one MultiChoiceView. It writes into that view's picView and loadingView.
 */
public class MultiChoicePicTarget extends g_2 {
    public final MultiChoiceView multiChoiceView;

    public MultiChoicePicTarget(MultiChoiceView multiChoiceView) {
        this.multiChoiceView = multiChoiceView;
    }

    // shows the loaded picture and hides the loading indicator
    @Override
    public void b(Object resource, b_2 transition) {
        // Any resource that is not a Drawable throws ClassCastException.
        Drawable drawable = (Drawable) resource;
        multiChoiceView.picView.setImageDrawable(drawable);
        multiChoiceView.loadingView.clearAnimation();
        multiChoiceView.loadingView.setVisibility(View.GONE);
    }
}
