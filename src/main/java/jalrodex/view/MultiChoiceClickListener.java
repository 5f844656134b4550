/*
 * Click handler for a multi-choice option row that flips the option's selected flag and updates
 * the check icon to match. It then passes the callback's index to the adapter's image listener
 * through onOptionSelected.
 */
package jalrodex.view;

import android.view.View;

import com.prilaren.jalrodex.JalroDexActivity.ImageHandler;
import com.prilaren.jalrodex.data.model.Option;

import jalrodex.survey.MultiChoiceCallback;
import jalrodex.survey.SurveyAdapter.ImageListener;

public class MultiChoiceClickListener implements View.OnClickListener {
    public final MultiChoiceView multiChoiceView;

    public MultiChoiceClickListener(MultiChoiceView multiChoiceView) {
        this.multiChoiceView = multiChoiceView;
    }

    public void onClick(View v) {
        Option option = multiChoiceView.option;
        if (option != null) {
            // Toggling, not setting, lets one tap select and the next deselect; a null option
            // skips this but still notifies below.
            option.isSelected = !option.isSelected;
            multiChoiceView.setIvMultiChoice(option.isSelected);
        }
        MultiChoiceView.MultiChoiceCallback callback = multiChoiceView.callback;
        if (callback != null) {
            MultiChoiceCallback multiChoiceCallback = (MultiChoiceCallback) callback;
            // The listener is reached through the callback's owner and that owner's adapter; it
            // must be an ImageHandler for the cast below.
            ImageListener imageListener = multiChoiceCallback.owner.adapter.imageListener;
            if (imageListener != null) {
                // Index taken from the callback, not from the option.
                int i = multiChoiceCallback.index;
                ((ImageHandler) imageListener).onOptionSelected(i);
            }
        }
    }
}
