package com.talvidor.financechats.chart.minichart.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.views.BaseCombinedChartView;

/**
 * The volume bars under the main chart of a mini chart group. It has no axes or labels of its own;
 * it takes every touch the main chart takes, so both scroll and zoom together, and it takes the
 * main chart's viewport with each render.
 */
public class BatchVolumeChart extends BaseCombinedChartView {
    // The group view hosting this chart.
    private View groupParent;

    public BatchVolumeChart(Context context) {
        super(context);
        initView();
    }

    public BatchVolumeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BatchVolumeChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        getAxisLeft().setEnabled(false);
        getAxisRight().setEnabled(false);
        getXAxis().setEnabled(false);
        setDoubleTapToZoomEnabled(false);
        setDragDecelerationEnabled(true);
        setMinOffset(0);
        getAxisLeft().setAxisMinimum(0f);
        getAxisRight().setAxisMinimum(0f);
    }

    public void setGroupParent(View groupParent) {
        this.groupParent = groupParent;
    }

    /**
     * The volume data of a render, shown with the viewport the render asks for.
     */
    public void setData(CombinedData data, ChartUpdateEvent event) {
        setData(data);
        if (data != null) {
            mXAxis.setAxisMinimum(data.getXMin() - 0.5f);
            mXAxis.setAxisMaximum(data.getXMax() + 0.5f + (event == null ? 0 : event.xTouchOffsetRange));
        }
        notifyDataSetChanged();
        if (event != null && event.resetZoom && event.scaleX > 0) {
            getViewPortHandler().getMatrixTouch().reset();
            zoom(event.scaleX, 1f, 0, 0);
            centerViewTo(event.midX, 0, YAxis.AxisDependency.LEFT);
        }
        invalidate();
    }

    /**
     * A touch of the main chart, handled as if it were made on this chart.
     */
    public boolean handleTouch(MotionEvent event) {
        return mTouchEnabled && getVisibility() == VISIBLE && onTouchEvent(event);
    }
}
