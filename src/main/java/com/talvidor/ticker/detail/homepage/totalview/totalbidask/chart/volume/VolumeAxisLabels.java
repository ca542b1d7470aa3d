/*
 * Draws three volume labels at the left of the chart: the maximum, a low value 15% of the range
 * above the minimum, and the midpoint between those two. setRange must come before draw. It
 * computes pixelsPerUnit with the same 20% headroom as the volume chart's scale, so given the same
 * height a label lands where its volume is plotted. draw does nothing while maxValue is 0,
 * including before setRange.
 */
package com.talvidor.ticker.detail.homepage.totalview.totalbidask.chart.volume;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

public class VolumeAxisLabels {
    private Paint textPaint;
    private Context context;
    private int maxValue;
    private int minValue;
    private float pixelsPerUnit;
    private float height;


    public VolumeAxisLabels(Context context) {
        this.context = context;

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setStyle(Paint.Style.FILL);

        this.textPaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002));
        this.textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", context));
        this.textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dd11));
        this.textPaint.setTextAlign(Paint.Align.LEFT);
    }


    public void setRange(int minValue, int maxValue, float height) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.height = height;

        // With min 0, max 1000 and height 200, adjustMaxVolume is 1200 and pixelsPerUnit ≈ 0.167,
        // so the max label is centred near y 200 - 167 = 33.
        final int adjustMaxVolume = (int) (maxValue + (maxValue - minValue) * 0.2);
        this.pixelsPerUnit = height / (adjustMaxVolume - minValue);
    }

    public void draw(Canvas canvas, Rect visibleContentRange) {
        if (maxValue == 0) {
            return;
        }
        Paint.FontMetricsInt fm = this.textPaint.getFontMetricsInt();
        int maxLbl = maxValue;
        int minLbl = minValue;
        // With min 0 and max 1000, the low label is 150 and the middle one is (1000 + 150) / 2 =
        // 575, using integer division.
        int lowLbl = (int) (minLbl + (maxLbl - minLbl) * 0.15);
        int medLbl = (maxLbl + lowLbl) / 2;

        float startX = context.getResources().getDimensionPixelSize(R.dimen.dd10);
        // fm.top is negative, so subtracting half of fm.top + fm.bottom moves the baseline down
        // until the text is vertically centred on the value's y.
        float startY = height - (maxLbl - minValue) * pixelsPerUnit - fm.top * 1f / 2 - fm.bottom * 1f / 2;

        canvas.drawText(NumberUtils.formatVolume(maxLbl), startX, startY, this.textPaint);
        startY = height - (medLbl - minValue) * pixelsPerUnit - fm.top * 1f / 2 - fm.bottom * 1f / 2;
        canvas.drawText(NumberUtils.formatVolume(medLbl), startX, startY, this.textPaint);

        startY = height - (lowLbl - minValue) * pixelsPerUnit - fm.top * 1f / 2 - fm.bottom * 1f / 2;
        canvas.drawText(NumberUtils.formatVolume(lowLbl), startX, startY, this.textPaint);
    }
}
