/*
 * Draws a coloured square or circle with centred white text as an Android Drawable, and serves as
 * its own builder: obtain starts a chain, the setters record options, and load sets the text and
 * colour. The background colour comes from a hash, so the same signature always maps to the same
 * palette entry. Unless animation is disabled, draw fades the icon in over 200 ms. It shows the
 * placeholder instead when the text is empty, and with the cache on it reuses one rendered bitmap
 * while the bounds keep their size.
 */
package com.talvidor.commonmodule.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.talvidor.core.framework.BaseApplication;

/**
 * A letter icon that is its own builder: the settings chain, and load gives the text and the
 * signature, whose hash picks the background colour, so one signature always gets the same colour.
 * The text is drawn in white.
 */
public class ImageRequestBuilder extends Drawable {

    private static final int[] COLORS = {
            0xFF5B8FF9, 0xFF5AD8A6, 0xFFF6BD16, 0xFFE8684A, 0xFF6DC8EC,
            0xFF9270CA, 0xFFFF9D4D, 0xFF269A99, 0xFFFF99C3, 0xFF5D7092
    };
    private static final long FADE_MILLIS = 200;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean useCache;
    /**
     * -1 means no placeholder; load resolves it only when the text is empty.
     */
    private int placeholder = -1;
    private Drawable placeholderDrawable;
    private int textSize;
    private int width;
    private int height;
    private boolean centerCrop;
    private boolean circleCrop;
    private boolean animate = true;
    /**
     * Uptime of the first animated draw; 0 until then, and load never resets it, so only the first
     * showing fades.
     */
    private long fadeStart;
    private int alpha = 255;
    private String text = "";
    /**
     * The icon rendered at full alpha for the current size of the bounds; load clears it so new
     * text or a new colour is drawn again.
     */
    private Bitmap cachedBitmap;

    private ImageRequestBuilder() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static ImageRequestBuilder obtain() {
        return new ImageRequestBuilder();
    }

    /**
     * Renders the icon once into a bitmap and draws that bitmap until the bounds change.
     */
    public ImageRequestBuilder enableCache() {
        useCache = true;
        return this;
    }

    /**
     * The drawable resource shown in place of empty text; -1 for none.
     */
    public ImageRequestBuilder setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * The text size in pixels; 0 takes half the icon's height.
     */
    public ImageRequestBuilder setSize(int size) {
        this.textSize = size;
        return this;
    }

    public ImageRequestBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageRequestBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Keeps the icon square in the middle of the bounds, cut to the shorter side.
     */
    public ImageRequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageRequestBuilder circleCrop() {
        circleCrop = true;
        return this;
    }

    /**
     * Without this the icon fades in when it is first drawn.
     */
    public ImageRequestBuilder disableAnimation() {
        animate = false;
        return this;
    }

    public ImageRequestBuilder load(String text, Object signature) {
        this.text = text == null ? "" : text;
        Object seed = signature != null ? signature : this.text;
        // The remainder can be negative, so abs keeps the index in range: a hash of -13 gives -13
        // % 10 = -3 and index 3.
        backgroundPaint.setColor(COLORS[Math.abs(seed.hashCode() % COLORS.length)]);
        // The placeholder replaces the whole icon; any non-empty text clears it.
        placeholderDrawable = this.text.isEmpty() && placeholder != -1
                ? BaseApplication.instance.getResources().getDrawable(placeholder, null) : null;
        cachedBitmap = null;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        int drawAlpha = alpha;
        if (animate) {
            long now = SystemClock.uptimeMillis();
            if (fadeStart == 0) {
                fadeStart = now;
            }
            // Example: 50 ms after the first draw progress is 0.25, so an alpha of 255 draws at
            // 63; invalidateSelf asks for further frames until progress reaches 1.
            float progress = Math.min(1f, (now - fadeStart) / (float) FADE_MILLIS);
            drawAlpha = (int) (alpha * progress);
            if (progress < 1f) {
                invalidateSelf();
            }
        }
        if (placeholderDrawable != null) {
            // The placeholder fills the full bounds, ignoring centerCrop and circleCrop.
            placeholderDrawable.setBounds(bounds);
            placeholderDrawable.setAlpha(drawAlpha);
            placeholderDrawable.draw(canvas);
            return;
        }
        if (useCache) {
            if (cachedBitmap == null || cachedBitmap.getWidth() != bounds.width() || cachedBitmap.getHeight() != bounds.height()) {
                cachedBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                // Rendered at 255, so fading only changes bitmapPaint's alpha and never forces a
                // new bitmap; a new one is made only when the bounds' width or height change.
                drawIcon(new Canvas(cachedBitmap), new RectF(0, 0, bounds.width(), bounds.height()), 255);
            }
            bitmapPaint.setAlpha(drawAlpha);
            canvas.drawBitmap(cachedBitmap, bounds.left, bounds.top, bitmapPaint);
        } else {
            // The new RectF is a copy, so centerCrop in drawIcon can reshape the area without
            // touching the drawable's bounds.
            drawIcon(canvas, new RectF(bounds), drawAlpha);
        }
    }

    private void drawIcon(Canvas canvas, RectF area, int drawAlpha) {
        if (centerCrop) {
            float side = Math.min(area.width(), area.height());
            float cx = area.centerX();
            float cy = area.centerY();
            // Example: a 200x100 area becomes the 100x100 square from x 50 to x 150.
            area.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
        }
        backgroundPaint.setAlpha(drawAlpha);
        textPaint.setAlpha(drawAlpha);
        if (circleCrop) {
            canvas.drawOval(area, backgroundPaint);
        } else {
            canvas.drawRect(area, backgroundPaint);
        }
        // With no size set, an area 100 pixels high gets 50-pixel text.
        textPaint.setTextSize(textSize > 0 ? textSize : area.height() / 2);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the middle of the glyphs sits on the centre line.
        canvas.drawText(text, area.centerX(), area.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells layouts that the drawable has no intrinsic width of its own.
        return width > 0 ? width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return height > 0 ? height : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The fade, the circle and the margins left by centerCrop all leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
