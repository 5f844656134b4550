/*
 * Binds a relative-layout screen built around FujiWbsView. bind looks up eleven children by id
 * under the given root and passes them straight to the constructor. The constructor keeps eight of
 * them: the wbs view, four add and minus buttons and three text views. bind casts the root to
 * RelativeLayout, so a root of any other class throws ClassCastException.
 */
package app.ui.binding;

import com.risingcabbage.hd.camera.cn.R;

import android.view.View;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilaren.procamera.function.fuji.FujiWbsView;
import com.prilaren.procamera.view.textview.AppUITextView;

public final class FujiWbsViewBinding {
    @NonNull
    public final FujiWbsView wbsView;

    @NonNull
    public final ImageView ivAddB;

    @NonNull
    public final ImageView ivAddR;

    @NonNull
    public final ImageView ivMinusB;

    @NonNull
    public final ImageView ivMinusR;

    @NonNull
    public final AppUITextView tvB;

    @NonNull
    public final AppUITextView tvR;

    @NonNull
    public final AppUITextView tvWbsToast;

    /**
     * The parameter names say nothing about meaning; bind alone decides which view lands in each
     * position. Reordering these parameters means reordering the lookups in bind to match,
     * otherwise views end up in the wrong fields.
     */
    public FujiWbsViewBinding(@NonNull RelativeLayout rootView,
            @NonNull FujiWbsView wbsView, @NonNull ImageView imageOne,
            @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull ImageView imageView, @NonNull ImageView image,
            @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayoutTwo,
            @NonNull AppUITextView textA, @NonNull AppUITextView textB,
            @NonNull AppUITextView textC) {
        this.wbsView = wbsView;
        // The four buttons come in id order: add b, add r, minus b, minus r.
        this.ivAddB = imageOne;
        this.ivAddR = imageTwo;
        this.ivMinusB = imageThree;
        this.ivMinusR = imageView;
        // The three text arguments map in order to tvB, tvR and tvWbsToast, matching the tv_b,
        // tv_r and tv_wbs_toast lookups in bind.
        this.tvB = textA;
        this.tvR = textB;
        this.tvWbsToast = textC;
    }

    /**
     * Each findViewById result is cast to its parameter's type by inference, so an id that points
     * at a view of another class throws ClassCastException here. An id not found under root passes
     * null into the constructor.
     */
    public static FujiWbsViewBinding bind(View root) {
        return new FujiWbsViewBinding((RelativeLayout) root, root.findViewById(R.id.fuji_wbs_view),
                root.findViewById(R.id.iv_add_b), root.findViewById(R.id.iv_add_r),
                root.findViewById(R.id.iv_minus_b), root.findViewById(R.id.iv_minus_r),
                root.findViewById(R.id.iv_reset), root.findViewById(R.id.ll_wbs_b),
                root.findViewById(R.id.ll_wbs_r), root.findViewById(R.id.tv_b),
                root.findViewById(R.id.tv_r), root.findViewById(R.id.tv_wbs_toast));
    }
}
