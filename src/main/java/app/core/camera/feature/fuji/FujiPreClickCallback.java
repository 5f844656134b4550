package app.core.camera.feature.fuji;

import com.prilaren.procamera.event.MainUIEvent;
import com.prilaren.procamera.function.fuji.FujiLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs before each Fuji feature tap: tells the main screen a panel tab is open.
 */
public final class FujiPreClickCallback implements Runnable {
    public final FujiLayout layout;

    public FujiPreClickCallback(FujiLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(MainUIEvent.EVENT_SHOW_SEL_TAB);
    }
}
