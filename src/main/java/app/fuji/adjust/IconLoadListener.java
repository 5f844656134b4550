package app.fuji.adjust;

import e.e.a.o.a;
import e.e.a.o.u.r;
import e.e.a.s.e_2;
import e.e.a.s.j.i_2;
import app.util.ScreenUtils;

/**
 * Sets the holder's icon size: 30dp square when a is called with a resource, and -1 by -1 when b
 * is called. Both methods return false.
 */
public class IconLoadListener implements e_2 {

    public final FujiAdjustAdapter.AdjustHolder holder;

    public IconLoadListener(FujiAdjustAdapter.AdjustHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean b(r e, Object model, i_2 target, boolean isFirstResource) {
        holder.adjustView.setIconSize(-1, -1);
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, i_2 target, a dataSource, boolean isFirstResource) {
        holder.adjustView.setIconSize(ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(30));
        return false;
    }
}
