/*
 * Holds final references to a root RelativeLayout, an ImageView, an inner RelativeLayout, a
 * SeekBar, a SurfaceView, a TouchMatrixView and two text views, set once by the constructor
 * without checks.
 */
package app.ui.binding;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.prilaren.procamera.view.TouchMatrixView;
import com.prilaren.procamera.view.textview.AppUIBookTextView;

public final class TouchMatrixBinding {
    public final RelativeLayout root;
    public final ImageView imageView;
    public final RelativeLayout relativeLayout;
    public final SeekBar seekBar;
    public final SurfaceView surfaceView;
    public final TouchMatrixView touchMatrix;
    public final AppUIBookTextView textOne;
    public final AppUIBookTextView textTwo;

    /**
     * root comes from the first argument, mask, and relativeLayout from the sixth, second, not
     * from corner. imageView3, imageLayout, corner and layout1 are not kept. The RelativeLayout
     * and LinearLayout parameters share types, so a swap still compiles; keep the argument order
     * exact.
     */
    public TouchMatrixBinding(RelativeLayout mask,
                              ImageView imageView,
                              ImageView imageView3,
                              LinearLayout imageLayout,
                              RelativeLayout corner,
                              RelativeLayout second,
                              SeekBar seekBar,
                              SurfaceView surfaceView,
                              TouchMatrixView touchMatrix,
                              AppUIBookTextView textOne,
                              AppUIBookTextView textTwo,
                              LinearLayout layout1) {
        this.root = mask;
        this.imageView = imageView;
        this.relativeLayout = second;
        this.seekBar = seekBar;
        this.surfaceView = surfaceView;
        this.touchMatrix = touchMatrix;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }
}
