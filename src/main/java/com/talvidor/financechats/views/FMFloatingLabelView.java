/*
 * Draws one row of colored text labels centered on a horizontal position and clamped so the row
 * stays inside the content rectangle, with an optional icon and extra text after the labels in
 * style 2003. init selects style 2001, left-aligned 11dp text and a cached typeface when one
 * loads. setData stores values and position, resets the style-dependent state and posts a redraw,
 * and drawLabels then lays out the row by styleType, handing style 1001 to the parent class.
 */
package com.talvidor.financechats.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.util.TypefaceCache;

public class FMFloatingLabelView extends FMStockInfoLabelView {


    public FMFloatingLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FMFloatingLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FMFloatingLabelView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        styleType = 2001;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(Utils.convertDpToPixel(11.0F));
        Typeface typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext());
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }

    /**
     * Sums the label widths plus one spacing between each pair: widths 30 and 40 with spacing 5
     * give 75. Null entries are skipped.
     */
    public float measureTotalWidth(String[] values, Paint paint, float spacing) {
        float sum = 0;
        for (String v : values) {
            if (v == null) continue;
            sum += paint.measureText(v) + spacing;
        }
        return sum - spacing;
    }

    @Override
    protected float drawLabels(Canvas canvas, String[] values, int[] colors, float dy) {
        if (values == null || values.length == 0) {
            return 0;
        }
        if (styleType == 1001) {
            return super.drawLabels(canvas, values, colors, dy);
        }
        // The baseline sits dy below the top of the content rectangle.
        float y = contentRect.top + dy;
        float startX = centerX;
        Paint paint = textPaint;
        float totalWidth = measureTotalWidth(values, paint, spacing);
        if (styleType == 2001) {
            float maxX = contentRect.right - totalWidth;
            float minX = contentRect.left;
            // Centers the row on centerX, then clamps it: with content 0 to 150 and a row 80 wide,
            // centerX 100 starts at 60, while centerX 140 would start at 100 and is pulled back to
            // 70; maxX is applied last, so it wins when the row is wider than the content.
            startX = Math.min(Math.max(startX - 0.5f * totalWidth, minX), maxX);
            startX = drawTextRun(canvas, values, colors, y, paint, startX);

        } else if (styleType == 2003) {
            boolean hasIcon = icon != null;
            boolean hasPining = pointGroupCache != null;
            float pinTextWidth = hasPining ? paint.measureText(pointGroupCache) : 0;
            // The clamp width also counts the icon, the extra text and two more spacings so the
            // whole row fits.
            totalWidth = totalWidth + (hasIcon ? this.drawableWidth : 0) + pinTextWidth + spacing * 2;
            float maxX = contentRect.right - totalWidth;
            float minX = contentRect.left;
            // Floored at 0 so an over-wide row starts at the left edge rather than off screen.
            maxX = maxX < 0 ? 0 : maxX;
            startX = Math.min(Math.max(startX - 0.5f * totalWidth, minX), maxX);
            startX = drawTextRun(canvas, values, colors, y, paint, startX);

            if (hasIcon) {
                startX += this.iconOffset;
                // Icon drawn after the text run plus iconOffset, with its top verticalOffset below
                // the content top and a height of 1.2 times its width.
                this.icon.setBounds((int) startX, (int) (verticalOffset + contentRect.top),
                        (int) (startX + this.drawableWidth), (int) (verticalOffset + contentRect.top + this.drawableWidth * 1.2f));
                this.icon.draw(canvas);
                startX += (this.drawableWidth + spacing);
            }
            if (hasPining) {
                paint.setColor(labelColor);
                canvas.drawText(pointGroupCache, 0, pointGroupCache.length(), startX, y, paint);
            }
            drawExtras();
        }

        // Gives back dy unchanged for styles 2001 and 2003.
        return dy;
    }

    protected float drawTextRun(Canvas canvas, String[] values, int[] colors, float y, Paint paint, float startX) {
        // Colors are matched by index, so colors needs at least as many entries as values.
        for (int j = 0; j < values.length; j++) {
            String value = values[j];
            if (TextUtils.isEmpty(value)) continue;
            paint.setColor(colors[j]);
            canvas.drawText(value, 0, value.length(), startX, y, paint);
            // Returns the x after the last label plus one trailing spacing, where the icon is
            // placed next.
            startX += paint.measureText(value) + spacing;
        }
        return  startX;
    }

    public void setData(String[][] values, boolean color, float x, boolean isPressed) {
        labelData = values;
        pinned = color;
        scrollable = isPressed;
        centerX = x;
        // reset clears the icon and extra text and puts any style other than 1001 back to 2001, so
        // style 2003 must be set again after each setData.
        reset();
        postInvalidate();
    }

    public void reset() {
        if (styleType == 1001) {
            icon = null;
            pointGroupCache = null;
            return;
        }
        styleType = 2001;
        icon = null;
        pointGroupCache = null;
    }

    public void setDrawableWidth(float width) {
        this.drawableWidth = width;
    }
}
