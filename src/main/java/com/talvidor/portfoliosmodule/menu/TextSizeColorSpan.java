/*
 * Replaces its range of text with the same characters drawn at a fixed size and colour. getSize
 * and draw both use a copy of the line's paint with these values, so the reserved width matches
 * what is drawn.
 */
package com.talvidor.portfoliosmodule.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeColorSpan extends ReplacementSpan {

    private final int textSize;
    private final int textColor;

    public TextSizeColorSpan(int textSize, int textColor) {
        super();
        this.textSize = textSize;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is measured at the replaced size, not the line's size, so the line reserves
        // exactly the space the smaller text needs.
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = buildTextPaint(paint);
        return (int) textPaint.measureText(charSequence.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = buildTextPaint(paint);
        // With top 0, bottom 40, y 30, ascent -10 and descent 3, the text centre (33 + 20) / 2 =
        // 26 minus the line centre 20 gives 6, so the baseline is drawn at 24.
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // centre the smaller text vertically within the line
        canvas.drawText(charSequence.toString(), x, y - ((y + metrics.descent + y + metrics.ascent) / 2 - (bottom + top) / 2), textPaint);
    }

    private TextPaint buildTextPaint(Paint paint) {
        // A copy is used so the paint that draws the rest of the line keeps its own size and
        // colour.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        return textPaint;
    }
}
