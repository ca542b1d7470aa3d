/*
 * Draws up to three labels in one row below the chart content: left-aligned near the left edge,
 * centred on the range, and right-aligned inside the right edge. setTexts supplies the strings and
 * the row height, and draw places them on a shared baseline. A null string is skipped. The text
 * height is measured once in the constructor.
 */
package com.talvidor.ticker.detail.homepage.totalview.totalbidask.chart.volume;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

public class TextRowLabels {
    private Paint textPaint;
    private Context context;

    private String leftText;
    private String centerText;
    private String rightText;
    private int textHeight;
    private int padding;

    public TextRowLabels(Context context) {
        this.context = context;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
        this.textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dd10));
        textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", context));
        Rect bound = new Rect();
        // The digits' bounds give one fixed height for centring every label, whatever glyphs the
        // labels actually hold.
        textPaint.getTextBounds("0123456789", 0, 10, bound);
        this.textHeight = bound.height();
    }

    public void setTexts(String left, String center, String right, int rowPadding) {
        this.leftText = left;
        this.centerText = center;
        this.rightText = right;
        this.padding = rowPadding;
    }

    public void draw(Canvas canvas, Rect visibleContentRange) {
        // The row spans from height to height + padding, and the baseline sits (padding -
        // textHeight)/2 above the row's bottom. For example, height 200, padding 30 and textHeight
        // 10 give y 220, with text from 210 to 220. Padding is 0 until setTexts runs.
        float y = visibleContentRange.height() + padding - (padding - textHeight) / 2f;


        if (leftText != null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Offset dd10 from x 0, not from the range's left edge.
            canvas.drawText(leftText, context.getResources().getDimensionPixelSize(R.dimen.dd10), y, textPaint);
        }

        if (centerText != null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText, visibleContentRange.centerX(), y, textPaint);
        }

        if (rightText != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Ends dd06 inside the range's right edge.
            canvas.drawText(rightText, visibleContentRange.right - context.getResources().getDimensionPixelSize(R.dimen.dd06), y, textPaint);
        }
    }
}
