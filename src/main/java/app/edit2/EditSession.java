/*
 * Process-wide singleton holding the shared objects of the photo being edited: source path and
 * media item, GL core, render state, metadata, processor, presenter and history. The fields are
 * plain public references with no synchronisation, and callers set and read them directly.
 */
package app.edit2;

import com.prilaren.vavcomposition.utils.file.FileLocation;

import app.album.model.MediaItem;
import app.edit.history.History;
import app.render.pipeline.RenderState;

import app.gl.EglCore;
import app.media.metadata.MediaMetadata;

/**
 * @describe Photo: 图片功能的临时数据
 **/

public class EditSession {

    public static final EditSession INSTANCE = new EditSession();

    public static EditSession getInstance() {
        return INSTANCE;
    }

    public ImageProcessor imageProcessor;
    public AdjustPresenter presenter;

    public String imagePath;
    public MediaItem mediaItem;
    public float imageRatio;
    public FileLocation fileLocation;

    public EglCore eglCore;

    public RenderState renderState;
    public MediaMetadata metadata;

    public History history;
}
