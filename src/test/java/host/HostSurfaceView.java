package host;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the window manager's side of android.view.SurfaceView: the view keeps its own
 * holder and Surface, and reports the surface to the holder's callbacks as a device does: created
 * and changed once it is attached, visible and laid out with a size, changed on a new size, and
 * destroyed when it is hidden or detached.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private boolean created;
    private int width;
    private int height;

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        ReflectionHelpers.setField(view, "mAttachedToWindow", true);
        updateSurface();
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return ReflectionHelpers.getField(view, "mSurfaceHolder");
    }

    @Implementation
    protected void updateSurface() {
        boolean visible = ReflectionHelpers.<Boolean>getField(view, "mAttachedToWindow")
                && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
        SurfaceHolder holder = getHolder();
        List<SurfaceHolder.Callback> callbacks;
        List<SurfaceHolder.Callback> registered = ReflectionHelpers.getField(view, "mCallbacks");
        synchronized (registered) {
            callbacks = new ArrayList<>(registered);
        }
        if (visible && (!created || width != view.getWidth() || height != view.getHeight())) {
            width = view.getWidth();
            height = view.getHeight();
            if (!created) {
                created = true;
                for (SurfaceHolder.Callback callback : callbacks) {
                    callback.surfaceCreated(holder);
                }
            }
            int format = ReflectionHelpers.getField(view, "mRequestedFormat");
            for (SurfaceHolder.Callback callback : callbacks) {
                callback.surfaceChanged(holder, format, width, height);
            }
        } else if (!visible && created) {
            created = false;
            for (SurfaceHolder.Callback callback : callbacks) {
                callback.surfaceDestroyed(holder);
            }
        }
    }
}
