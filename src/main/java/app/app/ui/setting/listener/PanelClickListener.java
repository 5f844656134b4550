package app.app.ui.setting.listener;

import android.view.View;

import com.prilaren.procamera.setting.layout.SettingBottomSeekbarLayout;

/**
 * Eats taps on the pop-up panel so they do not reach the backdrop, which closes the pop-up.
 */
public class PanelClickListener implements View.OnClickListener {
    public final SettingBottomSeekbarLayout layout;

    public PanelClickListener(SettingBottomSeekbarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
    }
}
