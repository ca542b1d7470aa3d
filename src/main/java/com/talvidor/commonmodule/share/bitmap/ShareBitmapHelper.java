package com.talvidor.commonmodule.share.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Builds the images a page shares: cuts a part out of a screenshot, lays one capture over another,
 * stacks captures top to bottom or side by side, and draws a drawable at a given size. The inputs are left as they
 * are; each call gives a new bitmap (or null when there is nothing to draw).
 */
public class ShareBitmapHelper {

    /**
     * The part of source inside rect, clipped to the source; null when nothing is left.
     */
    public static Bitmap cropBitmap(Bitmap source, Rect rect) {
        if (source == null || rect == null) {
            return null;
        }
        Rect clip = new Rect(rect);
        if (!clip.intersect(0, 0, source.getWidth(), source.getHeight()) || clip.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source, clip.left, clip.top, clip.width(), clip.height());
        return result == source ? source.copy(Bitmap.Config.ARGB_8888, false) : result;
    }

    /**
     * base with top drawn over it from the top left corner.
     */
    public static Bitmap overlayBitmaps(Bitmap base, Bitmap top) {
        if (base == null) {
            return top == null ? null : top.copy(Bitmap.Config.ARGB_8888, false);
        }
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        if (top != null) {
            new Canvas(result).drawBitmap(top, 0, 0, null);
        }
        return result;
    }

    /**
     * first above second, as wide as the wider of the two, on a white ground.
     */
    public static Bitmap mergeBitmaps(Bitmap first, Bitmap second) {
        if (first == null || second == null) {
            Bitmap only = first != null ? first : second;
            return only == null ? null : only.copy(Bitmap.Config.ARGB_8888, false);
        }
        int width = Math.max(first.getWidth(), second.getWidth());
        Bitmap result = Bitmap.createBitmap(width, first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        return result;
    }

    /**
     * first with second to its right, as tall as the taller of the two, on a white ground.
     */
    public static Bitmap combineBitmap(Bitmap first, Bitmap second) {
        if (first == null || second == null) {
            Bitmap only = first != null ? first : second;
            return only == null ? null : only.copy(Bitmap.Config.ARGB_8888, false);
        }
        int height = Math.max(first.getHeight(), second.getHeight());
        Bitmap result = Bitmap.createBitmap(first.getWidth() + second.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, first.getWidth(), 0, null);
        return result;
    }

    /**
     * The drawable drawn to fill width x height; null without a drawable or with an empty size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }
}
