/*
 * A survey multi-choice option row showing a check icon, text, a picture and a picture-loading
 * indicator. The constructor wires the row to MultiChoiceClickListener, which toggles the bound
 * option, and the picture to MultiChoicePicClickListener, which asks to show the full image. Both
 * listeners read the public option and callback fields at click time, so these should be set after
 * construction and before the user taps. MultiChoicePicTarget fills picView and hides loadingView
 * once an image loads.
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

public class MultiChoiceView extends RelativeLayout {
    // xml views
    public LinearLayout optionContainer;
    public ImageView checkIcon;
    public TextView contentText;
    public ImageView picView;
    public ImageView loadingView;
    // option data
    public Option option;

    /**
     * Empty marker type; both click listeners cast it to jalrodex.survey.MultiChoiceCallback to
     * reach its owner and index.
     */
    public interface MultiChoiceCallback { }

    // outside callback
    public MultiChoiceCallback callback;

    public MultiChoiceView(Context context) {
        super(context,null,0);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_research_multi_choice, this);
        this.optionContainer = view.findViewById(R.id.multi_option);
        this.checkIcon = view.findViewById(R.id.iv_multi_choice);
        this.contentText = view.findViewById(R.id.tv_multi_content);
        this.picView = view.findViewById(R.id.multi_option_pic);
        this.loadingView = view.findViewById(R.id.multi_option_pic_loading);
        // Tapping anywhere on the option row toggles the selection.
        this.optionContainer.setOnClickListener(new MultiChoiceClickListener(this));
        // Tapping the picture only requests the image view and does not toggle.
        this.picView.setOnClickListener(new MultiChoicePicClickListener(this));
    }

    /**
     * Changes the icon only; callers keep option.isSelected in step themselves, as
     * MultiChoiceClickListener does.
     */
    public void setIvMultiChoice(boolean isChecked) {
        if (isChecked) {
            this.checkIcon.setImageResource(R.drawable.chb_selected);
        } else {
            this.checkIcon.setImageResource(R.drawable.chb_default);
        }
    }

}
