/*
 * Resets an AlbumView's fade amount to zero once the animator it listens to ends, closing the fade
 * that AlbumShowListener starts.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.prilaren.procamera.view.AlbumView;

public class AlbumHideListener extends AnimatorListenerAdapter {
    public final AlbumView album;

    public AlbumHideListener(AlbumView a) {
        album = a;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        album.fadeAmount = 0;
    }
}
