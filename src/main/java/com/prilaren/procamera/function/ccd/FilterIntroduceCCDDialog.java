package com.prilaren.procamera.function.ccd;

import e.i.k.m2.g0;

public class FilterIntroduceCCDDialog extends g0 {

    /**
     * Protected, so instances come from this package or subclasses. Passes null to the superclass.
     */
    protected FilterIntroduceCCDDialog() {
        super(null);
    }
}
