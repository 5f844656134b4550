/*
 * Subclasses BaseDialog, passing null to the parent constructor.
 */
package com.prilaren.procamera.function.ccd;

import app.ui.input.BaseDialog;

public class FilterIntroduceCCDDialog extends BaseDialog {

    protected FilterIntroduceCCDDialog() {
        super(null);
    }
}
