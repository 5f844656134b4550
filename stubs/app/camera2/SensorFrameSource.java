// Stand-in for the camera sensor: Robolectric's ShadowCamera hands the picture callback no image data, so this makes a plain frame.
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;

public class SensorFrameSource {

    /**
     * A plain grey gradient frame of the picture size as JPEG, turned by rotation degrees as a
     * camera that rotates its output would deliver it.
     */
    public static byte[] takeJpeg(int width, int height, int rotation, int quality) {
        boolean swap = rotation % 180 != 0;
        int w = Math.max(1, swap ? height : width);
        int h = Math.max(1, swap ? width : height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, h, Color.DKGRAY, Color.LTGRAY, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
