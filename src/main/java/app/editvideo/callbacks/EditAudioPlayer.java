/*
 * A preview controller whose first constructor argument is null and whose audio comes from an
 * AudioMixerSource built on the given source.
 */
package app.editvideo.callbacks;

import app.media.metadata.MediaMetadata;
import video.preview.PreviewController;

public class EditAudioPlayer extends PreviewController {
    public EditAudioPlayer(RenderEngine renderEngine, MediaMetadata source) {
        super(null, renderEngine, new AudioMixerSource(source));
    }
}
