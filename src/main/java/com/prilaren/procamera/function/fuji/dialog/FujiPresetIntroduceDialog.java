package com.prilaren.procamera.function.fuji.dialog;

import e.i.k.m2.g0;

public class FujiPresetIntroduceDialog extends g0 {
    /**
     * Protected, so instances come from this package or subclasses. Passes null to the superclass.
     */
    protected FujiPresetIntroduceDialog() {
        super(null);
    }
}
