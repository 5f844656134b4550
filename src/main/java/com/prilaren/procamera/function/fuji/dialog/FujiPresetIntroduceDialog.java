/*
 * Subclasses BaseDialog, passing null to the parent constructor.
 */
package com.prilaren.procamera.function.fuji.dialog;

import app.ui.input.BaseDialog;

public class FujiPresetIntroduceDialog extends BaseDialog {
    protected FujiPresetIntroduceDialog() {
        super(null);
    }
}
