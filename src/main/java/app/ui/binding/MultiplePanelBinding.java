/*
 * Binds the multiple-parameter edit panel, resolving its single RecyclerView by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.risingcabbage.hd.camera.cn.R;

/**
 * Views of layout_edit_multiple_panel: one list of parameter seekbar rows.
 */
public final class MultiplePanelBinding {
    public final View root;
    public final RecyclerView recyclerView;

    public MultiplePanelBinding(View root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.rv_multiple_param);
    }

    /**
     * Because attachToRoot is true, inflate returns parent, so root is the parent view and the
     * lookup searches its whole subtree.
     */
    public static MultiplePanelBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new MultiplePanelBinding(inflater.inflate(R.layout.layout_edit_multiple_panel, parent, true));
    }
}
