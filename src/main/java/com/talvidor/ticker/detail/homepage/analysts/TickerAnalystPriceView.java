/*
 * Draws an analyst target-price chart by hand: three horizontal bars for high, mean and low whose
 * lengths follow each price on a shared scale, a baseline beneath them, and a labelled marker at
 * the current price. setPrices turns the strings into 0..1 positions and requests a redraw, and
 * onMeasure stores the usable width. onDraw reads both, along with labels from setLabels and the
 * reserved label width from setTextWidth. Any exception thrown while drawing is caught and
 * printed, so a partly drawn frame is possible.
 */
package com.talvidor.ticker.detail.homepage.analysts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TargetPriceInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

public class TickerAnalystPriceView extends View {
    /**
     * Measured width less horizontal padding, set in onMeasure; it is 0 before the first measure
     * pass.
     */
    private int contentWidth;
    /**
     * Positions are fractions of the scale from normalizePosition. currentPos stays 0 until
     * setPrices runs, which drawMarker treats as nothing to draw.
     */
    private float currentPos;
    private float currentValue;
    private String currentText;
    private String currentLabel;
    private int cornerRadius;
    private Paint shapePaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    /**
     * Width reserved for the left-hand labels: bars start at half of it plus 4dp, and their length
     * range shrinks by all of it.
     */
    private int textWidth;
    private Bitmap markerBitmap;

    // Colors
    private int gradientStartColor;
    private int gradientEndColor;
    private int labelBgColor;
    private int textColor;
    private int lineColor;
    private int labelTextColor;

    // High price
    private float highPos;
    private float highValue;
    private String highText;
    private String highLabel;

    // Low price
    private float lowPos;
    private float lowValue;
    private String lowText;
    private String lowLabel;

    // Mean price
    private float meanPos;
    private float meanValue;
    private String meanText;
    private String meanLabel;



    public TickerAnalystPriceView(Context context) {
        super(context);
        initPaints(context);
    }

    public TickerAnalystPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public TickerAnalystPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);

    }

    private void initPaints(Context context) {
        shapePaint = new Paint();
        shapePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));

        // Set colors from resources
        gradientStartColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc401);
        gradientEndColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc401);
        labelBgColor = Color.parseColor("#53BEF9");
        textColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx001);
        lineColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx006);
        labelTextColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx009);

        // Set dimensions
        cornerRadius = dpToPx(4);

        // Load marker bitmap
        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.price_line);

        // Initialize the bitmap paint
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    public void setPrices(String high, String low, String mean, String current) {
        this.highValue = NumberUtils.toFloat(high);
        this.lowValue = NumberUtils.toFloat(low);
        this.meanValue = NumberUtils.toFloat(mean);
        this.currentValue = NumberUtils.toFloat(current);

        this.highText = high;
        this.lowText = low;
        this.meanText = mean;
        this.currentText = current;

        // The scale must end at the larger of high and current and must include the smaller of low
        // and current.
        float min = Math.min(lowValue, currentValue);
        float max = Math.max(highValue, currentValue);

        // Calculate range with padding
        float range = max - min;
        float startPos;

        // The price range takes up 30% of the scale that ends at max
        float offset = range / 0.3f;
        // For example, low 180, high 200 and current 190 give range 20, offset 66.67 and startPos
        // 133.33, so min maps to 0.7 and max to 1.0. With low 80 and high 120 the start would be
        // -13.33; the clamp below moves it to 0, which puts low at 0.667.
        startPos = max - offset;

        // Make sure we don't go below 0 for stock prices
        startPos = Math.max(0, startPos);

        // Calculate relative positions
        highPos = normalizePosition(highValue, max, startPos);
        lowPos = normalizePosition(lowValue, max, startPos);
        meanPos = normalizePosition(meanValue, max, startPos);
        currentPos = normalizePosition(currentValue, max, startPos);
        postInvalidate();
    }

    /**
     * No redraw follows, so the new width applies on the next onDraw.
     */
    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
    }

    public void setLabels(String high, String low, String mean, String current) {
        this.highLabel = high;
        this.lowLabel = low;
        this.meanLabel = mean;
        this.currentLabel = current;
    }

    /**
     * The third parameter receives startPos, and any result not above 0 becomes 0.3. When all four
     * prices are equal, range is 0 and startPos equals max, so the division yields NaN; NaN fails
     * the test, and every position becomes 0.3.
     */
    private float normalizePosition(float value, float max, float min) {
        float pos = (value - min) / (max - min);
        return pos > 0 ? pos : 0.3f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First call super to determine the basic layout size
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paddingPx = getPaddingLeft() + getPaddingRight();
        contentWidth = getMeasuredWidth() - paddingPx;
    }
    /**
     * Bars are drawn top to bottom at 11, 41 and 72 dp, then the baseline at 105 dp, then the
     * marker last so it overlaps everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Draw high bar
            drawRangeBar(canvas, highLabel, highText, highPos, dpToPx(11));
            // Draw mean bar
            drawRangeBar(canvas, meanLabel, meanText, meanPos, dpToPx(41));
            // Draw low bar
            drawRangeBar(canvas, lowLabel, lowText, lowPos, dpToPx(72));
            // draw line
            drawBaseLine(canvas);
            // Draw current price marker
            drawMarker(canvas, currentLabel, currentText, currentPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The shader is cleared because drawRangeBar leaves a gradient on shapePaint, and a shader
     * overrides the plain color.
     */
    private void drawBaseLine(Canvas canvas) {
        int y = dpToPx(105);
        // Reset shader and set color
        shapePaint.setShader(null);
        shapePaint.setColor(lineColor);
        shapePaint.setStrokeWidth(DensityUtils.dpToPxFloat(getContext(), 0.5f));
        canvas.drawLine(0, y, contentWidth, y, shapePaint);
    }

    private void drawMarker(Canvas canvas, String label, String price, float position) {
        // Keep the marker inside the bar area
        float availableWidth = contentWidth - textWidth - dpToPx(8);
        // Maps position into the bar's span. With contentWidth 1000, textWidth 200 and 2 px per
        // dp, availableWidth is 784, and position 0.8 lands at 100 + 627.2 + 8 = 735.2.
        float markerX = textWidth / 2f + position * availableWidth + dpToPx(4);
        // normalizePosition never returns 0, so only the untouched initial position is exactly 0;
        // this skips the marker before setPrices has run.
        if (position == 0 || price == null) {
            return;
        }
        // Draw marker bitmap
        Rect sourceRect = new Rect(0, 0, markerBitmap.getWidth(), markerBitmap.getHeight());
        RectF destRect = new RectF(sourceRect);
        destRect.left = markerX - (float)markerBitmap.getWidth() / 2;
        destRect.right = markerX + (float)markerBitmap.getWidth() / 2;
        destRect.top = 0;
        destRect.bottom = dpToPx(108);
        canvas.drawBitmap(markerBitmap, sourceRect, destRect, bitmapPaint);
        // Draw label background
        String labelText = label + "  " + price;
        // This local textWidth is the label's measured width and shadows the field. The label
        // background spans it, centered on markerX, directly below the marker.
        float textWidth = textPaint.measureText(labelText);
        float bgLeft = markerX - textWidth / 2;
        float bgRight = markerX + textWidth / 2;
        float height = dpToPx(16);
        RectF labelBg = new RectF(bgLeft, destRect.bottom, bgRight, destRect.bottom + height);
        shapePaint.setColor(labelBgColor);
        shapePaint.setShader(null); // Ensure no shader affects this
        canvas.drawRoundRect(labelBg, cornerRadius, cornerRadius, shapePaint);

        // Draw text
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(labelTextColor);
        textPaint.setTextSize(dpToPx(10));
        canvas.drawText(labelText, markerX, destRect.bottom + dpToPx(11) + 0.5f, textPaint);
        // Reset alignment
        textPaint.setTextAlign(Paint.Align.LEFT);
    }


    /**
     * Draws the label at x 0, then a bar from textWidth/2 + 4dp whose length is position times
     * (contentWidth - textWidth) less 8dp, then the price 4dp past the bar's end. At 2 px per dp,
     * contentWidth 1000, textWidth 200 and position 1 give a bar from 108 to 892. The gradient
     * shader stays set on shapePaint afterwards.
     */
    private void drawRangeBar(Canvas canvas, String label, String text, float position, int startY) {
        textPaint.setColor(textColor);
        textPaint.setTextSize(dpToPx(12));
        int startX = 0;
        int textY = dpToPx(11);
        canvas.drawText(label, startX, textY + startY, textPaint);

        RectF bar = new RectF();
        int marginStart = dpToPx(4);
        bar.left = textWidth / 2f + marginStart;
        bar.top = startY;
        bar.bottom = dpToPx(12) + startY;
        bar.right = bar.left + position * (contentWidth - textWidth) - dpToPx(8);
        shapePaint.setShader(createGradient(bar));
        canvas.drawRoundRect(bar, cornerRadius, cornerRadius, shapePaint);
        // Draw text
        canvas.drawText(text, bar.right + dpToPx(4), startY + textY, textPaint);
    }

    public int dpToPx(int dp) {
        return DensityUtils.dpToPx(getContext(), dp);
    }

    private Shader createGradient(RectF rect) {
        // Horizontal gradient across the bar
        return new LinearGradient(rect.left, rect.top, rect.right, rect.top,
                gradientStartColor,
                gradientEndColor,
                Shader.TileMode.CLAMP);
    }

    /**
     * TargetPriceInfo fields are passed in the order high, low, mean, current, and data must not
     * be null.
     */
    public void setData(TargetPriceInfo data) {
        setPrices(data.high, data.low, data.mean, data.current);
    }
}
