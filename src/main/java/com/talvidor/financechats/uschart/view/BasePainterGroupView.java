package com.talvidor.financechats.uschart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;

import java.util.List;

/**
 * Base of a chart group (a chart with the views over it) whose chart carries the user's drawings:
 * the drawing layer (paintingRootView, found by the subclass in its layout) gets the drawings with
 * the chart's time labels, and blocks the chart's own touches while a drawing is selected.
 */
public abstract class BasePainterGroupView extends RelativeLayout {
    protected UsPaintingsGroupView paintingRootView;
    // No data is bound yet, or the last bind had none.
    protected boolean dataEmpty = true;
    protected int chartType;

    public BasePainterGroupView(Context context) {
        this(context, null);
    }

    public BasePainterGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePainterGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The chart type of the bound data; the drawings handed over next are laid out for it.
     */
    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * The line colours of the indicator, in the order of its lines.
     */
    protected int[] getIndicatorColors(int indicatorId) {
        IndicatorConfig config = IndicatorConfigs.getConfig(indicatorId);
        if (config == null) {
            return new int[0];
        }
        int[] colors = new int[config.getColorCount()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = config.getColor(i);
        }
        return colors;
    }

    /**
     * Hands the drawings and the chart's time labels (which place them) to the drawing layer.
     */
    public void setIndicatorLabels(PaintingViewModel model, List<TimeMarker> labels) {
        if (paintingRootView != null) {
            if (model != null) {
                model.applyChartType(chartType);
            }
            paintingRootView.setPaintingData(model, labels);
        }
    }

    public void setPainterLineVisible(boolean visible) {
        if (paintingRootView != null) {
            paintingRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * While a drawing is selected (or being placed) the chart does not take touches itself.
     */
    public boolean isTouchBlocked() {
        return paintingRootView != null && paintingRootView.getVisibility() == View.VISIBLE
                && paintingRootView.getHighLightHandler() != null;
    }

    /**
     * The group is taken out of use: the drawing layer lets go of its selection.
     */
    public void onRecycle() {
        if (paintingRootView != null) {
            paintingRootView.reset();
        }
        dataEmpty = true;
    }
}
