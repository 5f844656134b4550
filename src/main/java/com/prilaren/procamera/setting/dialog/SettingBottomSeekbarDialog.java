package com.prilaren.procamera.setting.dialog;

import app.ui.input.BaseDialog;

/**
 * Protected, so only classes in this package or subclasses can construct it.
 */
public class SettingBottomSeekbarDialog extends BaseDialog {

    protected SettingBottomSeekbarDialog() {
        super(null, 0);
    }
}
