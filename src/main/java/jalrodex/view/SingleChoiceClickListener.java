/*
 * Click handler for a single-choice option row that selects its own option, clears every other
 * view in the owner's choiceViews list, and then passes the callback's index to the adapter's
 * image listener through onOptionSelected.
 */
package jalrodex.view;

import android.view.View;

import com.prilaren.jalrodex.JalroDexActivity.ImageHandler;
import com.prilaren.jalrodex.data.model.Option;

import jalrodex.survey.SingleChoiceCallback;
import jalrodex.survey.SurveyAdapter.ImageListener;

import java.util.List;

public class SingleChoiceClickListener implements View.OnClickListener {

    public final SingleChoiceView singleChoiceView;

    public SingleChoiceClickListener(SingleChoiceView singleChoiceView) {
        this.singleChoiceView = singleChoiceView;
    }

    public void onClick(View v) {
        // Selecting first means this view is marked even when no callback is set and no other
        // views are cleared.
        singleChoiceView.setSingleOptionSelected(true);
        SingleChoiceView.SingleChoiceCallback callback = singleChoiceView.callback;
        if (callback != null) {
            Option selectedOption = singleChoiceView.option;
            SingleChoiceCallback singleChoiceCallback = (SingleChoiceCallback)callback;
            List<SingleChoiceView> list = singleChoiceCallback.owner.choiceViews;
            if (list != null && list.size() > 0) {
                for (SingleChoiceView choiceView : singleChoiceCallback.owner.choiceViews) {
                    // Options are compared by reference; with views A, B and C, tapping B keeps B
                    // and clears A and C, and B's own entry in the list is skipped because its
                    // option matches.
                    if (choiceView.getOption() != selectedOption) {
                        choiceView.setSingleOptionSelected(false);
                    }
                }
            }
            // Notification happens after the others are cleared, so every option flag is settled
            // by the time onOptionSelected runs.
            ImageListener imageListener = singleChoiceCallback.owner.adapter.imageListener;
            if (imageListener != null) {
                int i = singleChoiceCallback.index;
                ((ImageHandler) imageListener).onOptionSelected(i);
            }
        }
    }
}
