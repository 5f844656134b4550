package camera.preview.view;

import android.media.MediaRecorder;
import android.view.View;

import app.camera.CameraUtils;

/**
 * A view the camera draws its preview into.
 */
public interface CameraPreview {
    void setVideoRecorder(MediaRecorder recorder);

    void setPreviewDisplay(CameraUtils camera);

    View getView();
}
