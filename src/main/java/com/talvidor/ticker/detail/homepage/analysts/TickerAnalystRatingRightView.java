/*
 * Draws a vertical list of rating rows. Each row has a right-aligned label, its percentage of the
 * total, a background track and a colored bar for its share. setEntries stores entries, total,
 * selected index and labels, derives a magnifying scale from the largest share, and requests a
 * redraw; setColors supplies one color per row. The color list is read by row index for both the
 * selected label and each filled bar.
 */
package com.talvidor.ticker.detail.homepage.analysts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

import java.util.List;

public class TickerAnalystRatingRightView extends View {
    private int textColor;
    private int dimTextColor;
    private int cornerRadius;
    private Paint barPaint;
    private Paint textPaint;

    private int barBgColor;
    private int rowHeight;
    private int barHeight;
    private int contentHalfWidth;

    private float maxValue;
    /**
     * Multiplier from computeScale applied to every row's share, so small distributions still fill
     * much of the bar width.
     */
    private float scale;
    private float total;
    private int selectedIndex;
    private List<BarEntry> entries;
    private List<String> labels;
    private List<Integer> barColors;

    public TickerAnalystRatingRightView(Context context) {
        super(context);
        initPaints(context);
    }

    public TickerAnalystRatingRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public TickerAnalystRatingRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);

    }

    private void initPaints(Context context) {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));

        // Set dimensions
        rowHeight = dpToPx(18);
        cornerRadius = dpToPx(6);
        barHeight = dpToPx(8);

        // Set colors from resources
        textColor = ThemeUtils.resolveThemeColor(context, R.attr.zx002);
        dimTextColor = ThemeUtils.resolveThemeColor(context, R.attr.zx001);
        barBgColor = ThemeUtils.resolveThemeColor(context, R.attr.zx007);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half of the content width without padding, less 60dp
        int paddingPx = getPaddingLeft() + getPaddingRight();
        contentHalfWidth = (getMeasuredWidth() - paddingPx) / 2 - dpToPx(60);
    }

    /**
     * Row i is drawn at y = i * 18dp, so labels must hold at least as many items as entries.
     * Before setEntries, entries is null, and the resulting NullPointerException is caught and
     * printed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Draw each row
            for (int i = 0; i < entries.size(); i++) {
                drawRow(canvas, entries.get(i), selectedIndex == i, i , total, i * rowHeight, labels.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawRow(Canvas canvas, BarEntry entry, boolean isSelect, int index,
                         float total, int startY, String label) {
        int middleY = startY + dpToPx(12);
        // First draw the label text
        if (isSelect) {
            try {
                textPaint.setColor(barColors.get(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setColor(dimTextColor);
            textPaint.setFakeBoldText(false);
        }
        textPaint.setTextSize(DensityUtils.dpToPxFloat(getContext(), 11.0f));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(label, dpToPx(76), middleY, textPaint);
        // Unselected rows switch to textColor for the percentage, while the selected row keeps its
        // bar color.
        if (!isSelect) {
            textPaint.setColor(textColor);
        }
        textPaint.setTextSize(DensityUtils.dpToPxFloat(getContext(), 11.0f));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Share of the field total formatted with 0 decimals, right-aligned at the view's right
        // edge; 6 of 20 gives 30%.
        canvas.drawText(NumberUtils.formatNumber(entry.getY() / this.total * 100, 0) + "%", getWidth(), middleY, textPaint);
        int left = dpToPx(84);
        int rightPadding = dpToPx(28);
        int bottomPadding = dpToPx(4);
        // Draw base bar
        barPaint.setColor(barBgColor);
        // The track runs from 84dp to 28dp short of the right edge, 8dp tall, starting 4dp below
        // the row top.
        canvas.drawRoundRect(left, startY + bottomPadding, getWidth() - rightPadding,bottomPadding + startY +  barHeight, cornerRadius, cornerRadius, barPaint);
        // Draw filled bar
        int maxWidth = getWidth() - dpToPx(144);
        float value = ratio(entry.getY(), total);
        float normalizedValue = value * scale;
        // Set bar color
        try {
            barPaint.setColor(barColors.get(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.drawRoundRect(left, startY + bottomPadding, left + Math.max(0,normalizedValue * maxWidth), bottomPadding + startY +  barHeight, cornerRadius, cornerRadius, barPaint);
    }

    /**
     * maxValue restarts at 0 so an earlier list cannot raise it; entries must not be null.
     */
    public void setEntries(List<BarEntry> entries, float total, int selectedIndex, List<String> labels) {
        this.entries = entries;
        this.total = total;
        this.selectedIndex = selectedIndex;
        this.labels = labels;
        this.maxValue = 0;
        for (BarEntry e: entries) {
            if (e.getY() > this.maxValue) {
                this.maxValue = e.getY();
            }
        }
        scale = computeScale(this.maxValue, this.total);
        postInvalidate();
    }

    private float ratio (float value, float max) {
        return value / max;
    }

    /**
     * Thresholds on the largest share are strict: 0.9 gives 1.0, exactly 0.8 gives 1.2, 0.3 gives
     * 2.2, and 0.2 or less gives 3.0.
     */
    private float computeScale(float maxValue, float total) {
        float overall = ratio(maxValue, total);
        if (overall > 0.8f) {
            return 1.0f;
        } else if (overall > 0.6f) {
            return 1.2f;
        } else if (overall > 0.4f) {
            return 1.8f;
        } else if (overall > 0.2f) {
            return 2.2f;
        } else {
            return 3.0f;
        }
    }

    public int dpToPx(int dp) {
        return DensityUtils.dpToPx(getContext(), dp);
    }

    /**
     * Read by row index in drawRow; the new colors take effect on the next redraw.
     */
    public void setColors(List<Integer> colors) {
        this.barColors = colors;
    }
}
