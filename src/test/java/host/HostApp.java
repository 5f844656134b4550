package host;

import android.graphics.Bitmap;

import com.prilaren.procamera.App;

import java.nio.ByteBuffer;

/**
 * The app as every run starts it, with one step for the host first. Robolectric's native runtime
 * looks up its java.nio and FileDescriptor classes once, on the first use of a buffer or
 * descriptor, through a JNIEnv that every caller writes into one shared slot: when two threads
 * make that first use at once (the GL/save thread reading pixels while another decodes), the
 * lookup runs with the other thread's JNIEnv, fails, and the JVM aborts ("Class not found:
 * java/nio/LongBuffer"). Using a buffer here, on the main thread before the app starts any other
 * thread, makes the lookup in one thread.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsFromBuffer(ByteBuffer.allocate(4));
        super.onCreate();
    }
}
