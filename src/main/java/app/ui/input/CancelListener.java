/*
 * Cancel callback for an InputDialogFragment: when the fragment is cancelled it reads the
 * fragment's listener and, if one is set, casts it to ChoiceInputListener, which throws
 * ClassCastException for any other InputListener.
 */
package app.ui.input;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {

    public final InputDialogFragment dialog;

    public CancelListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        InputDialogFragment.InputListener listener = dialog.listener;
        if (listener != null) {
            // Only the cast remains here; no cancel handling is done
            ChoiceInputListener choiceListener = (ChoiceInputListener) listener;
        }
    }

}
