/*
 * Sizes, allocates and frees native mosaic memory for a panorama capture and holds the per-capture
 * counters and rotation sums. startCapture derives a portrait-shaped mosaic size from the preview
 * size, scale and device memory, allocates it, marks the session active and zeroes every tracking
 * field; releaseMosaic frees the memory once per active session. The resetting flag is true only
 * while that memory is being freed.
 */
package app.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Size;

import com.android.camera.panorama.Mosaic;

public class PanoramaSession {
    public boolean active = false;
    public final long[] timestamps = new long[2];
    public int frameCount = 0;
    public int stripCount = 0;
    public long lastTimeNs = 0;
    public int lastIndex = -1;
    public int previousIndex = -1;
    public float[] rotationSum = new float[3];
    public float[] rotationBias = new float[3];
    public float[] rotationLast = new float[3];
    public int stripIndex = 0;
    public float angleX;
    public float angleY;
    public Mosaic mosaic;
    public boolean resetting;
    public float scale;
    public float sumX;
    public float sumY;
    public float sumZ;
    public float lastX;
    public float lastY;
    public MotionListener listener;
    public int width;
    public int height;

    public interface MotionListener {
        void onMotion(boolean enabled, float motionX, float motionY, float preSumY, float preSumZ);
    }

    public PanoramaSession(int width, int height, float scale) {
        this.sumX = 0.0f;
        this.sumY = 0.0f;
        this.sumZ = 0.0f;
        this.resetting = false;
        // Creates the mosaic object only; its memory is allocated in startCapture.
        this.mosaic = new Mosaic();
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public void releaseMosaic() {
        // The active check makes repeated calls free memory at most once per allocation.
        if (this.active) {
            this.active = false;
            this.resetting = true;
            this.mosaic.freeMosaicMemory();
            this.resetting = false;
        }
    }

    public void startCapture() {
        int width = this.width;
        int height = this.height;
        float scale = this.scale;
        int shortSide = Math.min(width, height);
        float shortSideF = shortSide;
        // The long side is the short side times scale, and the short side always becomes the
        // target width whatever the input orientation. Example: a 1920x1440 preview at scale 2.0
        // gives shortSide 1440 and longSide 2880.
        int longSide = (int) (scale * shortSideF);
        int targetWidth = 1080;
        int targetHeight;
        // A short side above 1080 is capped at 1080 with the long side scaled to match, then any
        // long side over 1920 caps height at 1920. Continuing the example: height becomes 2160,
        // which exceeds 1920, so the target becomes 960x1920.
        if (shortSide > 1080) {
            targetHeight = (int) (longSide / shortSideF * 1080);
        } else {
            targetWidth = shortSide;
            targetHeight = longSide;
        }
        if (targetHeight > 1920) {
            targetWidth = (int) (shortSideF / longSide * 1920);
            targetHeight = 1920;
        }

        // Scale the mosaic down according to the device's total memory (in GiB)
        ActivityManager activityManager = (ActivityManager) AppContextHolder.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        // totalMem is in bytes, so three divisions by 1024 give GiB; the thresholds are strict, so
        // exactly 6 GiB uses 0.5.
        float totalMemGb = memoryInfo.totalMem / 1024.0f / 1024.0f / 1024.0f;
        float memoryFactor;
        if (totalMemGb > 6.0f) {
            memoryFactor = 0.8f;
        } else if (totalMemGb > 4.0f) {
            memoryFactor = 0.5f;
        } else if (totalMemGb > 2.0f) {
            memoryFactor = 0.3f;
        } else {
            memoryFactor = 0.2f;
        }
        int mosaicWidth = (int) (targetWidth * memoryFactor);
        float targetHeightF = targetHeight;
        int mosaicHeight = (int) (memoryFactor * targetHeightF);

        // Enforce a minimum mosaic size of 240 pixels
        if (mosaicWidth < 240 || mosaicHeight < 240) {
            if (mosaicWidth < mosaicHeight) {
                mosaicHeight = (int) (targetHeightF / targetWidth * 240);
                mosaicWidth = 240;
            } else {
                mosaicWidth = (int) (targetWidth / targetHeightF * 240);
                mosaicHeight = 240;
            }
        }

        Size size = new Size(mosaicWidth, mosaicHeight);
        // Memory is allocated before active is set and before the counters and mosaic are reset.
        this.mosaic.allocateMosaicMemory(size.getWidth(), size.getHeight());
        this.active = true;
        this.mosaic.setStripType(1);
        this.stripCount = 0;
        this.frameCount = 0;
        this.lastTimeNs = 0;
        this.sumX = 0.0f;
        this.angleX = 0.0f;
        this.sumY = 0.0f;
        this.angleY = 0.0f;
        this.sumZ = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.lastIndex = -1;
        this.previousIndex = -1;
        for (int i = 0; i < 3; i++) {
            this.rotationSum[i] = 0.0f;
            this.rotationBias[i] = 0.0f;
            this.rotationLast[i] = 0.0f;
        }
        this.mosaic.reset();
    }
}
