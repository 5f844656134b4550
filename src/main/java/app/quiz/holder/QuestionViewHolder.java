/*
 * Holds one quiz question row's views, looked up once at creation so binding reuses them: title
 * text, title image with its loading image, and the option container.
 */
package app.quiz.holder;

import com.risingcabbage.hd.camera.cn.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public class QuestionViewHolder extends RecyclerView.ViewHolder {

    public TextView questTitle;

    public ImageView titlePic;
    public ImageView titlePicLoading;

    public LinearLayout optionLayout;

    public QuestionViewHolder(View itemView) {
        super(itemView);
        this.questTitle = itemView.findViewById(R.id.ques_title);

        this.titlePic = itemView.findViewById(R.id.title_pic);
        this.titlePicLoading = itemView.findViewById(R.id.title_pic_loading);

        this.optionLayout = itemView.findViewById(R.id.option_layout);
    }

    /**
     * Empties the option container before a rebind so earlier options do not pile up; a layout
     * without that id leaves the field null.
     */
    public void clearOptions() {
        if (optionLayout != null) {
            optionLayout.removeAllViews();
        }
    }
}
