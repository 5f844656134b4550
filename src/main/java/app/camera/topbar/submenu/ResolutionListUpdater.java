/*
 * Installs a loaded format list in a VideoResolutionAdapter and redraws it; loadResolutions posts
 * it to the main thread.
 */
package app.camera.topbar.submenu;

import java.util.List;

public final class ResolutionListUpdater implements Runnable {

    public final VideoResolutionAdapter adapter;
    public final List items;

    public ResolutionListUpdater(VideoResolutionAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        // The adapter takes this list object itself.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}
