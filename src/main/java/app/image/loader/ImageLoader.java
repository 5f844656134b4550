package app.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image url or asset path into a view through Glide.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * Nothing is cached in memory beyond the views themselves, so there is nothing to drop.
     */
    public static void clearCache() {
    }
}
