/*
 * Inflates the item_tl_tutorial_default_mode layout and binds its views, stopping at the first one
 * that is absent. inflate looks up four required views by id in turn and builds the binding only
 * if all are found. Otherwise it throws NullPointerException naming that id. The constructor keeps
 * the root CardView and the four views and ignores its cardView argument.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

public final class TutorialDefaultItemBinding {
    public final CardView rootCard;
    public final ImageView presetImage;
    public final AppUITextView presetName;
    public final View normalBackground;
    public final ImageView selectImage;

    public TutorialDefaultItemBinding(CardView rootView, CardView cardView,
                                      ImageView ivPresetImage, AppUITextView tvPresetName,
                                      View viewNormalBg, ImageView viewSelect) {
        this.rootCard = rootView;
        this.presetImage = ivPresetImage;
        this.presetName = tvPresetName;
        this.normalBackground = viewNormalBg;
        this.selectImage = viewSelect;
    }

    public static TutorialDefaultItemBinding inflate(LayoutInflater inflater,
                                                     ViewGroup parent, boolean attachToParent) {
        // The parent is given so the root's layout_ attributes become LayoutParams for that
        // parent, but attaching is left to addView below and runs only when attachToParent is
        // true. In that case a null parent throws NullPointerException, and the root is already
        // added before any lookup can fail.
        View rootView = inflater.inflate(R.layout.item_tl_tutorial_default_mode, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        // id is set before each lookup, so when a null result breaks out of the block, id still
        // names the absent view. For example, if view_normal_bg is absent, id holds view_normal_bg
        // and the two earlier lookups have already succeeded.
        missingId: {
            // The root is cast here, before any lookup, so a root of another class throws
            // ClassCastException first. The same object is passed again as cardView.
            CardView cardView = (CardView) rootView;

            id = R.id.iv_preset_image;
            ImageView ivPresetImage = rootView.findViewById(id);
            if (ivPresetImage == null) {
                break missingId;
            }

            id = R.id.tv_preset_name;
            AppUITextView tvPresetName = rootView.findViewById(id);
            if (tvPresetName == null) {
                break missingId;
            }

            id = R.id.view_normal_bg;
            View viewNormalBg = rootView.findViewById(id);
            if (viewNormalBg == null) {
                break missingId;
            }

            id = R.id.view_select;
            ImageView viewSelect = rootView.findViewById(id);
            if (viewSelect == null) {
                break missingId;
            }

            return new TutorialDefaultItemBinding((CardView) rootView, cardView, ivPresetImage,
                    tvPresetName, viewNormalBg, viewSelect);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
