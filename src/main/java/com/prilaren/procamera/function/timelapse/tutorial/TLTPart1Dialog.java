/*
 * Shows the first time-lapse tutorial page, using the panel helpers from TLPart3Dialog. Each of
 * its two buttons closes the dialog and reports a result: 1 for OK, 0 for skip.
 */
package com.prilaren.procamera.function.timelapse.tutorial;

import android.content.Context;
import android.widget.LinearLayout;

import com.risingcabbage.hd.camera.cn.R;

import app.camera.ValueCallback;
import app.ui.input.BaseDialog;

/**
 * First time-lapse tutorial page: explains capture duration and interval. "Got it" reports 1,
 * "Skip" reports 0.
 */
public class TLTPart1Dialog extends BaseDialog {
    public ValueCallback<Integer> onResult;

    public TLTPart1Dialog(Context context) {
        super(context);
        LinearLayout content = TLPart3Dialog.buildContent(context, R.string.tl_tutorial_part1);
        TLPart3Dialog.addButton(content, R.string.tl_tutorial_ok, () -> finish(1));
        TLPart3Dialog.addButton(content, R.string.tl_tutorial_skip, () -> finish(0));
        setContentView(content);
        // Back and outside taps cannot close the dialog, so it closes only through a button, which
        // always reports a result.
        setCancelable(false);
    }

    /**
     * Dismisses first, then reports. A null onResult just closes the dialog.
     */
    private void finish(int result) {
        dismiss();
        if (onResult != null) {
            onResult.accept(result);
        }
    }
}
