/*
 * Builds the content again from TLPart3Dialog on each show, with a title and, only when a filter
 * is set, a save button; saving dismisses the dialog first and then runs onSaveListener if one is
 * set.
 */
package app.ccd;

import android.content.Context;
import android.widget.LinearLayout;

import com.prilaren.procamera.bean.filter.CCDFilter;
import com.prilaren.procamera.function.timelapse.tutorial.TLPart3Dialog;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.input.BaseDialog;

/**
 * Shows the first CCD filter's name; "Save" runs onSaveListener, which re-applies the filter.
 */
public class FilterEditDialog extends BaseDialog {
    public CCDFilter filter;
    public Runnable onSaveListener;

    public FilterEditDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        LinearLayout content = TLPart3Dialog.buildContent(getContext(), R.string.filter_edit_title);
        // With a null filter the dialog shows only its title and offers nothing to save.
        if (filter != null) {
            TLPart3Dialog.addButton(content, R.string.filter_edit_save, this::save);
        }
        setContentView(content);
        super.show();
    }

    private void save() {
        // Dismissing before the listener runs means the dialog is already closing when the
        // listener acts.
        dismiss();
        if (onSaveListener != null) {
            onSaveListener.run();
        }
    }
}
