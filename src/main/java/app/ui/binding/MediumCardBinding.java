/*
 * Wraps a layout whose root RelativeLayout holds a CardView, five ImageViews, a LinearLayout, an
 * inner RelativeLayout, two medium-weight text views and one plain View. bind looks each child up
 * by id under the given root and hands the results to the constructor, which stores every one
 * unchanged.
 */
package app.ui.binding;

import com.risingcabbage.hd.camera.cn.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUIMediumTextView;

public final class MediumCardBinding {
    public final RelativeLayout root;
    public final CardView cardView;
    public final ImageView imageOne;
    public final ImageView imageFive;
    public final ImageView imageThree;
    public final ImageView imageFour;
    public final ImageView imageTwo;
    public final LinearLayout linearLayout;
    public final RelativeLayout relativeLayout;
    public final AppUIMediumTextView textOne;
    public final AppUIMediumTextView textTwo;
    public final View view;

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
        this.imageOne = imageView;
        this.imageFive = imageView5;
        this.imageThree = imageView3;
        this.imageFour = imageView4;
        this.imageTwo = imageView2;
        this.linearLayout = container;
        this.relativeLayout = corner;
        this.textOne = medium;
        this.textTwo = medium2;
        this.view = view;
    }

    /**
     * Each findViewById result takes its type from the parameter it fills, so a view of another
     * class throws ClassCastException here. No lookup is null-checked, so an id missing under root
     * leaves that field null. Positions set the mapping: the card id goes to cardView; the fail,
     * thumb, icon, loading and clear images go to imageOne, imageFive, imageThree, imageFour and
     * imageTwo; the name layout goes to linearLayout; the thumb layout goes to relativeLayout; the
     * title and preset texts go to textOne and textTwo; the select view goes to view.
     */
    public static MediumCardBinding bind(View root) {
        return new MediumCardBinding((RelativeLayout) root, root.findViewById(R.id.cv_fuji_filter),
                root.findViewById(R.id.iv_fuji_fail), root.findViewById(R.id.iv_fuji_thumb),
                root.findViewById(R.id.iv_fuji_icon), root.findViewById(R.id.iv_fuji_loading),
                root.findViewById(R.id.iv_fuji_clear), root.findViewById(R.id.ll_fuji_name),
                root.findViewById(R.id.rl_fuji_thumb), root.findViewById(R.id.tv_fuji_title),
                root.findViewById(R.id.tv_fuji_preset), root.findViewById(R.id.v_fuji_select));
    }
}
