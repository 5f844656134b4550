/*
 * Glide target that puts a loaded picture into a MultiChoiceView's image view and removes its
 * loading indicator.
 */
package jalrodex.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class MultiChoicePicTarget extends SimpleTarget {
    public final MultiChoiceView multiChoiceView;

    public MultiChoicePicTarget(MultiChoiceView multiChoiceView) {
        this.multiChoiceView = multiChoiceView;
    }

    // shows the loaded picture and hides the loading indicator
    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request was made for a Drawable; any other resource type throws
        // here.
        Drawable drawable = (Drawable) resource;
        multiChoiceView.picView.setImageDrawable(drawable);
        // Any running animation is stopped before hiding so the indicator no longer animates while
        // gone.
        multiChoiceView.loadingView.clearAnimation();
        multiChoiceView.loadingView.setVisibility(View.GONE);
    }
}
