/*
 * When the show animation ends, sets the album's clip fraction to full and starts a 300 ms fade
 * animator that rises from 0 to 1 and back to 0. Each step feeds updateFadeAmount, and
 * AlbumHideListener zeroes the fade at the end.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.prilaren.procamera.view.AlbumView;

public class AlbumShowListener extends AnimatorListenerAdapter {
    public final AlbumView album;

    public AlbumShowListener(AlbumView a) {
        album = a;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        album.clipFraction = 1;
        album.animator = ValueAnimator.ofFloat(0, 1, 0).setDuration(300);
        album.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        album.animator.addUpdateListener(animator -> album.updateFadeAmount(animator));
        album.animator.addListener(new AlbumHideListener(album));
        album.animator.start();
    }
}
