// Stand-in for androidx ConstraintLayout (AAR not on Maven Central): only the members this app calls.
// Lays out as a RelativeLayout: each side constraint becomes the matching RelativeLayout rule; a side
// pair on the parent centres a wrap/fixed view and stretches a 0dp one; bias other than 0/1, ratios
// and chains are not applied (a constraint that would close a cycle is dropped).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In this stub the layout is a RelativeLayout, unlike the androidx class, which extends ViewGroup
 * directly.
 */
public class ConstraintLayout extends RelativeLayout {
    private boolean mRulesDirty = true;

    public ConstraintLayout(Context context) {
        this(context, null);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        mRulesDirty = true;
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        mRulesDirty = true;
    }

    @Override
    public void requestLayout() {
        mRulesDirty = true;
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Group) {
                ((Group) child).applyToReferenced(this);
            }
        }
        if (mRulesDirty) {
            applyRules();
            mRulesDirty = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyRules() {
        Map<Integer, View> byId = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() != View.NO_ID) {
                byId.put(child.getId(), child);
            }
        }
        Map<View, Set<View>> edges = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) child.getLayoutParams()).toRules(child, byId, edges);
            }
        }
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected RelativeLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private static final Map<String, Integer> sAttrIds = new HashMap<>();

    static int attrId(Context context, String name) {
        String key = context.getPackageName() + ':' + name;
        Integer id = sAttrIds.get(key);
        if (id == null) {
            id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            sAttrIds.put(key, id);
        }
        return id;
    }

    /**
     * Unlike androidx, whose LayoutParams extend ViewGroup.MarginLayoutParams, these are
     * RelativeLayout params, so constraints end up as that layout's rules.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int MATCH_CONSTRAINT = 0;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        private int mOriginalWidth;
        private int mOriginalHeight;

        /**
         * Only these twelve side attributes and the two biases are read. Attributes androidx also
         * honours, such as baseline, gone margins, min/max sizes, percent sizes and circular
         * positioning, have no effect in this stub.
         */
        private static final String[] SIDE_ATTRS = {
                "layout_constraintLeft_toLeftOf", "layout_constraintLeft_toRightOf",
                "layout_constraintRight_toLeftOf", "layout_constraintRight_toRightOf",
                "layout_constraintTop_toTopOf", "layout_constraintTop_toBottomOf",
                "layout_constraintBottom_toTopOf", "layout_constraintBottom_toBottomOf",
                "layout_constraintStart_toEndOf", "layout_constraintStart_toStartOf",
                "layout_constraintEnd_toStartOf", "layout_constraintEnd_toEndOf",
        };

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            mOriginalWidth = width;
            mOriginalHeight = height;
            if (attrs == null) {
                return;
            }
            int[] sides = new int[SIDE_ATTRS.length];
            for (int i = 0; i < SIDE_ATTRS.length; i++) {
                sides[i] = readSide(c, attrs, SIDE_ATTRS[i]);
            }
            leftToLeft = sides[0];
            leftToRight = sides[1];
            rightToLeft = sides[2];
            rightToRight = sides[3];
            topToTop = sides[4];
            topToBottom = sides[5];
            bottomToTop = sides[6];
            bottomToBottom = sides[7];
            startToEnd = sides[8];
            startToStart = sides[9];
            endToStart = sides[10];
            endToEnd = sides[11];
            horizontalBias = readFloat(c, attrs, "layout_constraintHorizontal_bias", horizontalBias);
            verticalBias = readFloat(c, attrs, "layout_constraintVertical_bias", verticalBias);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            mOriginalWidth = width;
            mOriginalHeight = height;
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            mOriginalWidth = width;
            mOriginalHeight = height;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            mOriginalWidth = width;
            mOriginalHeight = height;
        }

        private static int readSide(Context c, AttributeSet attrs, String name) {
            int attr = attrId(c, name);
            if (attr == 0 || !has(attrs, name)) {
                return UNSET;
            }
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{attr});
            try {
                if (!a.hasValue(0)) {
                    return UNSET;
                }
                int id = a.getResourceId(0, UNSET);
                return id != UNSET ? id : a.getInt(0, PARENT_ID) == PARENT_ID ? PARENT_ID : UNSET;
            } finally {
                a.recycle();
            }
        }

        private static float readFloat(Context c, AttributeSet attrs, String name, float def) {
            int attr = attrId(c, name);
            if (attr == 0 || !has(attrs, name)) {
                return def;
            }
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{attr});
            try {
                return a.getFloat(0, def);
            } finally {
                a.recycle();
            }
        }

        private static boolean has(AttributeSet attrs, String name) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return true;
                }
            }
            return false;
        }

        private static int first(int a, int b) {
            return a != UNSET ? a : b;
        }

        void toRules(View self, Map<Integer, View> byId, Map<View, Set<View>> edges) {
            if (leftToLeft == UNSET && leftToRight == UNSET && rightToLeft == UNSET && rightToRight == UNSET
                    && topToTop == UNSET && topToBottom == UNSET && bottomToTop == UNSET && bottomToBottom == UNSET
                    && startToEnd == UNSET && startToStart == UNSET && endToStart == UNSET && endToEnd == UNSET
                    && mOriginalWidth != MATCH_CONSTRAINT && mOriginalHeight != MATCH_CONSTRAINT) {
                return;
            }
            for (int verb = 0; verb < getRules().length; verb++) {
                removeRule(verb);
            }
            width = mOriginalWidth;
            height = mOriginalHeight;
            // Here a left or right constraint wins over start or end, and start is always taken as
            // left. androidx lets start and end override left and right and maps them by layout
            // direction, so right-to-left layouts come out mirrored here.
            int startAlign = first(leftToLeft, startToStart);
            int startAfter = first(leftToRight, startToEnd);
            int endAlign = first(rightToRight, endToEnd);
            int endBefore = first(rightToLeft, endToStart);
            axis(self, byId, edges, startAlign, startAfter, endAlign, endBefore, true);
            axis(self, byId, edges, topToTop, topToBottom, bottomToBottom, bottomToTop, false);
        }

        private void axis(View self, Map<Integer, View> byId, Map<View, Set<View>> edges,
                          int startAlign, int startAfter, int endAlign, int endBefore, boolean horizontal) {
            int alignParentStart = horizontal ? ALIGN_PARENT_LEFT : ALIGN_PARENT_TOP;
            int alignParentEnd = horizontal ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_BOTTOM;
            int alignStart = horizontal ? ALIGN_LEFT : ALIGN_TOP;
            int alignEnd = horizontal ? ALIGN_RIGHT : ALIGN_BOTTOM;
            int after = horizontal ? RIGHT_OF : BELOW;
            int before = horizontal ? LEFT_OF : ABOVE;
            int center = horizontal ? CENTER_HORIZONTAL : CENTER_VERTICAL;
            float bias = horizontal ? horizontalBias : verticalBias;
            int size = horizontal ? width : height;

            int startVerb = -1;
            int startAnchor = UNSET;
            if (startAlign == PARENT_ID) {
                startVerb = alignParentStart;
            } else if (startAlign != UNSET && link(self, byId.get(startAlign), edges)) {
                startVerb = alignStart;
                startAnchor = startAlign;
            } else if (startAfter != UNSET && startAfter != PARENT_ID && link(self, byId.get(startAfter), edges)) {
                startVerb = after;
                startAnchor = startAfter;
            }
            int endVerb = -1;
            int endAnchor = UNSET;
            if (endAlign == PARENT_ID) {
                endVerb = alignParentEnd;
            } else if (endAlign != UNSET && link(self, byId.get(endAlign), edges)) {
                endVerb = alignEnd;
                endAnchor = endAlign;
            } else if (endBefore != UNSET && endBefore != PARENT_ID && link(self, byId.get(endBefore), edges)) {
                endVerb = before;
                endAnchor = endBefore;
            }
            boolean both = startVerb != -1 && endVerb != -1;
            if (size == MATCH_CONSTRAINT) {
                if (!both) {
                    setSize(horizontal, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } else if (both) {
                if (startVerb == alignParentStart && endVerb == alignParentEnd && bias != 0f && bias != 1f) {
                    addRule(center);
                    return;
                }
                // Between two anchors where either is a sibling, androidx places the view by its
                // bias. This stub keeps only the start rule (the end rule when the bias is 1), so
                // the view sits against that side.
                if (bias == 1f) {
                    startVerb = -1;
                } else {
                    endVerb = -1;
                }
            }
            if (startVerb != -1) {
                if (startAnchor == UNSET) {
                    addRule(startVerb);
                } else {
                    addRule(startVerb, startAnchor);
                }
            }
            if (endVerb != -1) {
                if (endAnchor == UNSET) {
                    addRule(endVerb);
                } else {
                    addRule(endVerb, endAnchor);
                }
            }
        }

        private void setSize(boolean horizontal, int size) {
            if (horizontal) {
                width = size;
            } else {
                height = size;
            }
        }

        // Records self -> anchor unless the anchor already depends on self.
        private static boolean link(View self, View anchor, Map<View, Set<View>> edges) {
            if (anchor == null || anchor == self || reaches(anchor, self, edges, new HashSet<>())) {
                return false;
            }
            edges.computeIfAbsent(self, k -> new HashSet<>()).add(anchor);
            return true;
        }

        private static boolean reaches(View from, View target, Map<View, Set<View>> edges, Set<View> seen) {
            if (from == target) {
                return true;
            }
            if (!seen.add(from)) {
                return false;
            }
            Set<View> next = edges.get(from);
            if (next == null) {
                return false;
            }
            List<View> copy = new ArrayList<>(next);
            for (View v : copy) {
                if (reaches(v, target, edges, seen)) {
                    return true;
                }
            }
            return false;
        }
    }
}
