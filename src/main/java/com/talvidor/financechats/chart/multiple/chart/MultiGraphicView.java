package com.talvidor.financechats.chart.multiple.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.chart.BaseGraphicView;
import com.talvidor.financechats.chart.viewmodel.CompareChartViewModel;
import com.talvidor.financechats.uschart.ChartData;

/**
 * One ticker's pane of the compare chart: a MultipleSingleChart with that ticker's bars. The
 * cross of the compare chart finds which of the two panes a touch is on.
 */
public class MultiGraphicView extends BaseGraphicView<CompareChartViewModel.CryptoChartState, ChartData> {
    private MultipleSingleChart mainChartView;

    public MultiGraphicView(Context context) {
        super(context);
    }

    public MultiGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mainChartView = new MultipleSingleChart(getContext());
        addView(mainChartView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public MultipleSingleChart getMainChartView() {
        return mainChartView;
    }

    /**
     * The point (in the parent's coordinates) lies on this pane while it is shown.
     */
    public boolean containsPoint(MPPointF point) {
        return getVisibility() == VISIBLE && point.x >= getLeft() && point.x <= getRight()
                && point.y >= getTop() && point.y <= getBottom();
    }

    /**
     * The decimals of this ticker's prices, from its own config (2 before one is set).
     */
    public int getDecimal() {
        return touchIndex == null ? 2 : touchIndex.getDecimal();
    }
}
