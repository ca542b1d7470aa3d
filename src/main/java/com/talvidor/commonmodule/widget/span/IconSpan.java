package com.talvidor.commonmodule.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws the character it is set on (an icon glyph at the start of a hint) at its own size in px,
 * vertically centred on the text line, with the text's paint otherwise.
 */
public class IconSpan extends ReplacementSpan {

    private final int iconSize;

    public IconSpan(int iconSize) {
        this.iconSize = iconSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float textSize = paint.getTextSize();
        paint.setTextSize(iconSize);
        int width = Math.round(paint.measureText(text, start, end));
        paint.setTextSize(textSize);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        float textSize = paint.getTextSize();
        Paint.FontMetricsInt lineFm = paint.getFontMetricsInt();
        int centerY = y + (lineFm.descent + lineFm.ascent) / 2;
        paint.setTextSize(iconSize);
        Paint.FontMetricsInt iconFm = paint.getFontMetricsInt();
        float baseline = centerY - (iconFm.descent + iconFm.ascent) / 2f;
        canvas.drawText(text, start, end, x, baseline, paint);
        paint.setTextSize(textSize);
    }
}
