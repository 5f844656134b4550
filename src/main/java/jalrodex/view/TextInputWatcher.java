/*
 * TextWatcher behind FillBlankView that acts in onTextChanged. Each change, unless skipped once
 * through ignoreTextChange, copies the text into the view, refreshes the counter and, when a
 * callback and image listener exist, updates the activity's record for the question at the
 * callback's index. Non-empty text is stored in questionLabels and marks the question filled;
 * empty text marks it unfilled.
 */
package jalrodex.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.prilaren.jalrodex.JalroDexActivity;
import com.prilaren.jalrodex.JalroDexActivity.ImageHandler;
import com.prilaren.jalrodex.data.model.RvQuestionItem;

import jalrodex.survey.SurveyAdapter.ImageListener;
import jalrodex.survey.TextInputCallback;

public class TextInputWatcher implements TextWatcher {

    public final FillBlankView fillBlankView;

    public TextInputWatcher(FillBlankView fillBlankView) {
        this.fillBlankView = fillBlankView;
    }

    /**
     * The counter refresh happens before any callback check, so it works even without a callback.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag is cleared as it is read, so exactly one change is skipped, with no text copy
        // or counter update.
        if (fillBlankView.ignoreTextChange) {
            fillBlankView.ignoreTextChange = false;
            return;
        }
        // A null sequence is stored as an empty string so the length checks below never see null.
        fillBlankView.text = s == null ? "" : s.toString();
        fillBlankView.updateCharCount();
        FillBlankView.FillBlankCallback fillBlankCallback = fillBlankView.callback;
        if (fillBlankCallback != null) {
            TextInputCallback textInputCallback = (TextInputCallback) fillBlankCallback;
            int pos = textInputCallback.index;
            ImageListener imageListener = textInputCallback.owner.adapter.imageListener;
            if (imageListener != null) {
                String content = fillBlankView.text;
                ImageHandler imageHandler = (ImageHandler) imageListener;

                // 头部和列表末尾不可编辑状态
                if (pos == 0 || pos == imageHandler.activity.rvItems.size() - 1) {
                    // With 10 items, positions 0 and 9 return here and positions 1 to 8 go on.
                    return;
                }

                JalroDexActivity activity = imageHandler.activity;

                // 非Question的RvItem不可编辑
                if (!(activity.rvItems.get(pos) instanceof RvQuestionItem)) {
                    // Positions holding anything other than a question item are skipped before the
                    // cast below.
                    return;
                }

                RvQuestionItem rvQuestionItem = (RvQuestionItem) activity.rvItems.get(pos);
                // Empty text marks the question unfilled; any label already stored for this
                // position stays as it was.
                if (content.length() == 0) {
                    activity.updateRequiredState(rvQuestionItem, false);
                } else if (content.length() > 0) {
                    // The text is stored under the row position in the static questionLabels
                    // before the question is marked filled.
                    JalroDexActivity.questionLabels.put(pos, content);
                    activity.updateRequiredState(rvQuestionItem, true);
                }
            }
        }
    }

    /**
     * Empty, as is afterTextChanged; every step is done in onTextChanged.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable e) {

    }
}
