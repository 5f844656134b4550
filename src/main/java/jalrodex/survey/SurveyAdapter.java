/*
 * Drives the survey RecyclerView from a list laid out as a header at position 0, question rows in
 * between, and a footer at the last position. getItemViewType maps each item to a view type: 0
 * header, 1 single choice, 2 multiple choice, 3 text and 4 footer. onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it, building option views for question rows. Holders
 * are inner classes so that the listeners and callbacks created at bind time can reach the
 * adapter's exitListener, imageListener and context through them. Title images load through Glide
 * in loadImage, and saved text answers come from JalroDexActivity.questionLabels.
 */
package jalrodex.survey;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilaren.jalrodex.JalroDexActivity;
import com.prilaren.jalrodex.data.model.Option;
import com.prilaren.jalrodex.data.model.RvBaseItem;
import com.prilaren.jalrodex.data.model.RvFootItem;
import com.prilaren.jalrodex.data.model.RvHeadItem;
import com.prilaren.jalrodex.data.model.RvQuestionItem;

import app.quiz.holder.QuestionViewHolder;


import jalrodex.view.FillBlankView;
import jalrodex.view.MultiChoicePicTarget;
import jalrodex.view.MultiChoiceView;
import jalrodex.view.SingleChoicePicTarget;
import jalrodex.view.SingleChoiceView;

import app.json.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class SurveyAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Marker type. The click listeners cast it to JalroDexActivity.ExitHandler, so any
     * instance passed in must be one.
     */
    public interface ExitListener {}

    /**
     * Marker type. The image click listeners cast it to JalroDexActivity.ImageHandler, so any
     * instance passed in must be one.
     */
    public interface ImageListener {}

    /**
     * Expected shape: an RvHeadItem at 0, an RvFootItem last and RvQuestionItems between; binding
     * casts by position and relies on this.
     */
    public List<RvBaseItem> items;
    public Context context;
    public ExitListener exitListener;
    public ImageListener imageListener;
    /**
     * Used only to set the submit button's selected state when the footer binds; the submit tap
     * itself checks requiredQuestions instead.
     */
    public boolean allAnswered;

    /**
     * One Animation, loaded once in the constructor, shared by every title-image spinner that
     * loadImage starts.
     */
    public final Animation loadingAnimation;

    public SurveyAdapter(Context context, List<RvBaseItem> items, ExitListener exitListener, ImageListener imageListener) {
        this.context = context;
        this.items = items;
        this.exitListener = exitListener;
        this.imageListener = imageListener;

        loadingAnimation = AnimationUtils.loadAnimation(context,
            R.anim.loading);
    }

    /**
     * Shows imageView and a spinning loadingView while Glide fetches imgUrl, then sets the
     * drawable and hides the spinner; a null or empty URL hides both views instead. The URL is
     * stored as the image view's tag so that a late result can be checked against the question the
     * row now shows.
     */
    public void loadImage(final ImageView imageView, final ImageView loadingView, String imgUrl) {
        if (imgUrl != null && !imgUrl.equals("")) {
            imageView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(loadingAnimation);

            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(imgUrl);
            final String requestedUrl = imgUrl;
            imageView.setTag(requestedUrl);

            requestBuilder.into(
                new SimpleTarget() {
                    // May run after the row has been recycled, which is why the tag is compared
                    // first.
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // A row rebound to another question since this request started ignores
                        // the result.
                        if (!requestedUrl.equals(imageView.getTag())) {
                            return;
                        }
                        Drawable drawable = (Drawable)resource;
                        imageView.setImageDrawable(drawable);

                        loadingView.clearAnimation();
                        loadingView.setVisibility(View.GONE);
                    }
                });
        }
        else {
            // Clearing the tag means any request still in flight from an earlier bind of this row
            // no longer matches, so its result is dropped.
            imageView.setTag(null);
            imageView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * With requireAsk, appends one space and covers it with the required_point icon at its
     * intrinsic size. For example, "03. Title  " (11 chars) becomes 12 chars, with the icon
     * spanning [11, 12).
     */
    public void setQuestionText(boolean requireAsk, String question, TextView questionView) {
        if (requireAsk) {
            Drawable requiredIcon = context.getResources().getDrawable(R.drawable.required_point);
            requiredIcon.setBounds(0, 0, requiredIcon.getIntrinsicWidth(), requiredIcon.getIntrinsicHeight());

            String str = question + " ";
            SpannableString builder = new SpannableString(str);
            // ALIGN_BASELINE sits the icon on the text baseline.
            builder.setSpan(
                new ImageSpan(requiredIcon, ImageSpan.ALIGN_BASELINE),
                question.length(),
                question.length() + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            questionView.setText(builder);
        }
        else {
            questionView.setText(question);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers must agree with the branches in onCreateViewHolder.
        if (items.get(position) instanceof RvHeadItem) {
            return 0;
        }
        else if (items.get(position) instanceof RvQuestionItem) {
            // A question's own type field, 1, 2 or 3, is used directly as its view type.
            if (((RvQuestionItem)items.get(position)).type == 1) {
                return 1;
            }
            else if (((RvQuestionItem)items.get(position)).type == 2) {
                return 2;
            }
            else if (((RvQuestionItem)items.get(position)).type == 3) {
                return 3;
            }
        }
        else if (items.get(position) instanceof RvFootItem) {
            return 4;
        }
        // Anything else, including a question whose type is not 1 to 3, falls back to 4, which
        // onCreateViewHolder inflates as a footer.
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headHolder = (HeaderViewHolder)viewHolder;
            if (headHolder == null) {
                throw null;
            }

            // Header content is only bound at position 0.
            if (position == 0) {
                RvHeadItem item = (RvHeadItem)headHolder.adapter.items.get(position);

                headHolder.backIcon.setOnClickListener(new CloseClickListener(headHolder));
                headHolder.titleText.setText(item.title);
                headHolder.descText.setText(item.desc);
            }
        }
        else if (viewHolder instanceof SingleChoiceViewHolder) {
            SingleChoiceViewHolder singleChoiceHolder = (SingleChoiceViewHolder)viewHolder;
            if (singleChoiceHolder == null) {
                throw null;
            }

            // Question holders are only filled away from the first and last positions, which
            // belong to the header and footer.
            if (position != 0 && position != singleChoiceHolder.adapter.items.size() - 1) {
                singleChoiceHolder.clearOptions();
                // choiceViews is emptied on every bind, so the option views below are rebuilt for
                // whichever question now sits at this position.
                if (singleChoiceHolder.choiceViews != null) {
                    singleChoiceHolder.choiceViews.clear();
                }
                RvQuestionItem item = (RvQuestionItem)singleChoiceHolder.adapter.items.get(position);

                String str = "";
                // Numbers below 10 get a leading zero. Position 3 gives "03. " + title + two
                // spaces, and position 12 gives "12. " + title + two spaces.
                if (position < 10) {
                    StringBuilder builder = new StringBuilder().append("0").append(position).append(". ");
                    str = builder.append(item.title).append("  ").toString();
                }
                else {
                    str = new StringBuilder().append(position).append(". ").append(item.title).append("  ").toString();
                }
                singleChoiceHolder.adapter.setQuestionText(item.requireAsk, str, singleChoiceHolder.questTitle);
                // A question without imgUrl hides its title image and spinner.
                singleChoiceHolder.adapter.loadImage(singleChoiceHolder.titlePic, singleChoiceHolder.titlePicLoading, item.imgUrl);

                singleChoiceHolder.titlePic.setOnClickListener(new SingleImageClickListener(singleChoiceHolder, item));

                if (singleChoiceHolder.choiceViews != null && singleChoiceHolder.choiceViews.size() > 0) {
                    return;
                }
                else {
                    // Creates one full-width SingleChoiceView per option and adds it to both
                    // optionLayout and choiceViews; each callback carries this row's position.
                    for (Option option : item.options) {
                        SingleChoiceView singleChoiceView = new SingleChoiceView(singleChoiceHolder.adapter.context);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        singleChoiceHolder.optionLayout.addView(singleChoiceView, layoutParams);
                        singleChoiceHolder.choiceViews.add(singleChoiceView);

                        SingleChoiceCallback callback = new SingleChoiceCallback(singleChoiceHolder, position);

                        singleChoiceView.option = option;
                        singleChoiceView.callback = callback;

                        singleChoiceView.setVisibility(View.VISIBLE);
                        singleChoiceView.contentText.setText(option.content);
                        // The check state starts from the option's isSelected, so a selection
                        // reappears when the row is rebound.
                        singleChoiceView.setIvSingleChoice(option.isSelected);
                        // Options without an image hide the picture and its spinner; the others
                        // start their own spinner and load into a SingleChoicePicTarget bound to
                        // this view.
                        if (option.imgUrl == null || option.imgUrl.equals("")) {
                            singleChoiceView.picView.setVisibility(View.GONE);
                            singleChoiceView.loadingView.setVisibility(View.GONE);
                        }
                        else {
                            singleChoiceView.picView.setVisibility(View.VISIBLE);
                            singleChoiceView.loadingView.setVisibility(View.VISIBLE);

                            // Unlike loadImage, each option loads a new Animation instance instead
                            // of sharing loadingAnimation.
                            Animation animation = AnimationUtils.loadAnimation(singleChoiceView.getContext(),
                                R.anim.loading);
                            singleChoiceView.loadingView.startAnimation(animation);

                            RequestBuilder<Drawable> requestBuilder = Glide.with(singleChoiceView.getContext())
                                .load(option.imgUrl);

                            SingleChoicePicTarget singleChoicePicTarget = new SingleChoicePicTarget(singleChoiceView);
                            requestBuilder.into(singleChoicePicTarget);
                        }
                    }
                }
            }
        }
        else if (viewHolder instanceof MultiChoiceViewHolder) {
            MultiChoiceViewHolder multiChoiceHolder = (MultiChoiceViewHolder)viewHolder;
            if (multiChoiceHolder == null) {
                throw null;
            }

            if (position != 0 && position != multiChoiceHolder.adapter.items.size() - 1) {
                multiChoiceHolder.clearOptions();
                if (multiChoiceHolder.choiceViews != null) {
                    multiChoiceHolder.choiceViews.clear();
                }
                RvQuestionItem item = (RvQuestionItem)multiChoiceHolder.adapter.items.get(position);

                String str = "";
                // Numbered as for single choice, but the trailing spaces are added in the next
                // step instead.
                if (position < 10) {
                    StringBuilder builder = new StringBuilder().append("0").append(position).append(". ");
                    str = builder.append(item.title).toString();
                }
                else {
                    str = position + ". " + item.title;
                }
                String str2;
                // When BitmapUtils reports zh-CN, a Chinese multiple-choice marker is appended;
                // otherwise two spaces are added, matching the other question types.
                if (BitmapUtils.getLanguageCode().equals("zh-CN")) {
                    str2 = str + " (多选) ";
                }
                else {
                    str2 = str + "  ";
                }

                multiChoiceHolder.adapter.setQuestionText(item.requireAsk, str2, multiChoiceHolder.questTitle);
                multiChoiceHolder.adapter.loadImage(multiChoiceHolder.titlePic, multiChoiceHolder.titlePicLoading, item.imgUrl);

                multiChoiceHolder.titlePic.setOnClickListener(new MultiImageClickListener(multiChoiceHolder, item));

                if (multiChoiceHolder.choiceViews != null && multiChoiceHolder.choiceViews.size() > 0) {
                    return;
                }
                else {
                    // Built as in the single-choice branch, using MultiChoiceView,
                    // setIvMultiChoice and MultiChoicePicTarget.
                    for (Option option : item.options) {
                        MultiChoiceView multiChoiceView = new MultiChoiceView(multiChoiceHolder.adapter.context);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        multiChoiceHolder.optionLayout.addView(multiChoiceView, layoutParams);
                        multiChoiceHolder.choiceViews.add(multiChoiceView);

                        MultiChoiceCallback callback = new MultiChoiceCallback(multiChoiceHolder, position);

                        multiChoiceView.option = option;
                        multiChoiceView.callback = callback;

                        multiChoiceView.setVisibility(View.VISIBLE);
                        multiChoiceView.contentText.setText(option.content);
                        multiChoiceView.setIvMultiChoice(option.isSelected);
                        if (option.imgUrl == null || option.imgUrl.equals("")) {
                            multiChoiceView.picView.setVisibility(View.GONE);
                            multiChoiceView.loadingView.setVisibility(View.GONE);
                        }
                        else {
                            multiChoiceView.picView.setVisibility(View.VISIBLE);
                            multiChoiceView.loadingView.setVisibility(View.VISIBLE);

                            Animation animation = AnimationUtils.loadAnimation(multiChoiceView.getContext(),
                                R.anim.loading);
                            multiChoiceView.loadingView.startAnimation(animation);

                            RequestBuilder<Drawable> requestBuilder = Glide.with(multiChoiceView.getContext())
                                .load(option.imgUrl);

                            MultiChoicePicTarget multiChoicePicTarget = new MultiChoicePicTarget(multiChoiceView);
                            requestBuilder.into(multiChoicePicTarget);
                        }
                    }
                }
            }
        }
        else if (viewHolder instanceof TextQuestionViewHolder) {
            TextQuestionViewHolder textQuestionHolder = (TextQuestionViewHolder)viewHolder;
            if (textQuestionHolder == null) {
                throw null;
            }

            if (position != 0 && position != textQuestionHolder.adapter.items.size() - 1) {
                textQuestionHolder.clearOptions();
                if (textQuestionHolder.choiceViews != null) {
                    textQuestionHolder.choiceViews.clear();
                }
                RvQuestionItem item = (RvQuestionItem)textQuestionHolder.adapter.items.get(position);

                String str = "";
                if (position < 10) {
                    StringBuilder builder = new StringBuilder().append("0").append(position).append(". ");
                    str = builder.append(item.title).append("  ").toString();
                }
                else {
                    str = new StringBuilder().append(position).append(". ").append(item.title).append("  ").toString();
                }
                textQuestionHolder.adapter.setQuestionText(item.requireAsk, str, textQuestionHolder.questTitle);
                textQuestionHolder.adapter.loadImage(textQuestionHolder.titlePic, textQuestionHolder.titlePicLoading, item.imgUrl);

                textQuestionHolder.titlePic.setOnClickListener(new TextImageClickListener(textQuestionHolder, item));

                if (textQuestionHolder.choiceViews != null && textQuestionHolder.choiceViews.size() > 0) {
                    return;
                }
                else {
                    // A text question gets exactly one FillBlankView.
                    FillBlankView fillBlankView = new FillBlankView(textQuestionHolder.adapter.context);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textQuestionHolder.optionLayout.addView(fillBlankView, layoutParams);
                    textQuestionHolder.choiceViews.add(fillBlankView);

                    // Saved text answers are kept in JalroDexActivity.questionLabels under the
                    // adapter position. A missing map or missing entry gives an empty field.
                    String content = "";
                    if (JalroDexActivity.questionLabels != null) {
                        content = JalroDexActivity.questionLabels.get(position);
                    }
                    if (content == null) {
                        content = "";
                    }

                    // The callback carries the position, the same key used above to read
                    // questionLabels.
                    fillBlankView.callback = new TextInputCallback(textQuestionHolder, position);

                    fillBlankView.setVisibility(View.VISIBLE);
                    fillBlankView.ignoreTextChange = true;
                    fillBlankView.editText.setText(content);
                    fillBlankView.updateCharCount();
                }
            }
        }
        else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder)viewHolder;
            // Footer content is only bound at the last position.
            if (position == footerViewHolder.adapter.items.size() - 1) {
                RvFootItem item = (RvFootItem)footerViewHolder.adapter.items.get(position);

                footerViewHolder.endText.setText(item.endText);
                // setSelected is called only here, so a change to allAnswered shows on the button
                // only after the footer is bound again.
                footerViewHolder.submitButton.setSelected(footerViewHolder.adapter.allAnswered);
                footerViewHolder.submitButton.setOnClickListener(new FooterSubmitClickListener(footerViewHolder));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerView;
        // View types 1 to 3 share item_research_question and differ only in holder class; any type
        // other than 0 to 3 gets the footer layout.
        if (viewType == 0) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_research_title, parent, false);
            return new HeaderViewHolder(headerView);
        }
        else if (viewType == 1) {
            View singleChoiceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_research_question, parent, false);
            return new SingleChoiceViewHolder(singleChoiceView);
        }
        else if (viewType == 2) {
            View multiChoiceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_research_question, parent, false);
            return new MultiChoiceViewHolder(multiChoiceView);
        }
        else if (viewType == 3) {
            View textQuestionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_research_question, parent, false);
            return new TextQuestionViewHolder(textQuestionView);
        }
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_research_end, parent, false);
        return new FooterViewHolder(footerView);
    }

    /**
     * Footer row, holding the end text and the submit button handled by FooterSubmitClickListener.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        // the owning adapter, reachable from the click listeners
        public final SurveyAdapter adapter = SurveyAdapter.this;
        public TextView endText;
        public TextView submitButton;

        public FooterViewHolder(View view) {
            super(view);
            endText = (TextView)view.findViewById(R.id.tv_end_text);
            submitButton = (TextView)view.findViewById(R.id.tv_submit);
        }
    }

    /**
     * Header row, holding the back icon, title and description filled from the RvHeadItem.
     */
    public class HeaderViewHolder
        extends RecyclerView.ViewHolder {

        // the owning adapter, reachable from the click listeners
        public final SurveyAdapter adapter = SurveyAdapter.this;
        public ImageView backIcon;
        public TextView titleText;
        public TextView descText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            backIcon = (ImageView) itemView.findViewById(R.id.iv_back);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            descText = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }

    public class SingleChoiceViewHolder extends QuestionViewHolder {
        // the owning adapter, reachable from the click listeners
        public final SurveyAdapter adapter = SurveyAdapter.this;
        /**
         * Option views built at the last bind; emptied at the start of each bind.
         */
        public List<SingleChoiceView> choiceViews = new ArrayList<>();

        public SingleChoiceViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MultiChoiceViewHolder extends QuestionViewHolder {
        // the owning adapter, reachable from the click listeners
        public final SurveyAdapter adapter = SurveyAdapter.this;
        /**
         * Option views built at the last bind; emptied at the start of each bind.
         */
        public List<MultiChoiceView> choiceViews = new ArrayList<>();

        public MultiChoiceViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TextQuestionViewHolder
        extends QuestionViewHolder {

        // the owning adapter, reachable from the click listeners
        public final SurveyAdapter adapter = SurveyAdapter.this;
        /**
         * Holds the single FillBlankView built at bind time.
         */
        public List<FillBlankView> choiceViews;

        public TextQuestionViewHolder(View itemView) {
            super(itemView);
            choiceViews = new ArrayList<>();
        }
    }
}
