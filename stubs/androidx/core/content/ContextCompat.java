// Stand-in for androidx.core ContextCompat (AAR not on Maven Central): only the members this app calls.
package androidx.core.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Process;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

}
