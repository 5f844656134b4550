package com.prilaren.procamera.setting.dialog;

import app.ui.input.BaseDialog;

public class BLReminderDialog extends BaseDialog {

    /**
     * Protected, so only classes in this package or subclasses can construct it.
     */
    protected BLReminderDialog() {
        super(null, 0);
    }
}
