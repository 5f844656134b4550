/*
 * One shared holder for a video-editing session's history, metadata, render state, edit state and
 * trim range, plus an editVideo folder under the external cache directory that clearCache empties.
 */
package app.editvideo.callbacks;

import com.prilaren.procamera.App;

import app.album.model.MediaItem;
import app.edit.history.History;
import app.media.metadata.MediaMetadata;
import app.render.pipeline.RenderState;
import app.util2.AppUtils;

public class EditVideoCache {
    public static final EditVideoCache INSTANCE = new EditVideoCache();

    public final String getCacheDir() {
        // The path is rebuilt from the app context on each call and ends with a slash.
        return App.appContext.getExternalCacheDir() + "/editVideo/";
    }

    public void clearCache() {
        AppUtils.deleteDirectory(getCacheDir(), false);
    }

    public String cacheDirName;
    public History history;
    public MediaMetadata metadata;
    public RenderState renderState;
    public MediaItem mediaItem;
    public EditState state;
    public TrimRange trimRange;
}
