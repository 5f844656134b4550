/*
 * A loading overlay holding a single indicator image, which consumes clicks so the content under
 * it cannot be tapped while it shows.
 */
package jalrodex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.risingcabbage.hd.camera.cn.R;

public class LoadingView extends RelativeLayout {
    public ImageView loadingImage;

    public LoadingView(Context context) {
        super(context, null, 0);
        final View loadingView = LayoutInflater.from(getContext()).inflate(
                R.layout.research_loading_view, this);
        loadingImage = loadingView.findViewById(R.id.iv_loading);
        // The empty lambda exists only to make the view clickable and absorb taps.
        this.setOnClickListener(v -> {
            // nothing
        });
    }
}
