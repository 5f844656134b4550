/*
 * Click handler for a single-choice option's picture that asks the adapter's image listener to
 * show the option's image URL, without changing selection.
 */
package jalrodex.view;

import android.view.View;

import com.prilaren.jalrodex.JalroDexActivity.ImageHandler;
import com.prilaren.jalrodex.data.model.Option;

import jalrodex.survey.SingleChoiceCallback;
import jalrodex.survey.SurveyAdapter.ImageListener;

public class SingleChoicePicClickListener implements View.OnClickListener {

    public final SingleChoiceView singleChoiceView;

    public SingleChoicePicClickListener(SingleChoiceView singleChoiceView) {
        this.singleChoiceView = singleChoiceView;
    }

    /**
     * Requires the option, the callback and the image listener; if any is null the click does
     * nothing.
     */
    public void onClick(View v) {
        Option option = singleChoiceView.option;
        if (option != null) {
            SingleChoiceView.SingleChoiceCallback callback = singleChoiceView.callback;
            if (callback != null) {
                String imgUrl = option.imgUrl;
                ImageListener imageListener = ((SingleChoiceCallback) callback).owner.adapter.imageListener;
                if (imageListener != null) {
                    ((ImageHandler) imageListener).showImage(imgUrl);
                }
            }
        }
    }

}
