/*
 * Shows a survey as a scrolling list and tracks whether every required question has been answered.
 * onCreate reads the survey and content ids from SurveyManager's check response and posts an
 * opened notice. It then fills sendAnswerRequest with device, locale and OS details, finds the
 * matching SurveyContent, and builds head, question and foot rows for SurveyAdapter. Option
 * changes come back through ImageHandler.onOptionSelected, which counts selected options and calls
 * updateRequiredState; that method keeps requiredQuestions and the adapter's allAnswered flag in
 * step. When submitting ends, submitListener hides the loading overlay, reports the result to
 * SurveyManager's callback and covers the page with a FinishView.
 */
package com.prilaren.jalrodex;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.json.JsonUtils;
import com.risingcabbage.hd.camera.cn.R;
import app.research.net.NoopCallback;
import app.research.net.SurveyManager;

import androidx.core.util.Consumer;

import com.prilaren.jalrodex.data.model.AnswerModel;
import com.prilaren.jalrodex.data.model.CheckSurveyNeededResponse;
import com.prilaren.jalrodex.data.model.CheckSurveyNeededResponseData;
import com.prilaren.jalrodex.data.model.Option;
import com.prilaren.jalrodex.data.model.RvBaseItem;
import com.prilaren.jalrodex.data.model.RvFootItem;
import com.prilaren.jalrodex.data.model.RvHeadItem;
import com.prilaren.jalrodex.data.model.RvQuestionItem;
import com.prilaren.jalrodex.data.model.SendSurveyAnsRequest;
import com.prilaren.jalrodex.data.model.SurveyContent;
import com.prilaren.jalrodex.data.model.SurveyOpenedTimesRequest;

import com.bumptech.glide.Glide;
import jalrodex.survey.SurveyAdapter;
import jalrodex.view.FinishView;
import jalrodex.view.LoadingView;
import jalrodex.view.NoOpDetailClickListener;
import jalrodex.view.PicDetailCloseListener;
import jalrodex.view.PicDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 前台显示的回访调研页
 */
public class JalroDexActivity extends Activity {

    /**
     * Survey and content ids from the check response, or -1 when the response or its data is
     * missing; both are also copied as strings into sendAnswerRequest.
     */
    public int surveyId;
    public int contentId;
    public SendSurveyAnsRequest sendAnswerRequest;
    public SurveyContent surveyContent;
    /**
     * Rows handed to the adapter in the order head, questions, foot; this stays null if onCreate
     * finishes early because no content matched.
     */
    public List<RvBaseItem> rvItems;
    public SurveyAdapter adapter;
    public PicDetailView popupView;
    public LoadingView loadingView;
    /**
     * Required questions not yet answered. onCreate adds every requireAsk question,
     * updateRequiredState keeps the set current, and its emptiness becomes adapter.allAnswered.
     */
    public HashSet<RvQuestionItem> requiredQuestions = new HashSet<>();
    public List<AnswerModel> answers = new ArrayList<>();
    public static Map<Integer, String> questionLabels = new HashMap<>();
    public boolean submitted;
    public RecyclerView recyclerView;

    public FinishView.FinishCallback closeListener = new CloseHandler(this);

    public SurveyAdapter.ExitListener optionListener = new ExitHandler(this);

    public SurveyAdapter.ImageListener itemListener = new ImageHandler(this);

    public SurveySubmitListener submitListener = new SurveySubmitListener() {
        @Override
        public void onSurveyFinished(boolean succeed) {
            // Skips all UI work once the activity is finishing, so no view is added to a closing
            // window and the result callback is not fired.
            if (isFinishing()) {
                return;
            }
            LoadingView loading = getLoadingView();
            loading.loadingImage.clearAnimation();
            loading.setVisibility(View.INVISIBLE);
            // reports 2 on success, 1 on failure
            Consumer<Integer> resultCallback = SurveyManager.getInstance().resultCallback;
            if (resultCallback != null) {
                resultCallback.accept(succeed ? 2 : 1);
            }
            // The finish view is added last, so it fills the screen above the list and overlays.
            // closeListener receives its callback, and with no content its text is empty.
            FinishView finishView = new FinishView(JalroDexActivity.this);
            addContentView(finishView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            String endText =
                    surveyContent == null ? "" : surveyContent.afterSubmitText;
            finishView.callback = closeListener;
            finishView.setVisibility(View.VISIBLE);
            finishView.finishText.setText(endText);
        }
    };

    /**
     * Creates the overlay on first use and adds it over the content once; later calls return the
     * same view.
     */
    public final LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(JalroDexActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(loadingView, params);
        }
        return loadingView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_research);
        // Text answers are kept in a static map, so answers of an earlier survey are dropped here.
        questionLabels.clear();

        recyclerView = findViewById(R.id.rv_survey);
        SurveyManager surveyManager = SurveyManager.getInstance();
        // report that the survey page was opened
        SurveyOpenedTimesRequest openedTimesRequest = new SurveyOpenedTimesRequest();
        CheckSurveyNeededResponse response = surveyManager.checkResponse;
        CheckSurveyNeededResponseData responseData = response == null ? null : response.data;
        // -1 stands for a missing check response or data. The notice is posted before the content
        // lookup below, so it goes out even when the page then closes.
        openedTimesRequest.sid = responseData == null ? -1 : responseData.sid;
        response = surveyManager.checkResponse;
        responseData = response == null ? null : response.data;
        openedTimesRequest.cid = responseData == null ? -1 : responseData.cid;
        surveyManager.postJson(surveyManager.baseUrl + "ans/oc/m",
                JsonUtils.toJson(openedTimesRequest), new NoopCallback(surveyManager));
        response = SurveyManager.getInstance().checkResponse;
        responseData = response == null ? null : response.data;
        surveyId = responseData == null ? -1 : responseData.sid;
        response = SurveyManager.getInstance().checkResponse;
        responseData = response == null ? null : response.data;
        contentId = responseData == null ? -1 : responseData.cid;
        sendAnswerRequest = new SendSurveyAnsRequest();
        sendAnswerRequest.sid = Integer.toString(surveyId);
        sendAnswerRequest.cid = Integer.toString(contentId);
        // rc is the default locale's country code, such as "US", and lc is the whole locale
        // string, such as "en_US".
        sendAnswerRequest.rc = Locale.getDefault().getCountry();
        sendAnswerRequest.lc = Locale.getDefault().toString();
        sendAnswerRequest.device = Build.MODEL;
        boolean isHarmony;
        // The ohos platform counts as present when its Ability class loads and that class's loader
        // has no parent; any exception counts as absent.
        try {
            Class<?> abilityClass = Class.forName("ohos.aafwk.ability.Ability");
            ClassLoader loader = abilityClass.getClassLoader();
            isHarmony = loader != null && loader.getParent() == null;
        } catch (Exception e) {
            isHarmony = false;
        }
        String osVer;
        if (isHarmony) {
            String hmVersion;
            try {
                // SystemProperties is reached by reflection. A null, empty or failed lookup gives
                // "", so osVer is then just the platform prefix.
                Class<?> property = Class.forName("android.os.SystemProperties");
                hmVersion = (String) property.getDeclaredMethod("get", String.class)
                        .invoke(property, "hw_sc.build.platform.version");
                if (TextUtils.isEmpty(hmVersion)) hmVersion = "";
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                hmVersion = "";
            }
            osVer = "Harmony" + hmVersion;
        } else {
            // No separator is added, so release "13" gives "Android13".
            osVer = "Android" + Build.VERSION.RELEASE;
        }
        sendAnswerRequest.osVer = osVer;
        // Takes the first content whose contentId equals contentId. With none, the page finishes
        // before any rows or adapter exist, which is why updateRequiredState checks adapter for
        // null.
        SurveyContent found = null;
        for (SurveyContent content : SurveyManager.getInstance().survey.svContents) {
            if (contentId == content.contentId) {
                found = content;
                break;
            }
        }
        surveyContent = found;
        if (surveyContent == null) {
            finish();
            return;
        }

        rvItems = new ArrayList<>();
        RvHeadItem head = new RvHeadItem();
        head.title = surveyContent.title;
        head.desc = surveyContent.desc;
        rvItems.add(head);
        for (RvQuestionItem item : surveyContent.quesList) {
            if (item.requireAsk) {
                requiredQuestions.add(item);
            }
            if (item.random && item.options != null) {
                int size = item.options.size();
                Random random = new Random();
                // Shuffles in place: for the first half of positions, rounded up, the option at i
                // is removed and reinserted at a random index from 0 to size-1. For size 5, end is
                // 3, so positions 0, 1 and 2 each move once, and a later move can shift an option
                // moved earlier. The options list belongs to the question object held by
                // SurveyManager's survey, so that list is reordered.
                for (int i = 0, end = (size + 1) / 2; i < end; i++) {
                    int index = random.nextInt(size);
                    Option removed = item.options.remove(i);
                    item.options.add(index, removed);
                }
            }
        }
        // The order head, questions, foot is what the position checks in
        // ImageHandler.onOptionSelected rely on.
        rvItems.addAll(surveyContent.quesList);
        RvFootItem foot = new RvFootItem();
        foot.endText = surveyContent.endText;
        rvItems.add(foot);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new SurveyAdapter(this, rvItems, optionListener, itemListener);
        recyclerView.setAdapter(adapter);
        // With no required questions, submitting counts as allowed from the start; the last row,
        // the foot, is redrawn to show that state.
        adapter.allAnswered = requiredQuestions.isEmpty();
        adapter.notifyItemChanged(adapter.items.size() - 1);
    }

    /**
     * Only requireAsk questions change the set. val true marks the question answered: it is
     * removed, and the adapter is told only when the set becomes empty. For example, with two
     * required questions, answering the first leaves one and sends no update, while answering the
     * second sends allAnswered true. val false adds the question back and always updates the
     * adapter, and adding an existing member leaves the set unchanged.
     */
    public final void updateRequiredState(RvQuestionItem temp, boolean val) {
        if (!temp.requireAsk) return;
        boolean emptyBefore = requiredQuestions.isEmpty();
        if (val) {
            if (emptyBefore) return;
            requiredQuestions.remove(temp);
            if (!requiredQuestions.isEmpty()) return;
        } else {
            requiredQuestions.add(temp);
        }
        if (adapter != null) {
            adapter.allAnswered = requiredQuestions.isEmpty();
            adapter.notifyItemChanged(adapter.items.size() - 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked; every event still goes on to the default
        // dispatch below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            boolean touchDown = false;
            boolean isEditText = view instanceof EditText;
            if (isEditText) {
                int[] location = {0, 0};
                view.getLocationInWindow(location);
                int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
                // Uses strict comparisons against the focused field's window position, so a touch
                // exactly on its edge counts as outside. An outside touch hides the keyboard and
                // clears focus, while a touch inside leaves both alone.
                touchDown = !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            }
            if (touchDown) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
                view.clearFocus();
            } else if (!isEditText) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Closes the page directly, without submitting or calling the result callback.
        finish();
    }

    /**
     * Handed to FinishView as closeListener; it keeps a reference to the activity.
     */
    public static class CloseHandler implements FinishView.FinishCallback {
        public final JalroDexActivity activity;

        public CloseHandler(JalroDexActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Handed to SurveyAdapter as optionListener; it keeps a reference to the activity.
     */
    public static class ExitHandler implements SurveyAdapter.ExitListener {
        public final JalroDexActivity activity;

        public ExitHandler(JalroDexActivity activity) {
            this.activity = activity;
        }
    }

    public static class ImageHandler implements SurveyAdapter.ImageListener {
        public final JalroDexActivity activity;

        public ImageHandler(JalroDexActivity activity) {
            this.activity = activity;
        }

        /**
         * The picture overlay is created and added on first use, then reused. Each call shows it,
         * loads url into it with Glide and sets both click listeners again.
         */
        public void showImage(String url) {
            if (activity.popupView == null) {
                activity.popupView = new PicDetailView(activity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                activity.addContentView(activity.popupView, params);
            }
            PicDetailView detailView = activity.popupView;
            detailView.setVisibility(View.VISIBLE);
            Glide.with(detailView.getContext()).load(url).into(detailView.detailPic);
            detailView.detailLayout.setOnClickListener(new NoOpDetailClickListener(detailView));
            detailView.backButton.setOnClickListener(new PicDetailCloseListener(detailView));
        }

        public void onOptionSelected(int position) {
            // Position 0 is the head row and the last position is the foot, so neither can hold
            // options.
            if (position == 0 || position == activity.rvItems.size() - 1) {
                return;
            }
            RvBaseItem item = activity.rvItems.get(position);
            if (!(item instanceof RvQuestionItem)) {
                return;
            }
            RvQuestionItem questionItem = (RvQuestionItem) item;
            // Type 1 allows a single choice: no selection marks the question unanswered and
            // exactly one marks it answered. More than one is only logged and leaves the required
            // state unchanged.
            if (questionItem.type == 1) {
                int count = 0;
                for (Option option : questionItem.options) {
                    if (option.isSelected) {
                        ++count;
                    }
                }
                if (count == 0) {
                    activity.updateRequiredState(questionItem, false);
                } else if (count == 1) {
                    activity.updateRequiredState(questionItem, true);
                } else if (count > 1) {
                    Log.e("JalroDexActivity", "SingleChoice more than one");
                }
            } else if (questionItem.type == 2) {
                int count = 0;
                for (Option option : questionItem.options) {
                    if (option.isSelected) {
                        ++count;
                    }
                }
                if (count == 0) {
                    activity.updateRequiredState(questionItem, false);
                } else if (count > 0) {
                    activity.updateRequiredState(questionItem, true);
                }
            }

        }
    }

    /**
     * Called once submitting ends; succeed tells whether the answers were accepted.
     */
    public interface SurveySubmitListener {
        void onSurveyFinished(boolean succeed);
    }
}
