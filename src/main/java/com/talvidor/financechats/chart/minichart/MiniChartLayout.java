package com.talvidor.financechats.chart.minichart;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.views.BaseCombinedChartView;

/**
 * Mini chart mode (2 and 7) of ChartContentLayout, over a TouchBatchGraphicView: the shared body
 * (BatchChartLayout) plus the cross, zoom and overlay calls ChartContentLayout makes in this mode.
 */
public class MiniChartLayout extends BatchChartLayout {

    public MiniChartLayout(Context context) {
        this(context, null);
    }

    public MiniChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoom(float scale) {
        graphicView.setGroupScale(scale);
    }

    @Override
    public int getChartWidth() {
        if (graphicView.getMainChartView() != null && graphicView.getMainChartView().getViewPortHandler() != null) {
            return (int) graphicView.getMainChartView().getViewPortHandler().contentWidth();
        }
        return 0;
    }

    /**
     * Clears the cross and its selection.
     */
    public void resetChart() {
        graphicView.resetCrossSelection();
    }

    /**
     * Moves the pinned cross one candle; see TouchBatchGraphicView.stepCross for the result.
     */
    public int getVisibleIndexCount(boolean next) {
        return graphicView.stepCross(!next);
    }

    public void addChartListener(ChartOverlay overlay) {
        graphicView.addOverlay(overlay);
    }

    public void removeChartListener(ChartOverlay overlay) {
        graphicView.removeOverlay(overlay);
    }

    public BaseCombinedChartView getChart() {
        return graphicView.getMainChartView();
    }
}
