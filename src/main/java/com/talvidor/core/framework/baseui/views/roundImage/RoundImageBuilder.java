/*
 * Drawable that paints a bitmap through a clamped BitmapShader into a rounded rectangle matching
 * its bounds. The shader's matrix is rebuilt on each bounds change to stretch the bitmap over the
 * bounds, and draw() fills the round rect with that shader, so bounds must be set before anything
 * shows. With a null bitmap no shader is set and draw() paints nothing.
 */
package com.talvidor.core.framework.baseui.views.roundImage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A drawable of a bitmap with rounded corners, scaled to fill its bounds. Built with
 * fromBitmap(bitmap).setCornerRadius(px).
 */
public class RoundImageBuilder extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Zero until set, which draws square corners.
     */
    private float cornerRadius;

    private RoundImageBuilder(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    public static RoundImageBuilder fromBitmap(Bitmap bitmap) {
        return new RoundImageBuilder(bitmap);
    }

    public RoundImageBuilder setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The bitmap is stretched to the bounds, so the whole image shows in the card.
            matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
            matrix.postTranslate(rect.left, rect.top);
            paint.getShader().setLocalMatrix(matrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable value for having no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }
}
