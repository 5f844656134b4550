/*
 * Dialog base class whose show and dismiss do nothing when the call would not change visibility,
 * or when the owning context is an Activity that is finishing or destroyed. Both overrides catch
 * every Throwable from the checks and the framework call, log it with TextHelper and return
 * normally, so callers never get an exception from showing or dismissing.
 */
package app.ui.input;

import com.risingcabbage.hd.camera.cn.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import app.text.TextHelper;

public class BaseDialog extends Dialog {

    /**
     * Kept so the overrides can test the Activity state; a non-Activity context skips that test.
     */
    public final Context context;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.CommDialog);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void dismiss() {
        try {
            if (!isShowing()) {
                return;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            super.dismiss();
        } catch (Throwable t) {
            TextHelper.logErrorThrowable("show: ", t, "UninstallBaseDialog");
        }
    }

    @Override
    public void show() {
        try {
            if (isShowing()) {
                return;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            super.show();
        } catch (Throwable t) {
            TextHelper.logErrorThrowable("show: ", t, "UninstallBaseDialog");
        }
    }

}
