// Plain stand-in for the v3 candle chart engine, which is not in the tree.
package com.talvidor.financechats.v3.chart.candle.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.CandleEntry;

import java.util.List;

/**
 * Draws the candles of the main chart, one body rect and one wick a bar, each bar in one slot of
 * the chart's width, the prices scaled between the lowest low and the highest high.
 */
public class CandleRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int candleColor = Color.GRAY;

    public void setCandleColor(int color) {
        this.candleColor = color;
    }

    public void drawCandles(Canvas canvas, RectF area, List<CandleEntry> candles) {
        if (candles == null || candles.isEmpty() || area.width() <= 0 || area.height() <= 0) {
            return;
        }
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (CandleEntry candle : candles) {
            max = Math.max(max, candle.getHigh());
            min = Math.min(min, candle.getLow());
        }
        float range = max - min;
        float slot = area.width() / candles.size();
        paint.setColor(candleColor);
        paint.setStrokeWidth(Math.max(1f, slot / 10f));
        for (int i = 0; i < candles.size(); i++) {
            CandleEntry candle = candles.get(i);
            float center = area.left + slot * (i + 0.5f);
            float half = slot * 0.35f;
            float top = priceY(area, Math.max(candle.getOpen(), candle.getClose()), min, range);
            float bottom = priceY(area, Math.min(candle.getOpen(), candle.getClose()), min, range);
            canvas.drawLine(center, priceY(area, candle.getHigh(), min, range), center,
                    priceY(area, candle.getLow(), min, range), paint);
            canvas.drawRect(center - half, top, center + half, Math.max(bottom, top + 1f), paint);
        }
    }

    private static float priceY(RectF area, float price, float min, float range) {
        if (range <= 0) {
            return area.centerY();
        }
        return area.bottom - (price - min) / range * area.height();
    }
}
