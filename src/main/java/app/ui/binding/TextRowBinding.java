/*
 * Inflates item_text_row and binds its root, an inner row layout and a text view, all found by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

public final class TextRowBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppUITextView text;

    public TextRowBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rowLayout, @NonNull AppUITextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    public static TextRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // When attach is true, inflate adds the layout to parent and returns parent itself, so the
        // lookups below search all of parent. When attach is false, inflate returns the inflated
        // root. findViewById also checks the view it is called on, so item_text_row_root can be
        // the inflated root itself.
        View view = inflater.inflate(R.layout.item_text_row, parent, attach);
        return new TextRowBinding((RelativeLayout) view.findViewById(R.id.item_text_row_root),
                view.findViewById(R.id.item_text_row_layout), view.findViewById(R.id.item_text_row_text));
    }
}
