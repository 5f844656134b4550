/*
 * Wraps one grid item inflated from item_ccd_filter, keeping its four image views, its two texts
 * and the item root. inflate is the only place that finds the views. The constructor stores every
 * argument as given, assigning the image views to iconOne through iconFour in argument order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.risingcabbage.hd.camera.cn.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class IconGridBinding {
    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final AppUIMediumTextView mediumText;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppUIBoldTextView boldText;

    public IconGridBinding(@NonNull RelativeLayout rootLayout,
                           @NonNull ImageView imageView,
                           @NonNull ImageView imageView2,
                           @NonNull ImageView imageView3,
                           @NonNull ImageView imageView4,
                           @NonNull AppUIMediumTextView mediumTextOne,
                           @NonNull AppUIBoldTextView boldTextOne) {
        this.rootLayout = rootLayout;
        this.iconOne = imageView;
        this.iconTwo = imageView2;
        this.iconThree = imageView3;
        this.iconFour = imageView4;
        this.mediumText = mediumTextOne;
        this.boldText = boldTextOne;
    }


    public static IconGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // When attach is true, inflate returns parent rather than the new item. The lookups that
        // follow then search the whole parent and take the first view carrying each id.
        View view = inflater.inflate(R.layout.item_ccd_filter, parent, attach);
        // The root is found by the item_ccd_root id rather than taken from the inflated view, and
        // the cast throws if it is not a RelativeLayout. iv_ccd_fail, iv_ccd_loading,
        // iv_ccd_selected and iv_ccd_thumb fill iconOne to iconFour in that order. tv_ccd_name
        // becomes mediumText and tv_ccd_tag becomes boldText.
        return new IconGridBinding((RelativeLayout) view.findViewById(R.id.item_ccd_root),
                view.findViewById(R.id.iv_ccd_fail), view.findViewById(R.id.iv_ccd_loading),
                view.findViewById(R.id.iv_ccd_selected), view.findViewById(R.id.iv_ccd_thumb),
                view.findViewById(R.id.tv_ccd_name), view.findViewById(R.id.tv_ccd_tag));
    }
}
