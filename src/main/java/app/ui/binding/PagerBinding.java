/*
 * Keeps the root layout, a LinearLayout and a ViewPager2 of a paged screen, so callers reach the
 * pager and the row directly. The text view and card view arguments are accepted but not stored.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.procamera.view.textview.AppUITextView;

public final class PagerBinding {
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ViewPager2 viewPager;

    public PagerBinding(@NonNull RelativeLayout rootLayout, @NonNull AppUITextView textView, @NonNull CardView cardView,
                        @NonNull LinearLayout linearLayout, @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.linearLayout = linearLayout;
        this.viewPager = viewPager;
    }

}
