/*
 * Holds a list of selectable string values with a selected index, plus the picture and video sizes
 * used to answer support queries. It also has static helpers that pick and order sizes by pixel
 * area.
 */
package app.camera2;

import app.camera.CameraUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraSizeOptions {
    public List<String> values;
    public List<CameraUtils.Size2> pictureSizes;
    public List<CameraUtils.Size2> videoSizes;
    /**
     * -1 means nothing is selected, and getSelectedValue then returns null.
     */
    public int selectedIndex = -1;

    public String getSelectedValue() {
        return this.selectedIndex == -1 ? null : this.values.get(this.selectedIndex);
    }

    public boolean supportsPictureSize(int value) {
        return CameraUtils.ListUtils.containsValue(this.pictureSizes, value);
    }

    public boolean supportsVideoSize(int value) {
        return CameraUtils.ListUtils.containsValue(this.videoSizes, value);
    }

    /**
     * Keeps the first size with the strictly largest area. For [4x3, 3x4, 8x6] it keeps 4x3, skips
     * 3x4 because of the tie, then takes 8x6. An empty list yields -1 x -1.
     */
    public static CameraUtils.Size2 largestSize(List<CameraUtils.Size2> sizes) {
        int maxWidth = -1;
        int maxHeight = -1;
        Iterator<CameraUtils.Size2> iterator = sizes.iterator();

        while(true) {
            while(true) {
                CameraUtils.Size2 size;
                do {
                    if (!iterator.hasNext()) {
                        return new CameraUtils.Size2(maxWidth, maxHeight);
                    }

                    size = iterator.next();
                } while(maxWidth != -1 && size.width * size.height <= maxWidth * maxHeight);

                maxWidth = size.width;
                maxHeight = size.height;
            }
        }
    }

    public static class Dimension {
        public final int width;
        public final int height;

        public Dimension(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Orders sizes by descending area, because a positive result puts second first. The private
     * constructor limits creation to CameraSizeOptions.
     */
    public static class AreaComparator implements Comparator<CameraUtils.Size2>, Serializable {
        private AreaComparator() {
        }

        @Override
        public int compare(CameraUtils.Size2 first, CameraUtils.Size2 second) {
            return second.width * second.height - first.width * first.height;
        }
    }
}
