package host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the device's recorder, on top of Robolectric's ShadowMediaRecorder (which keeps
 * the settings and state): start creates the output file and stop writes the recording into it,
 * a plain block of bytes since nothing is captured.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void start() {
        super.start();
        write(false);
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        write(true);
    }

    private void write(boolean recording) {
        if (getOutputPath() == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath(), recording)) {
            if (recording) {
                out.write(new byte[1024]);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + getOutputPath(), e);
        }
    }
}
