/*
 * Carries a single-choice row's holder and bound adapter position to each SingleChoiceView as its
 * callback, adding no methods of its own.
 */
package jalrodex.survey;

import jalrodex.view.SingleChoiceView;

public class SingleChoiceCallback implements SingleChoiceView.SingleChoiceCallback {

    public final SurveyAdapter.SingleChoiceViewHolder owner;
    public final int index;

    public SingleChoiceCallback(SurveyAdapter.SingleChoiceViewHolder singleViewHolder, int tagIndex) {
        owner = singleViewHolder;
        index = tagIndex;
    }
}
