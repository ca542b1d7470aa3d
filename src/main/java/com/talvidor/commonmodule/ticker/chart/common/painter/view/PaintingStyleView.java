/*
 * Draws a preview of one line style in a rounded tile: solid, dashed, or solid with an arrowhead
 * at one end. The line_style and ray_direction attributes choose which. The dash pattern built
 * from dashed_space is exposed through getPathEffect and isPathEffect. PaintingPopupView uses them
 * to store that pattern in a LineStyle and later recognise it. setSelect swaps the background, and
 * the next draw switches the line colour.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.R;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.Arrays;

/**
 * 预览线的样式
 */
public class PaintingStyleView extends View {

    /**
     * 1 draws dashed and 2 draws a ray with an arrowhead; 0 and any other value draw a plain solid
     * line.
     */
    private int lineStyle;

    /**
     * For ray style, 1 puts the head at the right end, any other non-zero value at the left, and 0
     * draws no head. The popup also stores this value as the LineStyle ray flag.
     */
    private int rayDirection;

    private int selectBackgroundColor;

    private int unselectBackgroundColor;

    private int selectColor;

    private int color;

    private float strokeWidth;

    private boolean rayCapFill;

    private Paint paint;

    /**
     * Equal on and off lengths, both dashed_space. It stays [0, 0] when the attribute is missing.
     */
    private float[] dashPattern = new float[2];

    private boolean selected = false;

    /**
     * This constructor skips readAttributes, so paint stays null and drawStyle draws nothing.
     */
    public PaintingStyleView(Context context) {
        super(context);
    }

    public PaintingStyleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet);
    }

    public PaintingStyleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(attributeSet);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.PaintingStyleView);
        lineStyle = array.getInt(R.styleable.PaintingStyleView_line_style, 0);
        rayDirection = array.getInt(R.styleable.PaintingStyleView_ray_direction, 0);
        color = array.getColor(R.styleable.PaintingStyleView_color, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
        selectColor = array.getColor(R.styleable.PaintingStyleView_select_color, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
        selectBackgroundColor = array.getColor(R.styleable.PaintingStyleView_select_background_color, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c101));
        unselectBackgroundColor = array.getColor(R.styleable.PaintingStyleView_unselect_background_color, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c102));
        rayCapFill = array.getBoolean(R.styleable.PaintingStyleView_ray_cap_fill, false);
        strokeWidth = array.getDimension(R.styleable.PaintingStyleView_stroke_width, 1f);
        float dashSpace = array.getDimension(R.styleable.PaintingStyleView_dashed_space, 0);
        dashPattern[0] = dashSpace;
        dashPattern[1] = dashSpace;
        array.recycle();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        setBackground(DrawableUtils.createRoundDrawable(unselectBackgroundColor, new float[]{8.0F}));
    }

    /**
     * wrap_content 时使用默认宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 214;
        int height = 38;
        // An AT_MOST axis gets the fixed default of 214 by 38 px; otherwise the size from
        // super.onMeasure stands.
        if (widthMode == MeasureSpec.AT_MOST
                && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, height);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStyle(canvas);
    }

    private void drawStyle(Canvas canvas) {
        if (paint == null) {
            return;
        }
        // Colour and style are reset on every draw because an arrowhead may leave the paint in
        // FILL.
        paint.setColor(selected ? selectColor : color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        float startX = getPaddingLeft();
        float endX = getWidth() - getPaddingRight();
        // startY equals endY, so the line is horizontal. With height 38 and stroke 1 it sits at
        // 18.5 plus paddingTop.
        float startY = (getHeight() - strokeWidth) / 2 + getPaddingTop();
        float endY = (getHeight() - strokeWidth) / 2 + getPaddingTop();
        // 1: 虚线
        if (lineStyle == 1) {
            drawDashedLine(canvas, startX, startY, endX, endY);
        } else {
            drawLineSegment(canvas, startX, startY, endX, endY);
        }
    }

    private void drawLineSegment(Canvas canvas, float startX, float startY, float endX, float endY) {
        canvas.drawLine(startX, startY, endX, endY, paint);
        // 2: 射线，按方向在一端画箭头
        if (lineStyle == 2 && rayDirection != 0) {
            paint.setStyle(rayCapFill ? Paint.Style.FILL : Paint.Style.STROKE);
            Path path = new Path();
            if (rayDirection == 1) {
                // A chevron whose tip touches the line end, reaching 24 px back along the line and
                // 15 px above and below it.
                path.moveTo(endX - 24, endY - 15);
                path.lineTo(endX, endY);
                path.lineTo(endX - 24, endY + 15);
            } else {
                path.moveTo(startX + 24, startY - 15);
                path.lineTo(startX, startY);
                path.lineTo(startX + 24, startY + 15);
            }
            canvas.drawPath(path, paint);
        }
    }

    private void drawDashedLine(Canvas canvas, float startX, float startY, float endX, float endY) {
        // The effect stays set on the paint. Only the dashed style sets it, and each view draws
        // just one style.
        DashPathEffect dashedEffect = new DashPathEffect(dashPattern, 0);
        paint.setPathEffect(dashedEffect);
        drawLineSegment(canvas, startX, startY, endX, endY);
    }

    public void setSelect(boolean select) {
        selected = select;
        if (selected) {
            setBackground(DrawableUtils.createStrokeDrawable(selectBackgroundColor, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), 1.0F, new float[]{8.0F}));
        } else {
            setBackground(DrawableUtils.createRoundDrawable(unselectBackgroundColor, new float[]{8.0F}));
        }
        invalidate();
    }

    /**
     * Returns the internal array itself. A LineStyle that stores it shares the array with this
     * view.
     */
    public float[] getPathEffect() {
        return dashPattern;
    }

    /**
     * Element-wise comparison. A null argument returns false because dashPattern is never null.
     */
    public boolean isPathEffect(float[] pE) {
        return Arrays.equals(pE, dashPattern);
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public int getRayDirection() {
        return rayDirection;
    }
}
