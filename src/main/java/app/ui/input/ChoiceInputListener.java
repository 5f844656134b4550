/*
 * Value holder that UninstallChoiceListener sets as an InputDialogFragment's listener, carrying
 * the MoreFeatureDialog, the tapped ChoiceBean and its adapter position.
 */
package app.ui.input;

import com.prilaren.uninstall.bean.ChoiceBean;

public class ChoiceInputListener implements InputDialogFragment.InputListener {

    public final MoreFeatureDialog dialog;
    public final ChoiceBean bean;
    public final int position;

    public ChoiceInputListener(MoreFeatureDialog dialog, ChoiceBean bean, int position) {
        this.dialog = dialog;
        this.bean = bean;
        this.position = position;
    }

}
