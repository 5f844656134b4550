package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class MediumCardBinding {
    public final RelativeLayout root;
    public final CardView cardView;
    public final ImageView imageView;
    public final ImageView imageView5;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ImageView imageView2;
    public final LinearLayout container;
    public final RelativeLayout corner;
    public final AppUIMediumTextView medium;
    public final AppUIMediumTextView medium2;
    public final View view;

    /**
     * All twelve arguments are stored. The five ImageViews arrive as imageView, imageView5,
     * imageView3, imageView4, imageView2, so the numbers in their names do not follow argument
     * position, and swapping any two still compiles.
     */
    public MediumCardBinding(RelativeLayout root,
                             CardView cardView,
                             ImageView imageView,
                             ImageView imageView5,
                             ImageView imageView3,
                             ImageView imageView4,
                             ImageView imageView2,
                             LinearLayout container,
                             RelativeLayout corner,
                             AppUIMediumTextView medium,
                             AppUIMediumTextView medium2,
                             View view) {
        this.root = root;
        this.cardView = cardView;
        this.imageView = imageView;
        this.imageView5 = imageView5;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView2 = imageView2;
        this.container = container;
        this.corner = corner;
        // medium and medium2 also share a type; their order decides which text each field holds.
        this.medium = medium;
        this.medium2 = medium2;
        this.view = view;
    }
}
