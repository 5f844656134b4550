/*
 * Packages the show-selection-tab request as a Runnable, so it can be scheduled and then reach
 * EventBus subscribers when it runs.
 */
package app.ccd;

import com.prilaren.procamera.event.MainUIEvent;
import com.prilaren.procamera.function.ccd.CCDLayout;

import org.greenrobot.eventbus.EventBus;

public final class ShowSelTabRunnable implements Runnable {

    public final CCDLayout layout;

    @Override
    public final void run() {
        // Each run posts EVENT_SHOW_SEL_TAB and does nothing else.
        EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
    }

    public ShowSelTabRunnable(CCDLayout layout) {
        this.layout = layout;
    }
}
