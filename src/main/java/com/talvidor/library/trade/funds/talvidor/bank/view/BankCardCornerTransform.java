/*
 * Glide transformation that paints a filled rounded rectangle in one colour and draws the source
 * bitmap over it from the top-left corner, at the source's own size. The colour is the only
 * parameter, so it is folded into the disk cache key, equals and hashCode, and two transforms of
 * the same colour share cached results.
 */
package com.talvidor.library.trade.funds.talvidor.bank.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Draws a bank's card image on a round-cornered card of the bank's colour (grey for frozen or
 * pending cards, as BankCardUtils picks it).
 */
public class BankCardCornerTransform extends BitmapTransformation {

    private static final String ID = "com.talvidor.library.trade.funds.talvidor.bank.view.BankCardCornerTransform";

    private final int color;

    public BankCardCornerTransform(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Sized from the source bitmap, not from outWidth and outHeight; eraseColor(0) then makes
        // it fully transparent, so only the rounded shape and the image are opaque.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.eraseColor(0);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The radius is 12% of the shorter side: a 200x120 bitmap gets 0.12 × 120 = 14.4 px
        // corners.
        float radius = Math.min(width, height) * 0.12f;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + color).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BankCardCornerTransform && ((BankCardCornerTransform) o).color == color;
    }

    @Override
    public int hashCode() {
        return (ID + color).hashCode();
    }
}
