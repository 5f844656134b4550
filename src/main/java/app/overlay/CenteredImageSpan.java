/*
 * An ImageSpan that draws its drawable centered vertically on the text line instead of resting on
 * the baseline.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint
    ) {
        Drawable b = getDrawable();
        // Ascent is negative relative to baseline y, so (y + ascent + y + descent) / 2 is the
        // middle of the glyph box; subtracting the bounds' midpoint lines the two centers up.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Center the drawable vertically on the text line.
        float transY = (metrics.ascent + y + y + metrics.descent) / 2f - (b.getBounds().bottom + b.getBounds().top) / 2f;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
