package com.prilaren.procamera.function.slow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.function.slow.tutorial.SlowShutterTutorialDialog;
import com.risingcabbage.hd.camera.cn.R;

import app.billing.CameraSettings;
import app.billing.SettingsPrefs;

/**
 * Slow-shutter panel of the camera screen: the effect and length tabs show the stored choice and
 * open the tutorial, whose picks are the settings; onSettingsChanged runs after "try".
 */
public class SlowShutterLayout extends RelativeLayout {
    public ProModeMenuItemView modeTab;
    public ProModeMenuItemView lengthTab;
    public Runnable onSettingsChanged;

    public SlowShutterLayout(Context context) {
        this(context, null);
    }

    public SlowShutterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_slow_shutter, this);
        modeTab = findViewById(R.id.tab_slow_mode);
        lengthTab = findViewById(R.id.tab_slow_length);
        modeTab.setOnClickListener(v -> showTutorial());
        lengthTab.setOnClickListener(v -> showTutorial());
        refresh();
    }

    public void refresh() {
        modeTab.setParamValue(CameraSettings.getSlowShutterLabel(CameraSettings.getInstance().getSlowShutterMode()));
        lengthTab.setParamValue(CameraSettings.getTimerLabel(CameraSettings.getInstance().getSlowShutterLength()));
    }

    public SlowShutterTutorialDialog showTutorial() {
        SlowShutterTutorialDialog dialog = new SlowShutterTutorialDialog(getContext());
        dialog.onTry = () -> {
            refresh();
            if (onSettingsChanged != null) {
                onSettingsChanged.run();
            }
        };
        // A mode picked and then skipped is stored too, so closing the tutorial shows the stored choice.
        dialog.setOnDismissListener(d -> dialog.onTry.run());
        dialog.show();
        return dialog;
    }

    /**
     * The tutorial opens by itself the first time the function is chosen.
     */
    public void showTutorialOnce() {
        if (SettingsPrefs.getInstance().consumeFlag("KEY_SLOW_SHUTTER_TUTORIAL")) {
            showTutorial();
        }
    }
}
