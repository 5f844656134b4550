/*
 * Defers setting a top-bar menu's visibility until run() is called, using a flag fixed at
 * construction.
 */
package app.camera.topbar;

import com.prilaren.procamera.view.top.TopBarMenuLayout;

public final class TopBarVisibilityRunnable implements Runnable {
    public final TopBarMenuLayout layout;
    public final boolean visible;

    public TopBarVisibilityRunnable(TopBarMenuLayout layout, boolean visible) {
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // Repeated runs apply the same value.
        layout.setMenuVisible(visible);
    }
}
