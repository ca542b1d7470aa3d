package com.talvidor.views.text.span.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws an image in place of the spanned text, centred on the text line. The image keeps its own
 * size unless width or height is set; an image made from a bitmap (an emoji, say) is scaled to the
 * text's height. spacing pixels are left free on each side.
 */
public class CenteredDrawableSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final boolean fitTextHeight;
    private int width;
    private int height;
    private int spacing;

    public CenteredDrawableSpan(Drawable drawable) {
        this.drawable = drawable;
        this.fitTextHeight = false;
    }

    public CenteredDrawableSpan(Bitmap bitmap) {
        this.drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        this.fitTextHeight = true;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 0 keeps the image's own width (or the width that follows from height).
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setTintColor(int color) {
        drawable.mutate().setTint(color);
    }

    /**
     * The drawn size for this paint: the set width and height, else the text height for bitmaps,
     * else the image's own size, keeping its aspect ratio where one side is given.
     */
    private int[] measure(Paint paint) {
        int intrinsicWidth = Math.max(drawable.getIntrinsicWidth(), 0);
        int intrinsicHeight = Math.max(drawable.getIntrinsicHeight(), 0);
        int h = height;
        if (h <= 0 && fitTextHeight) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            h = fm.descent - fm.ascent;
        }
        int w = width;
        if (w <= 0) {
            w = h > 0 && intrinsicHeight > 0 ? Math.round(intrinsicWidth * (h / (float) intrinsicHeight)) : intrinsicWidth;
        }
        if (h <= 0) {
            h = intrinsicWidth > 0 && width > 0 ? Math.round(intrinsicHeight * (width / (float) intrinsicWidth)) : intrinsicHeight;
        }
        return new int[]{w, h};
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int[] size = measure(paint);
        if (fm != null) {
            // Grows the line only when the image is taller than the text, evenly above and below.
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textHeight = textFm.descent - textFm.ascent;
            int extra = Math.max(0, size[1] - textHeight);
            fm.ascent = textFm.ascent - extra / 2;
            fm.descent = textFm.descent + (extra - extra / 2);
            fm.top = Math.min(textFm.top, fm.ascent);
            fm.bottom = Math.max(textFm.bottom, fm.descent);
        }
        return size[0] + spacing * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        int[] size = measure(paint);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The centre of the text between ascent and descent, on this line's baseline.
        float centreY = y + (fm.ascent + fm.descent) / 2f;
        canvas.save();
        canvas.translate(x + spacing, centreY - size[1] / 2f);
        drawable.setBounds(0, 0, size[0], size[1]);
        drawable.draw(canvas);
        canvas.restore();
    }
}
