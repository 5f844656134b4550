/*
 * Glide target that hands a loaded Bitmap, with the mirror flag fixed at construction, to the
 * activity's album thumbnail.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prilaren.procamera.MainActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapLoadTarget extends CustomTarget {
    public final MainActivity activity;
    public final boolean mirrored;

    public BitmapLoadTarget(MainActivity activity, boolean mirrored) {
        super();
        this.activity = activity;
        this.mirrored = mirrored;
    }

    @Override
    public void onResourceReady(Object resource, Transition glideAnimation) {
		// Any resource that is not a Bitmap throws ClassCastException here.
		final Bitmap bitmap = ((Bitmap) resource);
		activity.setAlbumThumbnail(bitmap, mirrored);
	}

    @Override
	public void onLoadCleared(Drawable placeholder) {
		// Clearing resets the thumbnail to empty and unmirrored.
		activity.setAlbumThumbnail(null, false);
	}
}
