// Stand-in for the AOSP Camera panorama Mosaic (native libjni_mosaic): no native code, nothing is stitched; only the members this app calls.
package com.android.camera.panorama;

public class Mosaic {
    public void allocateMosaicMemory(int width, int height) {
    }

    public void freeMosaicMemory() {
    }

    public void setStripType(int type) {
    }

    public void reset() {
    }

    /**
     * Entries 0-8 are the 3x3 frame-to-mosaic transform (identity here), 9 the frames added so
     * far and 10 whether the frame was processed; the stand-in adds and processes none.
     */
    public float[] setSourceImageFromGPU() {
        float[] result = new float[11];
        result[0] = 1f;
        result[4] = 1f;
        result[8] = 1f;
        return result;
    }
}
