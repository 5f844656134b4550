/*
 * A View that draws nothing itself: it sizes itself through the CameraController's measurePreview
 * and draws by handing the canvas to the controller's renderer, skipping drawing entirely while
 * the controller is paused. A self-reposting tick runnable marks the controller's UI dirty and
 * invalidates the view at a fixed period. Before each draw, the touch and focus timestamps may
 * move the controller's state to 3.
 */
package app.camera2;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.view.View;

public class CameraOverlayView extends View {
    public final CameraController camera;

    public final int[] measureSize = new int[2];
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so the
     * tick runs on that thread.
     */
    public final Handler handler = new Handler();
    public final Runnable tickRunnable;

    public CameraOverlayView(Context context, final CameraController c) {
        super(context);
        this.camera = c;

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                c.uiDirty = true;
                invalidate();
                // 16 ms on API 24 and up; on older versions 500 ms while previewState is 2 and 100
                // ms otherwise.
                long delayMillis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        16 : c.previewState == 2 ?
                        500 : 100;
                handler.postDelayed(this, delayMillis);
            }
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (camera.paused) {
            return;
        }

        if (camera.state != 3) {
            long curTime = System.currentTimeMillis();
            // Example: a last touch at 1000 ms and a last focus at 1500 ms move state to 3 only
            // once the clock passes 3500. A lastTouchTime of -1 means no touch yet and blocks the
            // change.
            if (!camera.touchLocked && camera.lastTouchTime != -1 && curTime > camera.lastTouchTime + 2000
                    && curTime > camera.lastFocusTime + 2000) {
                camera.state = 3;
            }
        }

        camera.renderer.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // camera.measurePreview writes the specs that are passed on to super into measureSize.
        camera.measurePreview(measureSize, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measureSize[0], measureSize[1]);
    }

}
