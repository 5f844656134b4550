/*
 * Implements VideoDecoder on top of a native decoder, reached through a handle that the
 * constructor gets from nativeInit and that every native call passes back. Times cross the
 * boundary as seconds in doubles and come back out as rounded microseconds. prepare blocks until
 * preparedLatch is counted down.
 */
package com.prilaren.vavcomposition.video.softdecoder;

import android.text.TextUtils;
import android.view.Surface;

import app.video.decode.VideoDecoder;
import video.player.listener.TimeRangeListener;

import java.util.concurrent.CountDownLatch;

public class SDecoder implements VideoDecoder {

    public TimeRangeListener listener;
    /**
     * Has a single count, so once it has been released, later prepare calls stop waiting
     * immediately.
     */
    public CountDownLatch preparedLatch = new CountDownLatch(1);
    public boolean ready = false;
    public String sourcePath;
    public long nativeHandle;

    public SDecoder() {
        nativeHandle = nativeInit();
    }

    @Override
    public void setSource(String source) {
        sourcePath = source;
    }

    @Override
    public boolean prepare() {
        // A null or empty source returns false before any native work starts.
        if (TextUtils.isEmpty(sourcePath)) {
            return false;
        }
        nativePrepare(nativeHandle, sourcePath);
        try {
            // If interrupted, prepare restores the thread's interrupt flag and returns whatever
            // ready holds at that moment.
            preparedLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        return ready;
    }

    @Override
    public void start2() {
        if (listener != null) {
            double startTime = nativeGetCurrentSeekTime(nativeHandle);
            double endTime = nativeGetCurFrameTime(nativeHandle);
            // Converts seconds to microseconds with rounding, so 1.5 s is reported as 1,500,000.
            listener.onTimeRange(Math.round(startTime * 1000000), Math.round(endTime * 1000000));
        }
    }


    @Override
    public void seek(long usTime, boolean autoPlay) {
        // Converts microseconds to seconds, so 2,500,000 µs seeks to 2.5 s.
        nativeSeek(nativeHandle, usTime * 1.0 / 1000000);
    }

    @Override
    public long getCurrentPosition() {
        // Reports the time of the next frame, not the one shown last, in rounded microseconds.
        return Math.round(nativeGetNextFrameTime(nativeHandle) * 1000000);
    }

    @Override
    public void setSurface(Surface surface) {
        nativeSetSurface(nativeHandle, surface);
    }

    @Override
    public void release() {
        nativeRelease(nativeHandle);
        System.gc();
    }

    @Override
    public void setListener(TimeRangeListener listener) {
        this.listener = listener;
    }

    public native long nativeInit();

    public final native void nativePrepare(long handler, String sourcePath);

    public final native void nativeSetSurface(long handler, Surface surface);

    public final native void nativeSeek(long handler, double time);

    public final native void nativeRelease(long handler);

    public final native double nativeGetNextFrameTime(long handler);

    public final native double nativeGetCurrentSeekTime(long handler);

    public final native double nativeGetCurFrameTime(long handler);

}
