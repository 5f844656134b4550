package jalrodex.survey;

import android.view.View;

import com.prilaren.jalrodex.JalroDexActivity;
import com.prilaren.jalrodex.data.model.RvQuestionItem;

/**
 * Shows the text question's title image through imageListener, which must be a
 * JalroDexActivity.ImageHandler. If it is null, the tap does nothing.
 */
public class TextImageClickListener implements View.OnClickListener {

    public final SurveyAdapter.TextQuestionViewHolder owner;
    public final RvQuestionItem item;

    public TextImageClickListener(SurveyAdapter.TextQuestionViewHolder textQuestionViewHolder, RvQuestionItem rvQuestionItem) {
        owner = textQuestionViewHolder;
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
