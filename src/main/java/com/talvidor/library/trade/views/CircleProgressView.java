/*
 * Draws a square ring gauge: a half-transparent background circle with a round-capped arc over it
 * that starts at 12 o'clock and sweeps clockwise. Colours and stroke width come from XML
 * attributes in the constructor and are copied into paints by initPaints. onMeasure picks a square
 * side, onSizeChanged turns that side into the centre, radius and arc bounds, and onDraw paints
 * the circle and then the arc with them. The sweep is progress times progressRatio, clamped to
 * 0..360 degrees.
 */
package com.talvidor.library.trade.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.ThemeAttrUtils;

public class CircleProgressView extends View {
    /**
     * Pixel sizes are converted from dp and sp in each constructor and stored statically, so every
     * instance shares the values last computed.
     */
    private static int defaultBorderSize;
    private static int labelTextSize;
    private static int operationTextSize;
    private int backgroundColor;
    private float progressRatio;
    private String label;
    private String operation;
    private int forceColor;
    private Context context;
    private int centerX;
    private int centerY;
    private int radius;
    private RectF arcRect;
    private int progress;
    private int viewSize;
    private int borderSize;
    private Paint backgroundPaint;
    private Paint labelPaint;
    private Paint operationPaint;
    private Paint progressPaint;
    /**
     * Extra pixels taken off the diameter on top of the largest padding; see onSizeChanged.
     */
    private int paddingOffset = 15;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        defaultBorderSize = ScreenUtils.dpToPx(context, 15f);
        labelTextSize = ScreenUtils.spToPx(context, 16f);
        operationTextSize = ScreenUtils.spToPx(context,13f);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);

        // getIndexCount only covers attributes actually set in XML, so an unset colour or border
        // size keeps its field default of zero rather than the getColor or getDimensionPixelSize
        // fallback.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CircleProgressView_background_color) {
                backgroundColor = a.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.CircleProgressView_force_color) {
                forceColor = a.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.CircleProgressView_border_size) {
                borderSize = a.getDimensionPixelSize(attr, defaultBorderSize);
            }
        }
        a.recycle();

        // Must run after the attribute loop because the paints copy backgroundColor, forceColor
        // and borderSize when they are created.
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(borderSize);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        // Applied after setColor, this replaces the colour's own alpha with 122 of 255, roughly
        // half opacity; setmBackgroundColor calls setColor again, which brings back the alpha of
        // the new colour.
        backgroundPaint.setAlpha(122);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        progressPaint.setColor(forceColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(borderSize);
        // Rounded caps extend each end of the arc by half the stroke width.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);

        operationPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        operationPaint.setTextAlign(Paint.Align.CENTER);
        operationPaint.setAntiAlias(true);
        operationPaint.setTextSize(operationTextSize);
        operationPaint.setColor(ThemeAttrUtils.getThemeColor(this.context, com.talvidor.resource.R.attr.c302));

        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the background circle
        drawBackgroundCircle(canvas);
        // Draw the progress arc
        drawProgressArc(canvas);
    }

    private void drawBackgroundCircle(Canvas canvas) {
        canvas.drawCircle(centerY, centerY, radius, backgroundPaint);
    }

    private void drawProgressArc(Canvas canvas) {
        // Example: a product of 450 is clamped to 360 and draws a full ring, while a negative
        // product draws nothing.
        float sweepAngle = (float) progress * progressRatio;
        sweepAngle = Math.max(0, sweepAngle);
        sweepAngle = Math.min(360, sweepAngle);
        // Android measures angles clockwise from 3 o'clock, so 270 is the top of the circle;
        // useCenter false draws an open stroke, not a pie wedge.
        canvas.drawArc(arcRect, 270, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the largest of the four paddings is used, and it is applied evenly on all sides.
        int maxPaddingPx = Math.max(getPaddingTop(),
                Math.max(getPaddingBottom(), Math.max(getPaddingRight(),
                        getPaddingLeft())));
        // The view has padding, therefore we leave space for border
        int totalOffset = paddingOffset + maxPaddingPx;

        // Uses viewSize from onMeasure rather than w and h; both hold the same square side once
        // setMeasuredDimension has run.
        centerX = viewSize / 2;
        centerY = viewSize / 2;
        // The stroke is centred on the radius, so subtracting the full border width keeps it
        // inside the view. Example: viewSize 600, largest padding 10 and border 45 give (600 - 25
        // - 45) / 2 = 265 and arc bounds 35..565.
        radius = (viewSize - totalOffset - borderSize) / 2;

        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY
                + radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewSize = measureSize(widthMeasureSpec, heightMeasureSpec);
        // View is a square
        setMeasuredDimension(viewSize, viewSize);
    }

    protected int measureSize(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = resolveSpecSize(MeasureSpec.getMode(widthMeasureSpec),
                MeasureSpec.getSize(widthMeasureSpec));
        heightMeasureSpec = resolveSpecSize(MeasureSpec.getMode(heightMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        // The smaller resolved side wins so the square fits both constraints, e.g. width EXACTLY
        // 800 and height AT_MOST 500 give 500.
        return Math.min(widthMeasureSpec, heightMeasureSpec);
    }

    protected int resolveSpecSize(int specMode, int specSize) {
        int result = specSize;

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Caps the size at 600 px when the parent allows more or leaves it open; an
                // UNSPECIFIED spec with size 0 resolves to 0.
                result = Math.min(600, specSize);
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    public void setOperation(String operation){
        this.operation = operation;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setForceColor(int color) {
        forceColor = color;
        progressPaint.setColor(forceColor);
        // invalidate schedules onDraw so the new colour appears on the next frame.
        invalidate();
    }

    public void setmBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }
}
