/*
 * Editor action hook for the input field: the IME Done action calls the fragment's submit and
 * returns true to consume the event; any other action returns false so default handling goes on.
 */
package app.ui.input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class InputEditorActionListener implements TextView.OnEditorActionListener {

    public final InputDialogFragment dialog;

    public InputEditorActionListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.submit();
            return true;
        }
        return false;
    }

}
