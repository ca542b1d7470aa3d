/*
 * Maps price strings from the chart data onto the view's height. onDraw parses six prices, takes
 * the range of the positive ones and widens it by a tenth, and toY turns each price into a y
 * coordinate with the highest price nearest the top. The grid and edge are drawn first, then both
 * bands, then the average cost and close lines, each over the earlier shapes. The setters only
 * store a value and invalidate, so all drawing happens in onDraw.
 */
package com.talvidor.ticker.cyq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ThemeUtils;

/**
 * One day's chip distribution drawn on a vertical price axis (high prices at the top): the price
 * ranges holding 90% and 70% of the chips as bands, the average cost and the close as lines.
 * Without data only the grid and edge are drawn.
 */
public class CYQChart extends View {
    /**
     * Four equal rows give three inner grid lines, at a quarter, half and three quarters of the
     * height.
     */
    private static final int GRID_LINES = 4;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBackgroundGridLine;
    private boolean drawEdgeLine;
    private boolean drawGuidePrice;
    private float rightTextRoundCorner;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF textRect = new RectF();
    private CYQChartData chartData;

    public CYQChart(Context context) {
        this(context, null);
    }

    public CYQChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CYQChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1f);
        bandPaint.setStyle(Paint.Style.FILL);
    }

    public void setDrawBackgroundGridLine(boolean draw) {
        drawBackgroundGridLine = draw;
        invalidate();
    }

    public void setDrawEdgeLine(boolean draw) {
        drawEdgeLine = draw;
        invalidate();
    }

    /** Whether the average cost and close lines carry their price in a tag at the right edge. */
    public void setDrawBackgroundGuidePrice(boolean draw) {
        drawGuidePrice = draw;
        invalidate();
    }

    /** The corner radius, in dp, of the price tags at the right edge. */
    public void setRightTextRoundCorner(float radius) {
        rightTextRoundCorner = DisplayKt.dpToPx(radius);
        invalidate();
    }

    public void setChartData(CYQChartData data) {
        chartData = data;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height that is not exact, such as wrap_content, becomes 160 dp; the width follows the
        // default rules.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : DisplayKt.dpToPx(160);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Reset on every draw, since drawPriceLine recolours this shared paint for the price
        // lines.
        linePaint.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006));
        if (drawBackgroundGridLine) {
            for (int i = 1; i < GRID_LINES; i++) {
                float y = height * i / GRID_LINES;
                canvas.drawLine(0, y, width, y, linePaint);
            }
        }
        if (drawEdgeLine) {
            canvas.drawRect(0, 0, width - 1, height - 1, linePaint);
        }
        if (chartData == null) {
            return;
        }
        float[] prices = {price(chartData.chip90Start), price(chartData.chip90End), price(chartData.chip70Start),
                price(chartData.chip70End), price(chartData.avgCost), price(chartData.close)};
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        // Only prices above zero count toward the range; a value that parses to zero or below is
        // left out here and skipped by drawBand and drawPriceLine.
        for (float p : prices) {
            if (p > 0) {
                min = Math.min(min, p);
                max = Math.max(max, p);
            }
        }
        // With no positive price at all, only the grid and edge stay on screen.
        if (max <= 0) {
            return;
        }
        // A tenth of the span (or of the price, when all prices are equal) is left above and below.
        float pad = max > min ? (max - min) / 10f : max / 10f;
        // For example, prices from 10 to 12 give pad 0.2 and a range of 9.8 to 12.2; all prices at
        // 10 give pad 1 and a range of 9 to 11, so max never equals min in toY.
        min -= pad;
        max += pad;
        // Indices 0 and 1 bound the 90% band, 2 and 3 the 70% band, 4 is the average cost and 5
        // the close.
        drawBand(canvas, prices[0], prices[1], min, max, com.talvidor.resource.R.attr.cg001);
        drawBand(canvas, prices[2], prices[3], min, max, com.talvidor.resource.R.attr.fz009);
        drawPriceLine(canvas, prices[4], min, max, com.talvidor.resource.R.attr.zx005);
        drawPriceLine(canvas, prices[5], min, max, com.talvidor.resource.R.attr.cg006);
    }

    private void drawBand(Canvas canvas, float from, float to, float min, float max, int colorAttr) {
        if (from <= 0 || to <= 0) {
            return;
        }
        bandPaint.setColor(ThemeUtils.resolveThemeColor(getContext(), colorAttr));
        // Alpha is set after the colour because setColor replaces the alpha; 0x66 leaves the band
        // about 40% opaque.
        bandPaint.setAlpha(0x66);
        // The higher price gives the smaller y, so it forms the top of the rectangle whichever
        // order the two ends arrive in.
        canvas.drawRect(0, toY(Math.max(from, to), min, max), getWidth(), toY(Math.min(from, to), min, max), bandPaint);
    }

    private void drawPriceLine(Canvas canvas, float price, float min, float max, int colorAttr) {
        if (price <= 0) {
            return;
        }
        linePaint.setColor(ThemeUtils.resolveThemeColor(getContext(), colorAttr));
        float y = toY(price, min, max);
        canvas.drawLine(0, y, getWidth(), y, linePaint);
        if (drawGuidePrice) {
            // The tag sits at the right edge, centred on the line, in the line's colour.
            String text = NumberUtils.formatNumber(String.valueOf(price), "--", 2);
            textPaint.setTextSize(DisplayKt.dpToPx(10));
            textPaint.setColor(0xFFFFFFFF);
            float pad = DisplayKt.dpToPx(3);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float half = (fm.descent - fm.ascent) / 2 + pad;
            float textWidth = textPaint.measureText(text);
            textRect.set(getWidth() - textWidth - pad * 2, y - half, getWidth(), y + half);
            // The fill paint is borrowed for the tag at full opacity; drawBand sets colour and
            // alpha again before its next use.
            bandPaint.setColor(linePaint.getColor());
            bandPaint.setAlpha(0xFF);
            canvas.drawRoundRect(textRect, rightTextRoundCorner, rightTextRoundCorner, bandPaint);
            // Subtracting half of ascent plus descent from y puts the middle of the text on the
            // line.
            canvas.drawText(text, textRect.left + pad, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    private float toY(float price, float min, float max) {
        // Linear map from price to y: with min 9.8, max 12.2 and a height of 240, a price of 11
        // gives 240 × 1.2 / 2.4 = 120, the middle.
        return getHeight() * (max - price) / (max - min);
    }

    private static float price(String value) {
        return NumberUtils.parseFloat(value);
    }
}
