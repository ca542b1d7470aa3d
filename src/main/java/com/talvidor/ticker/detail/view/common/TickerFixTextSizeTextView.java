/*
 * Single-line text view that, when its text is wider than its laid-out width, draws the text
 * itself in a smaller size. It uses a separate right-aligned paint whose size is scaled by width,
 * with a floor at minTextSize (10 dp by default). onLayout records the content rectangle that
 * onDraw depends on; drawing is skipped until it is set. onMeasure shrinks the height to the text
 * bounds when the text overflows. Text that fits goes through the normal TextView drawing.
 */
package com.talvidor.ticker.detail.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.financechats.util.ChartUtils;

public class TickerFixTextSizeTextView extends TalvidorTextView {
    private float minTextSize;
    private RectF contentRect = new RectF();
    private Rect textBounds = new Rect();
    /**
     * Draw-only paint kept separate so resizing it never changes the view's own text paint or
     * measurement.
     */
    private Paint fixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public TickerFixTextSizeTextView(Context context) {
        this(context, null);
    }

    public TickerFixTextSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickerFixTextSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetSizeCache();
    }

    private void resetSizeCache() {
        minTextSize = ChartUtils.dpToPx(10f);
        fixPaint.setTextAlign(Paint.Align.RIGHT);
        // One line only, since the scaling assumes the full text sits on a single row.
        setLines(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stays empty until the first onLayout, so nothing at all is drawn before layout.
        if (contentRect.isEmpty()) {
            return;
        }
        String text = getText().toString();
        if (TextUtils.isEmpty(text)) {
            super.onDraw(canvas);
            return;
        }
        final TextPaint textPaint = getPaint();
        final float textLen = textPaint.measureText(text);
        final Paint paint = fixPaint;

        final float availableWidth = contentRect.width();
        if (textLen > availableWidth) {
            float requiredTextHeight = textPaint.getTextSize();
            Paint.Align align = paint.getTextAlign();
            // Size is scaled by width ratio. For example, a 40 px size with 300 px of text in 240
            // px gives 240/300*40 = 32 px. With 60 px available it would give 8 px, which is
            // raised to minTextSize.
            paint.setTextSize(Math.max(minTextSize, availableWidth / textLen * requiredTextHeight));
            paint.getTextBounds(text, 0, text.length(), textBounds);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centers the text vertically: the midpoint of the rectangle, shifted by half the
            // font's top and bottom metrics.
            int baseline = (int) ((contentRect.bottom + contentRect.top - fm.bottom - fm.top) / 2f);
            paint.setColor(getCurrentTextColor());
            // With right alignment, x = contentRect.right ends the text at the view's right edge,
            // ignoring padding, so any overflow clips on the left.
            canvas.drawText(text, 0, text.length(), contentRect.right, baseline, paint);
            paint.setTextAlign(align);
            // Restores the fix paint to the view's normal size after each scaled draw.
            paint.setTextSize(requiredTextHeight);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stores the size relative to the view's own origin, the coordinate space onDraw uses.
        contentRect.set(0, 0, right - left, bottom - top);
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TextPaint paint = getPaint();
        CharSequence text = getText();
        final float textLen = paint.measureText(text, 0, text.length());
        // Only overflowing text changes the height, which becomes the tight bounds height of the
        // text rather than the line height.
        if (!TextUtils.isEmpty(text) && textLen > getMeasuredWidth()) {
            paint.getTextBounds(text.toString(), 0, text.length(), textBounds);
            int measuredHeight = textBounds.height();
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        }
    }

    @Override
    public void setTextColor(int color) {
        // Keeps the draw paint's color in step, though onDraw also reapplies the current text
        // color before drawing.
        fixPaint.setColor(color);
        super.setTextColor(color);
    }
}
