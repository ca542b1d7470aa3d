/*
 * Replacement span that draws its range with a copy of the line's paint, optionally at a fixed
 * size, and re-centres the text vertically in the line. getSize and draw both build their paint
 * through createSizedPaint, so the reserved width matches the drawn glyphs.
 */
package com.talvidor.core.framework.baseui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeSpan extends ReplacementSpan{

    /**
     * -1 means keep the paint's own size; the no-argument constructor leaves it that way.
     */
    private int textSize = -1;

    public TextSizeSpan() {
    }

    public TextSizeSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint textPaint = createSizedPaint(paint);
        float totalSizeOfText = textPaint.measureText(text, start, end);
        return (int)totalSizeOfText;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = createSizedPaint(paint);
        Paint.FontMetricsInt fontMetrics =  textPaint.getFontMetricsInt();
        // shift the baseline so the resized text is vertically centered in the line
        int transition = (((y + fontMetrics.ascent + y + fontMetrics.descent) / 2)-((bottom+top)/2));
        canvas.drawText(text, start, end, x, y-transition, textPaint);
    }


    private TextPaint createSizedPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        if (textSize != -1) {
            // The size is multiplied by the paint's density field, so 12 at density 2 draws at
            // 24px.
            textPaint.setTextSize(textSize * textPaint.density);
        }
        return textPaint;
    }

}
