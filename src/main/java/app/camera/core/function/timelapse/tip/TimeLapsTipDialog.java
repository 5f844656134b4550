/*
 * Builds the tip card from the shared time-lapse tutorial content with a single button that closes
 * the dialog. One dismiss listener then forwards every close to onDismiss.
 */
package app.camera.core.function.timelapse.tip;

import android.content.Context;
import android.widget.LinearLayout;

import com.prilaren.procamera.function.timelapse.tutorial.TLPart3Dialog;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.input.BaseDialog;

/**
 * Second time-lapse tip: the top card shows the resulting video length. onDismiss runs after it
 * closes.
 */
public class TimeLapsTipDialog extends BaseDialog {
    public Runnable onDismiss;

    public TimeLapsTipDialog(Context context) {
        super(context);
        LinearLayout content = TLPart3Dialog.buildContent(context, R.string.tl_tutorial_part2);
        TLPart3Dialog.addButton(content, R.string.tl_tutorial_ok, this::dismiss);
        setContentView(content);
        // onDismiss is read when the dialog closes, so it may be set after construction. A close
        // by the button or by any other dismissal reaches it.
        setOnDismissListener(d -> {
            if (onDismiss != null) {
                onDismiss.run();
            }
        });
    }
}
