/*
 * Shows a one-button tutorial card built on the photo-mode tutorial layout, filled with the video
 * title and text, and closes it when OK is tapped.
 */
package lib.common.app.dialog.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.risingcabbage.hd.camera.cn.R;

import app.ui.input.BaseDialog;

/**
 * Follow-up tutorial card on the AFB focus dials, shown after the photo-mode tutorial.
 */
public class VideoTutorialDialog extends BaseDialog {

    public VideoTutorialDialog(Context context) {
        super(context);
        // Same layout as the photo-mode card; only the two texts set below differ.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_mode_tutorial, null);
        ((TextView) view.findViewById(R.id.tv_tutorial_title)).setText(R.string.video_tutorial_title);
        ((TextView) view.findViewById(R.id.tv_tutorial_content)).setText(R.string.video_tutorial_content);
        // Tapping OK only dismisses the dialog.
        view.findViewById(R.id.tv_tutorial_ok).setOnClickListener(v -> dismiss());
        setContentView(view);
    }
}
