package com.talvidor.commonmodule.widget.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * A small icon (a help "?" or an arrow) drawn after a text, vertically centred on the text line
 * and as tall as the text (unless the drawable is smaller). It replaces the one character it is
 * set on, normally a trailing space. A left margin separates it from the text.
 */
public class HelpIconSpan extends ReplacementSpan {

    private final Drawable drawable;
    private int margin;

    public HelpIconSpan(Context context, int drawableRes) {
        this(AppCompatResources.getDrawable(context, drawableRes));
        this.margin = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public HelpIconSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    /** Gap between the text and the icon, in px. */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    private int iconSize(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int lineHeight = fm.descent - fm.ascent;
        if (drawable == null) {
            return 0;
        }
        int own = drawable.getIntrinsicHeight();
        return own > 0 ? Math.min(own, lineHeight) : lineHeight;
    }

    private int iconWidth(int height) {
        if (drawable == null) {
            return 0;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        return w > 0 && h > 0 ? Math.round(height * (w / (float) h)) : height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return margin + iconWidth(iconSize(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        if (drawable == null) {
            return;
        }
        int height = iconSize(paint);
        int width = iconWidth(height);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int centerY = y + (fm.descent + fm.ascent) / 2;
        int left = Math.round(x) + margin;
        int iconTop = centerY - height / 2;
        drawable.setBounds(left, iconTop, left + width, iconTop + height);
        drawable.draw(canvas);
    }
}
