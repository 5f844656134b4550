/*
 * Opens the held top-bar layout's settings whenever this Boolean callback fires.
 */
package app.camera.topbar;

import app.camera.ValueCallback;

import com.prilaren.procamera.view.top.TopBarMenuLayout;

public class TopBarToggleListener implements ValueCallback<Boolean> {

    public final TopBarMenuLayout layout;

    public TopBarToggleListener(TopBarMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public void accept(Boolean ignored) {
        // The received value is ignored, so true and false act alike.
        TopBarMenuLayout.openSettings(layout);
    }
}
