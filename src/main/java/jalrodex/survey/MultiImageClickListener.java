package jalrodex.survey;

import android.view.View;

import com.prilaren.jalrodex.JalroDexActivity;
import com.prilaren.jalrodex.data.model.RvQuestionItem;

/**
 * Shows the multiple-choice question's title image through imageListener, which must be a
 * JalroDexActivity.ImageHandler. If it is null, the tap does nothing.
 */
public class MultiImageClickListener implements View.OnClickListener {

    public final SurveyAdapter.MultiChoiceViewHolder owner;
    public final RvQuestionItem item;

    public MultiImageClickListener(SurveyAdapter.MultiChoiceViewHolder multiViewHolder, RvQuestionItem rvQuestionItem) {
        owner = multiViewHolder;
        item = rvQuestionItem;
    }

    @Override
    public void onClick(View v) {
        if (owner.adapter.imageListener != null) {
            SurveyAdapter.ImageListener listener = owner.adapter.imageListener;
            JalroDexActivity.ImageHandler handler = (JalroDexActivity.ImageHandler)listener;
            handler.showImage(item.imgUrl);
        }
    }
}
