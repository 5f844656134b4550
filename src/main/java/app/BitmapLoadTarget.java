package app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prilaren.procamera.MainActivity;

import e.e.a.s.j.c_2;
import e.e.a.s.k.b_2;

/**
 * Passes a loaded bitmap to the activity's album thumbnail, using the mirrored flag fixed at
 * construction.
 */
public class BitmapLoadTarget extends c_2 {
    public final MainActivity activity;
    public final boolean mirrored;

    public BitmapLoadTarget(MainActivity activity, boolean mirrored) {
        super();
        this.activity = activity;
        this.mirrored = mirrored;
    }

    @Override
    public void b(Object resource, b_2 glideAnimation) {
		final Bitmap bitmap = ((Bitmap) resource);
		activity.setAlbumThumbnail(bitmap, mirrored);
	}

    @Override
	public void f(Drawable placeholder) {
		// Clears the thumbnail, always unmirrored.
		activity.setAlbumThumbnail(null, false);
	}
}
