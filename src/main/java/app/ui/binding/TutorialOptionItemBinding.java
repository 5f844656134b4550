/*
 * Inflates the item_tl_tutorial_option layout and binds its two required text views. When one is
 * not found it throws NullPointerException carrying that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

public final class TutorialOptionItemBinding {
    public final RelativeLayout rootLayout;
    public final AppUITextView defaultText;
    public final AppUITextView optionText;

    public TutorialOptionItemBinding(RelativeLayout rootView, AppUITextView tvDefault,
                                     AppUITextView tvOption) {
        this.rootLayout = rootView;
        this.defaultText = tvDefault;
        this.optionText = tvOption;
    }

    public static TutorialOptionItemBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, then added by addView only when
        // attachToParent is true, before either lookup runs.
        View rootView = inflater.inflate(R.layout.item_tl_tutorial_option, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        // id always holds the id of the lookup in progress, so a break leaves it naming the absent
        // view: tv_default is checked first, then tv_option.
        missingId: {
            id = R.id.tv_default;
            AppUITextView tvDefault = rootView.findViewById(id);
            if (tvDefault == null) {
                break missingId;
            }

            id = R.id.tv_option;
            AppUITextView tvOption = rootView.findViewById(id);
            if (tvOption == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after both views are found, so a root of
            // another class throws ClassCastException rather than the absent-view error.
            return new TutorialOptionItemBinding((RelativeLayout) rootView, tvDefault, tvOption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
