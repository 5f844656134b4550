/*
 * A survey single-choice option row showing a radio icon, text, a picture and its loading
 * indicator, tied to an Option. A tap on the row goes to SingleChoiceClickListener, which selects
 * this option and deselects the siblings listed by the callback's owner. A tap on the picture goes
 * to SingleChoicePicClickListener to show the image. The option and callback fields are read at
 * click time and should be assigned before taps.
 */
package jalrodex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaren.jalrodex.data.model.Option;

import com.risingcabbage.hd.camera.cn.R;

public class SingleChoiceView extends RelativeLayout {
    // xml views
    public LinearLayout optionContainer;
    public ImageView choiceIcon;
    public TextView contentText;
    public ImageView picView; // 图片显示
    public ImageView loadingView;
    // option data
    public Option option;

    /**
     * Empty marker type; the listeners cast it to jalrodex.survey.SingleChoiceCallback for its
     * owner, index and sibling list.
     */
    public interface SingleChoiceCallback {

    }

    // outside callback
    public SingleChoiceCallback callback;

    public SingleChoiceView(Context context) {
        super(context, null, 0);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_research_single_choice, this);
        optionContainer = view.findViewById(R.id.single_option);
        choiceIcon = view.findViewById(R.id.iv_single_choice);
        contentText = view.findViewById(R.id.tv_single_content);
        picView = view.findViewById(R.id.single_option_pic);
        loadingView = view.findViewById(R.id.single_option_pic_loading);

        optionContainer.setOnClickListener(new SingleChoiceClickListener(this));
        picView.setOnClickListener(new SingleChoicePicClickListener(this));
    }

    /**
     * SingleChoiceClickListener compares this value by reference to find which sibling was tapped.
     */
    public Option getOption() {
        return option;
    }

    /**
     * Updates only the icon and leaves option.isSelected alone.
     */
    public void setIvSingleChoice(boolean isChecked) {
        if (isChecked) {
            choiceIcon.setImageResource(R.drawable.rb_selected);
        } else {
            choiceIcon.setImageResource(R.drawable.rb_default);
        }
    }

    /**
     * Sets the data flag and the icon together; with no option bound, neither changes.
     */
    public void setSingleOptionSelected(boolean isSelected) {
        if (option != null) {
            option.isSelected = isSelected;
            setIvSingleChoice(isSelected);
        }
    }

}
