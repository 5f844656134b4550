/*
 * Builds and holds the views of the crop panel. The static inflate creates the layout_crop_panel
 * tree, always adds it to the given parent, and looks up its children by id. It passes them to the
 * constructor, which maps them onto typed fields. No lookup result is checked for null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.edit.bottompanel.crop.CropControlView;
import com.prilaren.procamera.view.XConstraintLayout;
import com.prilaren.procamera.view.ruler.ScrollRulerLayout;
import com.prilaren.procamera.view.textview.AppUIMediumTextView;
import com.risingcabbage.hd.camera.cn.R;

public final class CropBinding {
    public final XConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout bottomLayout;

    public final ImageView closeImage;

    public final ImageView confirmImage;

    public final RecyclerView filterRecycler;

    public final AppUIMediumTextView titleText;

    public final CropControlView cropControlView;

    public final ScrollRulerLayout scrollRulerLayout;

    /**
     * Each parameter gets whatever view sits at its position in inflate: tvTitle receives
     * tv_crop_reset, tabLayout receives crop_control_view, and resetImage receives crop_ruler.
     */
    public CropBinding(XConstraintLayout rootView,
                       ConstraintLayout crop,
                       ConstraintLayout constraintLayout,
                       ImageView leftImage,
                       ImageView rightImage,
                       RecyclerView filterRecycler,
                       AppUIMediumTextView tvTitle,
                       CropControlView tabLayout,
                       ScrollRulerLayout resetImage) {
        this.rootLayout = rootView;
        this.contentLayout = crop;
        this.bottomLayout = constraintLayout;
        this.closeImage = leftImage;
        this.confirmImage = rightImage;
        this.filterRecycler = filterRecycler;
        this.titleText = tvTitle;
        this.cropControlView = tabLayout;
        this.scrollRulerLayout = resetImage;
    }

    /**
     * Inflates layout_crop_panel and adds it to parent.
     */
    public static CropBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflating against parent with attachToRoot false lets the root's layout_* attributes be
        // resolved for parent's layout type, while the attach happens on the next line. parent
        // must be non-null because addView dereferences it.
        View root = inflater.inflate(R.layout.layout_crop_panel, parent, false);
        parent.addView(root);
        // The root is cast to XConstraintLayout, so the layout's root element must be that class.
        // The view is already attached to parent at this point, even if the cast fails.
        return new CropBinding((XConstraintLayout) root,
                root.findViewById(R.id.cl_crop_content),
                root.findViewById(R.id.cl_crop_bottom),
                root.findViewById(R.id.iv_crop_close),
                root.findViewById(R.id.iv_crop_confirm),
                root.findViewById(R.id.rv_crop_tool),
                root.findViewById(R.id.tv_crop_reset),
                root.findViewById(R.id.crop_control_view),
                root.findViewById(R.id.crop_ruler));
    }
}
