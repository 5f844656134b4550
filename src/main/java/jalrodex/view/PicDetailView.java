/*
 * A full-image overlay with a picture and a back button. The constructor only inflates and looks
 * up views and sets no listeners; PicDetailCloseListener hides this view and
 * NoOpDetailClickListener swallows clicks for whoever attaches them.
 */
package jalrodex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.risingcabbage.hd.camera.cn.R;

public class PicDetailView extends RelativeLayout {

    // xml views
    public RelativeLayout detailLayout;
    public ImageView detailPic;
    public ImageView backButton;

    public PicDetailView(Context context) {
        super(context,null,0);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.research_pic_detail_view, this);
        detailLayout = view.findViewById(R.id.detail_layout);
        detailPic = view.findViewById(R.id.detail_pic);
        backButton = view.findViewById(R.id.btn_back);
    }
}
