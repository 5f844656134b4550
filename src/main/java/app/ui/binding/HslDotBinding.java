/*
 * Bundles a root RelativeLayout with an HslColorDotView and a RadiusView as final fields, storing
 * every constructor argument unchanged and without null checks.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import com.prilaren.procamera.edit.bottompanel.hsl.HslColorDotView;
import com.prilaren.procamera.view.RadiusView;

public final class HslDotBinding {
    public final RelativeLayout root;
    public final HslColorDotView first;
    public final RadiusView radiusView;

    public HslDotBinding(RelativeLayout root, HslColorDotView first, RadiusView radiusView) {
        this.root = root;
        this.first = first;
        this.radiusView = radiusView;
    }
}
