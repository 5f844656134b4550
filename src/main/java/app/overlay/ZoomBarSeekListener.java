/*
 * Applies zoom bar seek changes to the camera. When a camera is open and the new progress differs
 * from its current zoom, the listener records the index on the bar and zooms the controller. The
 * bar's zoom hint is updated on every change, whether or not the camera is open.
 */
package app.overlay;

import android.widget.SeekBar;

import com.prilaren.procamera.view.ZoomBarLayout;

import app.camera2.CameraController;

public class ZoomBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ZoomBarLayout zoomBar;
    public final CameraController host;

    public ZoomBarSeekListener(ZoomBarLayout bar, CameraController controller) {
        zoomBar = bar;
        host = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (host.camera != null) {
            int raw = host.camera.getZoom();
            if (progress != raw) {
                zoomBar.selectedZoomIndex = progress;
                host.zoomTo(progress);
            }
        }
        ZoomBarLayout.updateZoomHint(zoomBar, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
