/*
 * Carries a text question's holder and bound adapter position to its FillBlankView as the
 * callback. That position is the row's key in JalroDexActivity.questionLabels.
 */
package jalrodex.survey;

import jalrodex.view.FillBlankView;

public class TextInputCallback implements FillBlankView.FillBlankCallback {

    public final SurveyAdapter.TextQuestionViewHolder owner;
    public final int index;

    public TextInputCallback(SurveyAdapter.TextQuestionViewHolder textQuestionViewHolder, int tagIndex) {
        owner = textQuestionViewHolder;
        index = tagIndex;
    }
}
