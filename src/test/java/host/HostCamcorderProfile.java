package host;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the device's recording profiles: as on a device, a camera has a profile for each
 * standard size among the video sizes it offers, the largest as QUALITY_HIGH and the smallest as
 * QUALITY_LOW. The sizes are read from the parameters Robolectric's ShadowCamera keeps per camera.
 */
@Implements(CamcorderProfile.class)
public class HostCamcorderProfile {

    @Implementation
    protected static boolean hasProfile(int cameraId, int quality) {
        return get(cameraId, quality) != null;
    }

    @Implementation
    protected static CamcorderProfile get(int cameraId, int quality) {
        Map<Integer, Camera.Parameters> cameras = ReflectionHelpers.getStaticField(ShadowCamera.class, "cameraParameters");
        Camera.Parameters parameters = cameras.get(cameraId);
        List<Camera.Size> sizes = parameters == null ? null : parameters.getSupportedVideoSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        sizes.sort((a, b) -> Integer.compare(a.width * a.height, b.width * b.height));
        Camera.Size size = null;
        if (quality == CamcorderProfile.QUALITY_HIGH) {
            size = sizes.get(sizes.size() - 1);
        } else if (quality == CamcorderProfile.QUALITY_LOW) {
            size = sizes.get(0);
        } else {
            int height = quality == CamcorderProfile.QUALITY_2160P ? 2160
                    : quality == CamcorderProfile.QUALITY_1080P ? 1080
                    : quality == CamcorderProfile.QUALITY_720P ? 720
                    : quality == CamcorderProfile.QUALITY_480P ? 480 : -1;
            for (Camera.Size offered : sizes) {
                if (offered.height == height && offered.width >= height * 4 / 3) {
                    size = offered;
                }
            }
        }
        if (size == null) {
            return null;
        }
        return ShadowCamcorderProfile.createProfile(30, quality, MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.VideoEncoder.H264, size.width * size.height * 8, 30, size.width, size.height,
                MediaRecorder.AudioEncoder.AAC, 128000, 48000, 2);
    }
}
