/*
 * Draws a single bar split into segments, left to right in list order, whose widths follow each
 * item's share of the positive counts. Each setter stores its value and calls invalidate. onDraw
 * recomputes everything from the current list each time, so nothing is cached between frames. The
 * whole bar is clipped to one rounded rectangle, which rounds only the outer ends of the first and
 * last segments while their inner edges stay square.
 */
package com.talvidor.commonmodule.views.proportion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar split into segments in proportion to their counts (advancing / flat /
 * declining, bullish / bearish ...), each filled with its colour gradient and parted by a small
 * gap. The bar's ends are rounded (fully, as half circles, with showHalfRound); a selected
 * segment keeps the full height while the others are inset by selectedOffset. With the mask
 * switched on, the gaps are painted in the mask colour instead of being left clear.
 */
public class HorizontalProportionView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path clipPath = new Path();

    /**
     * Never null, because setData swaps null for an empty list; onDraw relies on this.
     */
    private List<ProportionItem> data = new ArrayList<>();
    private boolean showHalfRound;
    private float roundWidth;
    private float gapWidth;
    /**
     * An index into data that counts skipped items too; -1 means no selection, and then every
     * segment is drawn at full height.
     */
    private int selectedIndex = -1;
    private float selectedOffset;
    private boolean maskSwitch;

    public HorizontalProportionView(Context context) {
        this(context, null);
    }

    public HorizontalProportionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProportionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gapWidth = DensityUtils.dpToPx(context, 2);
        roundWidth = DensityUtils.dpToPx(context, 2);
        maskPaint.setColor(0);
    }

    public List<ProportionItem> getData() {
        return data;
    }

    public void setData(List<ProportionItem> data) {
        this.data = data == null ? new ArrayList<>() : data;
        invalidate();
    }

    public void setShowHalfRound(boolean showHalfRound) {
        this.showHalfRound = showHalfRound;
        invalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    public void setSelectedOffset(float selectedOffset) {
        this.selectedOffset = selectedOffset;
        invalidate();
    }

    public void setmMaskSwitch(boolean maskSwitch) {
        this.maskSwitch = maskSwitch;
        invalidate();
    }

    public void setMaskColor(int maskColor) {
        maskPaint.setColor(maskColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || data.isEmpty()) {
            return;
        }
        float total = 0;
        int shown = 0;
        for (ProportionItem item : data) {
            // Null items and counts of zero or less take no width and no gap. shown counts the
            // rest, so there are shown - 1 gaps.
            if (item != null && item.count > 0) {
                total += item.count;
                shown++;
            }
        }
        if (total <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // With showHalfRound the corner radius is half the height, which makes each end a half
        // circle; otherwise roundWidth is used.
        float radius = showHalfRound ? height / 2f : roundWidth;
        canvas.save();
        clipPath.reset();
        rect.set(left, top, left + width, top + height);
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // The mask is painted inside the clip and before the segments, so only the gaps and the
        // strips left by inset segments show it.
        if (maskSwitch) {
            canvas.drawRect(rect, maskPaint);
        }
        // The gaps are taken out first and the rest is split by count. Width 100, gap 2 and counts
        // 1, 1, 2 give barWidth 96 and segments of 24, 24 and 48, placed at 0..24, 26..50 and
        // 52..100.
        float barWidth = width - gapWidth * (shown - 1);
        float x = left;
        int drawn = 0;
        for (int i = 0; i < data.size(); i++) {
            ProportionItem item = data.get(i);
            if (item == null || item.count <= 0) {
                continue;
            }
            float segment = barWidth * item.count / total;
            // Once a selection exists, every other segment shrinks by selectedOffset at top and
            // bottom, while the selected one keeps the full height.
            float inset = selectedIndex >= 0 && selectedIndex != i ? selectedOffset : 0;
            // A selected item is filled with plain colorSelected. Any other item runs from color
            // at its left edge to color2 at its right edge.
            int startColor = item.selected ? item.colorSelected : item.color;
            int endColor = item.selected ? item.colorSelected : item.color2;
            paint.setShader(new LinearGradient(x, 0, x + segment, 0, startColor, endColor, Shader.TileMode.CLAMP));
            // Set after the shader, so the item's alpha also scales the gradient.
            paint.setAlpha(item.alpha);
            canvas.drawRect(x, top + inset, x + segment, top + height - inset, paint);
            x += segment;
            drawn++;
            // There is no gap after the last drawn segment, so it ends exactly at the bar's right
            // edge.
            if (drawn < shown) {
                x += gapWidth;
            }
        }
        // Restores the state saved before clipping, so the rounded clip does not carry over into
        // later drawing.
        canvas.restore();
    }
}
