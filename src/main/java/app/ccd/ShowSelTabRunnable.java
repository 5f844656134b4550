package app.ccd;

import com.prilaren.procamera.event.MainUIEvent;
import com.prilaren.procamera.function.ccd.CCDLayout;

import i.b.a.c_2;

public final class ShowSelTabRunnable implements Runnable {

    public final CCDLayout layout;

    @Override
    public final void run() {
        // Each run passes EVENT_SHOW_SEL_TAB to c_2.b().f and does nothing else.
        c_2.b().f(MainUIEvent.EVENT_SHOW_SEL_TAB);
    }

    public ShowSelTabRunnable(CCDLayout layout) {
        this.layout = layout;
    }
}
