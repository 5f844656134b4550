/*
 * Keeps references to a list, three icons and four texts of a scrolling screen, along with its
 * root. The ScrollView argument is received but not stored, so callers that need it must find it
 * themselves.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.recycler.ViewPagerInnerRecyclerView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class ScrollListBinding {
    @NonNull
    public final ViewPagerInnerRecyclerView listView;

    @NonNull
    public final ImageView iconLeft;

    @NonNull
    public final ImageView iconMiddle;

    @NonNull
    public final ImageView iconRight;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppUIBoldTextView boldText;

    @NonNull
    public final AppUIMediumTextView mediumText;

    @NonNull
    public final AppUITextView primaryText;

    @NonNull
    public final AppUITextView secondaryText;

    /**
     * Nine of the ten arguments are stored. The texts arrive in the order primary, secondary,
     * bold, medium, which differs from the field declaration order.
     */
    public ScrollListBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2,
                             @NonNull ImageView imageView3, @NonNull ScrollView scrollView, @NonNull ViewPagerInnerRecyclerView listView,
                             @NonNull AppUITextView primaryText, @NonNull AppUITextView secondaryText,
                             @NonNull AppUIBoldTextView boldText, @NonNull AppUIMediumTextView mediumText) {
        this.listView = listView;
        // The three image arguments become iconLeft, iconMiddle and iconRight strictly by
        // position.
        this.iconLeft = imageView;
        this.iconMiddle = imageView2;
        this.iconRight = imageView3;
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.boldText = boldText;
        this.mediumText = mediumText;
    }

}
