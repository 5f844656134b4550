/*
 * Static state that the trigger shares across clicks; weak references let the view and dialog be
 * garbage collected.
 */
package app.debug;

import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

public class DebugMenuState {

    public static long lastClickTime;

    public static int clickCount;

    public static WeakReference<View> anchorView;

    public static WeakReference<Dialog> dialogRef;

    public static boolean enabled;
}
