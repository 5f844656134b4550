/*
 * Handles a tap on the survey footer's submit button: it throttles repeat taps, checks that no
 * required questions remain, then builds one answer per question row and posts them once. All
 * state lives on the activity reached through the adapter's exitListener, cast to
 * JalroDexActivity.ExitHandler. requiredQuestions gates the send, rvItems supplies the questions,
 * answers and sendAnswerRequest carry the payload, and submitted stops a second post. Text answers
 * come from the static JalroDexActivity.questionLabels map, keyed by the same adapter position the
 * loop uses.
 */
package jalrodex.survey;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.prilaren.jalrodex.JalroDexActivity;
import com.prilaren.jalrodex.data.model.AnswerModel;
import com.prilaren.jalrodex.data.model.Option;
import com.prilaren.jalrodex.data.model.RvQuestionItem;

import app.json.JsonUtils;
import app.research.net.SurveyAnswerCallback;
import app.research.net.SurveyManager;
import app.util2.AppUtils;
import jalrodex.view.LoadingView;

import java.util.ArrayList;

public class FooterSubmitClickListener implements View.OnClickListener {

    public final SurveyAdapter.FooterViewHolder owner;

    public FooterSubmitClickListener(SurveyAdapter.FooterViewHolder footerViewHolder) {
        owner = footerViewHolder;
    }

    @Override
    public void onClick(View v) {
        // With no exitListener there is no activity to reach, so the tap does nothing and is not
        // recorded for the throttle.
        if (owner.adapter.exitListener != null) {
            // ignore clicks within 300 ms of the previous one
            boolean canClick = System.currentTimeMillis() - AppUtils.lastActionTime > 300L;
            // lastActionTime is a static field of AppUtils, so any click recorded there within 300
            // ms also blocks this one.
            if (canClick) {
                AppUtils.lastActionTime = System.currentTimeMillis();
            }
            if (canClick) {
                SurveyAdapter.ExitListener listener = owner.adapter.exitListener;
                JalroDexActivity.ExitHandler handler = (JalroDexActivity.ExitHandler)listener;
                // Submission only goes ahead once requiredQuestions is empty; otherwise the tap
                // has no visible effect, though it still counts toward the 300 ms throttle.
                if (handler.activity.requiredQuestions.isEmpty()) {
                    if (handler.activity.recyclerView != null) {
                        // The scroll to the first row happens on every accepted tap, whether or
                        // not the survey was already submitted.
                        handler.activity.recyclerView.smoothScrollToPosition(0);
                    }

                    // submitted is set only after the post is queued, so later taps skip the whole
                    // gathering and sending block.
                    if (!handler.activity.submitted) {
                        LoadingView loadingView = handler.activity.getLoadingView();
                        loadingView.setVisibility(View.VISIBLE);

                        RotateAnimation rotateAnimation = new RotateAnimation(
                            0.0F, 360.0F,
                            Animation.RELATIVE_TO_SELF, 0.5F,
                            Animation.RELATIVE_TO_SELF, 0.5F);
                        // Repeats indefinitely, making one full turn per second at constant
                        // speed.
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                        rotateAnimation.setDuration(1000L);
                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        loadingView.loadingImage.setAnimation(rotateAnimation);

                        // Position 0 is the header and the last position is the footer, so only
                        // question rows are visited: with 5 items the loop covers 1, 2 and 3. Each
                        // row is cast to RvQuestionItem, so every item between must be one.
                        for (int index = 1; index < handler.activity.rvItems.size() - 1; index++) {
                            AnswerModel answer = new AnswerModel();
                            RvQuestionItem questionItem = (RvQuestionItem)handler.activity.rvItems.get(index);
                            ArrayList<String> tempOptions = new ArrayList<>();

                            answer.type = questionItem.type;
                            answer.title = questionItem.title;
                            // For single and multiple choice, each selected option contributes its
                            // content, or its imgUrl when content is null or empty. For example,
                            // selected options {content "Red"} and {content "", imgUrl u} give
                            // ["Red", u].
                            if (questionItem.type == 1 || questionItem.type == 2) {
                                for (Option option : questionItem.options) {
                                    if (option.isSelected) {
                                        if (option.content != null && !option.content.equals("")) {
                                            tempOptions.add(option.content);
                                        }
                                        else {
                                            tempOptions.add(option.imgUrl);
                                        }
                                    }
                                }
                                // A choice question with nothing selected still sends one empty
                                // string rather than an empty array.
                                if (tempOptions.size() == 0) {
                                    tempOptions.add("");
                                }
                            }
                            else if (questionItem.type == 3) {
                                // Text answers are looked up by row position, the same key the
                                // adapter uses to refill the field; a missing entry sends an empty
                                // string.
                                if (JalroDexActivity.questionLabels.get(Integer.valueOf(index)) == null) {
                                    tempOptions.add("");
                                }
                                else {
                                    tempOptions.add(JalroDexActivity.questionLabels.get(Integer.valueOf(index)));
                                }
                            }
                            // A question of any other type leaves tempOptions empty and sends a
                            // zero-length selOp.
                            answer.selOp = (String[])tempOptions.toArray(new String[tempOptions.size()]);
                            // answers is appended to, not replaced; the submitted flag keeps this
                            // loop from running a second time.
                            handler.activity.answers.add(answer);
                        }
                        handler.activity.sendAnswerRequest.answers = handler.activity.answers;
                        SurveyManager manager = SurveyManager.getInstance();
                        // The ready state and the stored content id are cleared before the
                        // request goes out, as JalroDexManager.start does.
                        manager.surveyReady = false;
                        manager.saveContentId(-1);
                        // The request body is the whole sendAnswerRequest serialized to JSON, and
                        // the result reaches the activity's submitListener through
                        // SurveyAnswerCallback.
                        manager.postJson(manager.baseUrl + "ans/send",
                            JsonUtils.toJson(handler.activity.sendAnswerRequest),
                            new SurveyAnswerCallback(manager, handler.activity.submitListener));
                        handler.activity.submitted = true;
                    }
                }
            }
        }
    }
}
