// Stand-in for androidx CardView (AAR not on Maven Central): a FrameLayout with a rounded, filled background.
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable mBackground = new GradientDrawable();
    private final float mRadius;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // White is the fallback in this stub. The androidx CardView instead picks a light or dark
        // card colour from the theme.
        ColorStateList color = ColorStateList.valueOf(Color.WHITE);
        float radius = 0;
        float elevation = 0;
        if (attrs != null) {
            int colorAttr = attrId("cardBackgroundColor");
            if (colorAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{colorAttr}, defStyleAttr, 0);
                if (a.hasValue(0)) {
                    color = a.getColorStateList(0);
                }
                a.recycle();
            }
            // Only radius and elevation are read here. The androidx CardView also applies
            // contentPadding and cardUseCompatPadding.
            radius = readDimension(context, attrs, "cardCornerRadius", 0);
            elevation = readDimension(context, attrs, "cardElevation", 0);
        }
        mRadius = radius;
        mBackground.setColor(color);
        mBackground.setCornerRadius(radius);
        setBackground(mBackground);
        setElevation(elevation);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
    }

    private int attrId(String name) {
        return getResources().getIdentifier(name, "attr", getContext().getPackageName());
    }

    private float readDimension(Context context, AttributeSet attrs, String name, float def) {
        int attr = attrId(name);
        if (attr == 0) {
            return def;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        try {
            return a.getDimension(0, def);
        } finally {
            a.recycle();
        }
    }

}
