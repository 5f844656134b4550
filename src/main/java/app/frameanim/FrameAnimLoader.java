/*
 * Loads a frame animation stored as numbered image assets under frame_anim. The constructor lists
 * the folder, orders the files by their number and reads the pixel size of the first frame.
 * Failures, including an empty folder, are logged and leave the frame size at zero. The duration
 * assumes 30 frames per second.
 */
package app.frameanim;

import android.content.res.AssetManager;
import android.util.Log;

import com.prilaren.procamera.App;

import app.json.BitmapUtils;
import app.render.frames.FrameSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FrameAnimLoader implements FrameSource {
    public int frameWidth;
    public int frameHeight;
    public final List<String> frames = new ArrayList<>();
    public final String frameDir;

    public FrameAnimLoader(String frameDir) {
        this.frameDir = frameDir;

        final AssetManager am = App.appContext.getAssets();

        try {
            String[] list = am.list("frame_anim/" + frameDir);
            if (list != null) {
                frames.addAll(Arrays.asList(list));
                // Sorting by number puts frame_10 after frame_9, which a plain string sort would
                // not.
                Collections.sort(frames, (o1, o2) -> {
                    int i1 = parseFrameIndex(o1);
                    int i2 = parseFrameIndex(o2);
                    boolean reverse = false;
                    return reverse ? Integer.compare(i2, i1) : Integer.compare(i1, i2);
                });

                int[] size = BitmapUtils.getImageSize("frame_anim/" + frameDir + "/" + frames.get(0), 1);
                frameWidth = size[0];
                frameHeight = size[1];
            }
        } catch (Exception e) {
            Log.e("RealTimeResponseImageCo", "loadConfigs: ", e);
        }
    }

    // total length of all frames played at 30 fps, in microseconds
    public long getFrameDuration() {
        // E.g. 45 frames give 1,000,000 × 45 / 30 = 1,500,000 µs, which is 1.5 seconds.
        long frameDurationMicro = (long) (TimeUnit.SECONDS.toMicros(1) * getFrameCount() / 30.0);
        return frameDurationMicro;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public final int parseFrameIndex(String fileName) {
        // The number is the text between the last underscore and the last dot, e.g.
        // "frame_007.png" gives 7. A name with no dot or with a non-numeric part throws.
        String indexStr = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
        return Integer.parseInt(indexStr);
    }
}
