// Stand-in for the AOSP Camera panorama MosaicRenderer (native libjni_mosaic): no native code, draws nothing; only the members this app calls.
package com.android.camera.panorama;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class MosaicRenderer {

    /**
     * Creates the external texture that the camera frames go to and returns its name.
     */
    public static int init() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    public static void setWarping(boolean flag) {
    }

    public static void preprocess(float[] transformMatrix, float x0, float y0, float x1, float y1,
                                  float x2, float y2, float x3, float y3) {
    }

    public static void transferGPUtoCPU() {
    }

    public static void ready() {
    }

    public static void step() {
    }

    public static void stepPreview() {
    }
}
