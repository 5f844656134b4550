/*
 * Handles choice taps from ChoiceAdapter for a MoreFeatureDialog. An "Others" tap opens an
 * InputDialogFragment prefilled with the bean's current content, with a ChoiceInputListener
 * carrying the dialog, bean and position; any other tap adds the bean to selectedChoices and
 * refreshes the submit button.
 */
package app.ui.input;

import com.prilaren.uninstall.bean.ChoiceBean;

import uninstall.adapter.ChoiceAdapter;

public class UninstallChoiceListener implements ChoiceAdapter.ChoiceListener {

    public final MoreFeatureDialog dialog;

    public UninstallChoiceListener(MoreFeatureDialog dialog) {
        this.dialog = dialog;
    }

    public void onChoiceSelected(int position, ChoiceBean bean) {
        if ("Others".equals(bean.name)) {
            InputDialogFragment inputDialog = new InputDialogFragment(dialog.activity, bean.content);
            inputDialog.listener = new ChoiceInputListener(dialog, bean, position);
            // Add the input dialog in a fragment transaction that goes onto the back stack
            dialog.activity.getSupportFragmentManager().beginTransaction()
                    .add(inputDialog, "UninstallInputDialog")
                    .addToBackStack(null)
                    .commit();
        } else {
            // No duplicate check here: the adapter reaches this branch only for a bean that is not
            // yet in its own selection.
            dialog.selectedChoices.add(bean);
            MoreFeatureDialog.updateSubmitState(dialog);
        }
    }

}
