/*
 * A survey fill-in-the-blank row that inflates a text field with a character counter below it and
 * caps input at 500 characters. A TextInputWatcher attached in the constructor reacts to each edit
 * by storing the new text in the text field, refreshing the counter and reporting to the outside
 * callback.
 */
package jalrodex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

public class FillBlankView extends RelativeLayout {
    // xml views
    public EditText editText;
    public TextView charCountText;

    /**
     * Latest field contents, written by TextInputWatcher on each change it does not skip.
     */
    public String text = "";

    /**
     * Empty marker type; TextInputWatcher casts it to TextInputCallback to read its index and
     * owner.
     */
    public interface FillBlankCallback {}

    // outside callback
    public FillBlankCallback callback;

    // 是否在监听文本变化时忽略一次
    public boolean ignoreTextChange;

    public FillBlankView(Context context) {
        super(context,null,0);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_research_fill_blank, this);
        editText = view.findViewById(R.id.input_text);
        charCountText = view.findViewById(R.id.tv_char_nums);
        // This 500-character cap is what makes exactly 500 the highest count updateCharCount can
        // see.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        editText.addTextChangedListener(new TextInputWatcher(this));
    }

    public void updateCharCount() {
        int charCount = editText.getText().length();
        // Only a full field turns the counter red; 12 characters shows grey "12/500", 500 shows
        // red "500/500".
        if (charCount == 500) {
            charCountText.setTextColor(Color.RED);
        } else {
            charCountText.setTextColor(0xff999999);
        }
        charCountText.setText(charCount + "/500");
    }

}
