package com.prilaren.procamera.setting.dialog;

import app.app.ui.dialog.BaseDialog;

/**
 * Protected, so only classes in this package or subclasses can construct it.
 */
public class SettingBottomDialogWithApply extends BaseDialog {

    protected SettingBottomDialogWithApply() {
        super(null, 0);
    }
}
