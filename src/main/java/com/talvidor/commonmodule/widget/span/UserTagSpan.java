package com.talvidor.commonmodule.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;

/**
 * A tagged user in a post: the person icon, a gap, then the user's display name in the colour of
 * the post's other links (fz011). It replaces the characters it is set on (the display name). The icon keeps
 * the bounds it was given and is vertically centred on the text line.
 */
public class UserTagSpan extends ReplacementSpan {

    private final TextView textView;
    private final String userId;
    private final Drawable drawable;
    private int drawablePadding;

    public UserTagSpan(TextView textView, String userId, Drawable drawable) {
        this.textView = textView;
        this.userId = userId;
        this.drawable = drawable;
    }

    /** Gap between the icon and the name, in px. */
    public void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
    }

    private int iconWidth() {
        return drawable == null ? 0 : drawable.getBounds().width() + drawablePadding;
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
        return iconWidth() + Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        if (drawable != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int centerY = y + (fm.descent + fm.ascent) / 2;
            canvas.save();
            canvas.translate(x, centerY - drawable.getBounds().height() / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }
        int oldColor = paint.getColor();
        if (textView != null) {
            paint.setColor(ThemeUtils.resolveThemeColor(textView.getContext(), com.talvidor.resource.R.attr.fz011));
        }
        canvas.drawText(text, start, end, x + iconWidth(), y, paint);
        paint.setColor(oldColor);
    }
}
