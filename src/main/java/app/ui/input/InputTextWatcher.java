/*
 * Shows the fragment's clear button while the input field has text and hides it as INVISIBLE,
 * keeping its space, once the field is empty. The check reads the field itself, not the callback
 * arguments, and the other two callbacks do nothing.
 */
package app.ui.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class InputTextWatcher implements TextWatcher {

    public final InputDialogFragment dialog;

    public InputTextWatcher(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(dialog.inputField.getText().toString())) {
            dialog.clearButton.setVisibility(View.INVISIBLE);
        } else {
            dialog.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
