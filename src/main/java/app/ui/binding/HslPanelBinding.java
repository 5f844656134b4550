/*
 * Binds the HSL edit panel. inflate adds the panel layout to a parent, and the constructor
 * resolves the colour list, three seekbars and three value labels by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.view.PivotSeekbar;
import com.risingcabbage.hd.camera.cn.R;

/**
 * Views of layout_edit_hsl_panel: the colour list and one seekbar plus value text per channel.
 */
public final class HslPanelBinding {
    public final View root;
    public final RecyclerView recyclerView;
    public final PivotSeekbar hueSeekbar;
    public final PivotSeekbar saturationSeekbar;
    public final PivotSeekbar lightnessSeekbar;
    public final TextView hueValue;
    public final TextView saturationValue;
    public final TextView lightnessValue;

    public HslPanelBinding(View root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.rv_hsl_color);
        this.hueSeekbar = root.findViewById(R.id.sb_hsl_hue);
        this.saturationSeekbar = root.findViewById(R.id.sb_hsl_saturation);
        this.lightnessSeekbar = root.findViewById(R.id.sb_hsl_lightness);
        this.hueValue = root.findViewById(R.id.tv_hsl_hue_value);
        this.saturationValue = root.findViewById(R.id.tv_hsl_saturation_value);
        this.lightnessValue = root.findViewById(R.id.tv_hsl_lightness_value);
    }

    /**
     * With attachToRoot true, LayoutInflater.inflate returns parent, not the panel's own root. So
     * root holds the parent, and the lookups search the parent's whole subtree; findViewById
     * returns the first match, so an equal id elsewhere under parent can be found instead.
     */
    public static HslPanelBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new HslPanelBinding(inflater.inflate(R.layout.layout_edit_hsl_panel, parent, true));
    }
}
