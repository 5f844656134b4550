package app.quiz.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

/**
 * Holds the views of one question item. Each is looked up once per inflated view, so binding never
 * repeats findViewById.
 */
public class QuestionViewHolder extends RecyclerView.ViewHolder {

    public TextView questTitle;

    public ImageView titlePic;
    public ImageView titlePicLoading;

    public LinearLayout optionLayout;

    public QuestionViewHolder(View itemView) {
        super(itemView);
        this.questTitle = itemView.findViewById(ResourceIds.ques_title);

        this.titlePic = itemView.findViewById(ResourceIds.title_pic);
        this.titlePicLoading = itemView.findViewById(ResourceIds.title_pic_loading);

        this.optionLayout = itemView.findViewById(ResourceIds.option_layout);
    }

    /**
     * Null-checked because findViewById returns null when the layout has no option_layout.
     */
    public void clearOptions() {
        if (optionLayout != null) {
            optionLayout.removeAllViews();
        }
    }
}
