/*
 * Glide target that puts a loaded picture into a SingleChoiceView's image view and removes its
 * loading indicator.
 */
package jalrodex.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class SingleChoicePicTarget extends SimpleTarget {
    public final SingleChoiceView singleChoiceView;

    public SingleChoicePicTarget(SingleChoiceView singleChoiceView) {
        this.singleChoiceView = singleChoiceView;
    }

    // shows the loaded picture and hides the loading indicator
    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the load produced a Drawable; any other type throws.
        Drawable drawable = (Drawable) resource;
        singleChoiceView.picView.setImageDrawable(drawable);
        // Stopping the animation before hiding keeps the indicator from animating while gone.
        singleChoiceView.loadingView.clearAnimation();
        singleChoiceView.loadingView.setVisibility(View.GONE);
    }
}
