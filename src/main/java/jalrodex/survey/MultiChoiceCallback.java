/*
 * Carries a multiple-choice row's holder and bound adapter position to each MultiChoiceView as its
 * callback, adding no methods of its own.
 */
package jalrodex.survey;

import jalrodex.view.MultiChoiceView;

public class MultiChoiceCallback implements MultiChoiceView.MultiChoiceCallback {

    public final SurveyAdapter.MultiChoiceViewHolder owner;
    public final int index;

    public MultiChoiceCallback(SurveyAdapter.MultiChoiceViewHolder multiViewHolder, int tagIndex) {
        owner = multiViewHolder;
        index = tagIndex;
    }
}
