/*
 * Process-wide bounded queue of up to five bitmaps plus a one-pixel placeholder. putBitmap queues
 * a bitmap only while the time-lapse host reports running; otherwise it recycles the bitmap at
 * once.
 */
package app.timelapse;

import android.graphics.Bitmap;

import app.util2.AppUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BitmapPool {

    public final BlockingQueue<Bitmap> bitmaps = new ArrayBlockingQueue<>(5);

    public Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    public static BitmapPool getInstance() {
        return Holder.instance;
    }

    public void putBitmap(Bitmap bitmap) {
        if (!TimeLapseHost.Holder.instance.isRunning()) {
            AppUtils.recycleBitmap(bitmap);
        } else {
            try {
                // put blocks the calling thread while five bitmaps are already queued, until a
                // consumer takes one.
                bitmaps.put(bitmap);
            } catch (InterruptedException e) {
                e.printStackTrace();
                AppUtils.recycleBitmap(bitmap);
                // An interrupted wait recycles the bitmap because it never got queued, then
                // restores the thread's interrupt status for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static class Holder {
        public static final BitmapPool instance = new BitmapPool();
    }
}
