package app.fuji.adjust;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.util.ScreenUtils;

/**
 * Sets the holder's icon size: 30dp square when the icon loads, and -1 by -1 when the load
 * fails. Both methods return false.
 */
public class IconLoadListener implements RequestListener {

    public final FujiAdjustAdapter.AdjustHolder holder;

    public IconLoadListener(FujiAdjustAdapter.AdjustHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.adjustView.setIconSize(-1, -1);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        holder.adjustView.setIconSize(ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(30));
        return false;
    }
}
