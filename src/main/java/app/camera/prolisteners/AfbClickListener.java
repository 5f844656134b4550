/*
 * Holds one AFBLayout and, on any click, passes it to the static AFBLayout.hidePanel; the clicked
 * view itself is not used.
 */
package app.camera.prolisteners;

import android.view.View;

import com.prilaren.procamera.function.promode.afb.AFBLayout;

/**
 * 点击时隐藏面板
 */
public class AfbClickListener implements View.OnClickListener {
    public final AFBLayout layout;

    public AfbClickListener(AFBLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        AFBLayout.hidePanel(layout);
    }

}
