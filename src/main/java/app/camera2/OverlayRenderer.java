package app.camera2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.billing.CameraSettings;

/**
 * Draws the preview overlay: the grid lines and, while a tap focus is shown, the focus square.
 */
public class OverlayRenderer {
    public final CameraController controller;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int selectedIndex;
    public boolean watermarkDirty;

    public OverlayRenderer(CameraController controller) {
        this.controller = controller;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        controller.uiDirty = true;
    }

    public void updateWatermark() {
        watermarkDirty = true;
        controller.refreshPanel();
    }

    public void draw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (CameraSettings.getInstance().getGridMode() != 0) {
            paint.setColor(0x80FFFFFF);
            paint.setStrokeWidth(1f);
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, paint);
                canvas.drawLine(0, h * i / 3f, w, h * i / 3f, paint);
            }
        }
        // state 1 focusing, 2 focused, 3 idle.
        if (controller.state != 3 && controller.lastTouchTime != -1) {
            float half = Math.min(w, h) / 10f;
            paint.setColor(controller.state == 2 ? Color.GREEN : Color.WHITE);
            paint.setStrokeWidth(3f);
            canvas.drawRect(controller.focusX - half, controller.focusY - half,
                    controller.focusX + half, controller.focusY + half, paint);
        }
        controller.uiDirty = false;
    }
}
