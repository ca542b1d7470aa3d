/*
 * Draws one line-width choice as a horizontal bar of fixed thickness, centred in a rounded tile.
 * The tile has a selected colour scheme and an unselected one. Thickness, default size and colours
 * come from XML attributes, or from theme defaults when an attribute is missing. PaintingPopupView
 * reads getLineWidth to match a LineStyle width to a tile, and calls setSelect to move the
 * highlight.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.R;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

/**
 * 设置线宽
 */
public class PaintingLineWidthView extends View {

    /**
     * Thickness of the drawn bar in pixels, 2 when the attribute is absent. PaintingPopupView
     * compares it to a LineStyle width with exact float equality, checking tiles in slot order.
     */
    private float lineWidth;

    private Paint paint;

    private int selectBackground;

    private int unselectBackground;

    private int selectColor;

    private int lineColor;

    /**
     * Used with defaultWidth only when onMeasure receives AT_MOST, and truncated to int there.
     */
    private float defaultHeight;

    private float defaultWidth;

    /**
     * Kept in step with the background and bar colour by setSelect.
     */
    private boolean selected = false;

    /**
     * readAttributes is called with no attribute set, so paint and the colour fields take their
     * attribute defaults.
     */
    public PaintingLineWidthView(Context context) {
        super(context);
        readAttributes(null);
    }

    public PaintingLineWidthView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet);
    }

    public PaintingLineWidthView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(attributeSet);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.PaintingLineWidthView);
        lineWidth = array.getDimension(R.styleable.PaintingLineWidthView_painting_line_width, 2f);
        // getDimension defaults are raw pixels, so a missing size attribute gives a 66 by 3 px
        // tile under wrap_content.
        defaultWidth = array.getDimension(R.styleable.PaintingLineWidthView_painting_line_default_width, 66);
        defaultHeight = array.getDimension(R.styleable.PaintingLineWidthView_painting_line_default_height, 3);
        lineColor = array.getColor(R.styleable.PaintingLineWidthView_painting_line_color, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
        selectColor = array.getColor(R.styleable.PaintingLineWidthView_painting_line_select_color, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
        selectBackground = array.getColor(R.styleable.PaintingLineWidthView_painting_line_select_background, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c101));
        unselectBackground = array.getColor(R.styleable.PaintingLineWidthView_painting_line_unselect_background, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c102));
        array.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        // Every tile starts in the unselected look, rounded with radius 8, until setSelect(true)
        // is called.
        setBackground(DrawableUtils.createRoundDrawable(unselectBackground, new float[]{8.0F}));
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
        int width = (int) defaultWidth;
        int height = (int) defaultHeight;
        // Only an AT_MOST axis is replaced by the default. With EXACTLY or UNSPECIFIED on both
        // axes no branch runs, and the size from super.onMeasure stands. Example: a wrap_content
        // width with an exact 40 px height measures 66 by 40.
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
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // Centres a band lineWidth tall and shifts it down by paddingTop. With height 20 and
        // lineWidth 4, the band spans 8 to 12 plus paddingTop. Left and right padding trim the
        // ends.
        float top = (getHeight() - lineWidth) / 2 + getPaddingTop();
        float bottom = (getHeight() + lineWidth) / 2 + getPaddingTop();
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Selected swaps in a stroked rounded background with a theme border colour and paints the bar
     * in selectColor. Unselected restores the plain rounded background and lineColor. invalidate
     * redraws the bar with the new paint colour.
     */
    public void setSelect(boolean select) {
        this.selected = select;
        if (selected) {
            setBackground(DrawableUtils.createStrokeDrawable(selectBackground, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), 1.0F, new float[]{8.0F}));
            paint.setColor(selectColor);
        } else {
            setBackground(DrawableUtils.createRoundDrawable(unselectBackground, new float[]{8.0F}));
            paint.setColor(lineColor);
        }
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The new value is used by the next onDraw and by the popup's width matching.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

}
