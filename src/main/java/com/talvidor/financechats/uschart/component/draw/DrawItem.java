package com.talvidor.financechats.uschart.component.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the user's drawings on the painting chart: each visible drawing paints itself with a
 * fresh anti-aliased paint, then draws its axis labels in a second pass.
 */
public class DrawItem {
    private final CombinedChart chart;
    private final ChartAnimator animator;
    private final ViewPortHandler viewPortHandler;
    private final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<IPaintingHandler> handlers = new ArrayList<>();

    public DrawItem(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.chart = chart;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
    }

    public void setHandlers(List<IPaintingHandler> handlers) {
        this.handlers = handlers != null ? new ArrayList<>(handlers) : new ArrayList<>();
    }

    public List<IPaintingHandler> getHandlers() {
        return handlers;
    }

    private void resetPaint() {
        renderPaint.reset();
        renderPaint.setAntiAlias(true);
        renderPaint.setStrokeWidth(2f);
    }

    public void draw(Canvas canvas) {
        for (IPaintingHandler handler : handlers) {
            if (handler == null || handler.isDel()) {
                continue;
            }
            resetPaint();
            handler.onDrawContent(canvas, renderPaint, chart);
        }
    }

    /**
     * The labels on the axes, outside the drawing area's clip; currentValue is the lowest price
     * shown.
     */
    public void drawOverlay(Canvas canvas, float currentValue) {
        for (IPaintingHandler handler : handlers) {
            if (handler == null || handler.isDel()) {
                continue;
            }
            resetPaint();
            handler.onDrawExtra(canvas, renderPaint, viewPortHandler.contentRight(), viewPortHandler.contentLeft(), currentValue);
        }
    }
}
