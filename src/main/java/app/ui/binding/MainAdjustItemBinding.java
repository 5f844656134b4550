/*
 * Inflates item_main_adjust and wraps its root, which must be a MainAdjustView, as the binding's
 * only field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilaren.procamera.view.MainAdjustView;
import com.risingcabbage.hd.camera.cn.R;

public final class MainAdjustItemBinding {
    @NonNull
    public final MainAdjustView rootView;

    public MainAdjustItemBinding(@NonNull MainAdjustView rootView) {
        this.rootView = rootView;
    }

    /**
     * The layout is inflated with attachToRoot false, so the return value is the new item root
     * rather than parent. It is added to parent only when attachToParent is true. The final cast
     * throws ClassCastException if the layout's root is of another class.
     */
    @NonNull
    public static MainAdjustItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_main_adjust, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        if (root == null) {
            throw new NullPointerException("rootView");
        }

        return new MainAdjustItemBinding((MainAdjustView) root);
    }
}
