/*
 * Click handler for a multi-choice option's picture that asks the adapter's image listener to show
 * the option's image URL, leaving selection unchanged.
 */
package jalrodex.view;

import android.view.View;

import com.prilaren.jalrodex.JalroDexActivity.ImageHandler;
import com.prilaren.jalrodex.data.model.Option;

import jalrodex.survey.MultiChoiceCallback;
import jalrodex.survey.SurveyAdapter.ImageListener;

public class MultiChoicePicClickListener implements View.OnClickListener {
    public final MultiChoiceView multiChoiceView;

    public MultiChoicePicClickListener(MultiChoiceView multiChoiceView) {
        this.multiChoiceView = multiChoiceView;
    }

    /**
     * Nothing happens unless the option, the callback and the image listener are all present.
     */
    public void onClick(View v) {
        Option option = multiChoiceView.option;
        if (option != null) {
            MultiChoiceView.MultiChoiceCallback callback = multiChoiceView.callback;
            if (callback != null) {
                // The URL is passed as stored, without a null or empty check.
                String str = option.imgUrl;
                ImageListener imageListener = ((MultiChoiceCallback) callback).owner.adapter.imageListener;
                if (imageListener != null) {
                    ((ImageHandler) imageListener).showImage(str);
                }
            }
        }
    }
}
