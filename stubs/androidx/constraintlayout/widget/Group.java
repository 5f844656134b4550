// Stand-in for androidx ConstraintLayout's Group (AAR not on Maven Central): gives its visibility to the
// views named in constraint_referenced_ids.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies its visibility onto the views named in constraint_referenced_ids, resolved by name once
 * at construction and looked up in any parent ViewGroup on attach and on each setVisibility;
 * unlike the library's Group it does not copy elevation and has no setReferencedIds, so the id
 * list cannot change after construction.
 */
public class Group extends View {
    private int[] mIds = new int[0];

    public Group(Context context) {
        this(context, null);
    }

    public Group(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Group(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int attr = ConstraintLayout.attrId(context, "constraint_referenced_ids");
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            String names = a.getString(0);
            a.recycle();
            if (names != null) {
                List<Integer> ids = new ArrayList<>();
                for (String name : names.split(",")) {
                    int id = context.getResources().getIdentifier(name.trim(), "id", context.getPackageName());
                    if (id != 0) {
                        ids.add(id);
                    }
                }
                mIds = new int[ids.size()];
                for (int i = 0; i < mIds.length; i++) {
                    mIds[i] = ids.get(i);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyToParent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyToParent();
    }

    private void applyToParent() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            applyToReferenced((ViewGroup) parent);
        }
    }

    void applyToReferenced(ViewGroup container) {
        if (mIds == null) {
            return;
        }
        for (int id : mIds) {
            View view = container.findViewById(id);
            if (view != null && view != this) {
                if (view.getVisibility() != getVisibility()) {
                    view.setVisibility(getVisibility());
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
