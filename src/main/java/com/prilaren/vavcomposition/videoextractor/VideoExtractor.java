/*
 * Runs native setup on construction and provides a frame callback that accepts bytes and does
 * nothing with them.
 */
package com.prilaren.vavcomposition.videoextractor;

public class VideoExtractor {
    public VideoExtractor(){
        nativeSetup();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    private void onFrameGot(byte[] data) {

    }

    public final native long nativeSetup();
}
