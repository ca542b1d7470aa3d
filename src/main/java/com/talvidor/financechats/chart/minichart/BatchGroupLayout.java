package com.talvidor.financechats.chart.minichart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.talvidor.financechats.chart.minichart.chart.BatchChartGroupView;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChart;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChartGroupView;
import com.talvidor.financechats.chart.minichart.chart.BatchSubChartGroupView;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.listener.ChartDataListener;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.IndicatorClickListener;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.financechats.views.BaseCombinedChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The column of a mini chart: the main chart group on top, then one sub chart group per sub
 * indicator. It hands each render, touch and setting of the graphic view to every group, so the
 * panes scroll, zoom and highlight together. Group index 0 is the main group, 1.. the sub groups.
 */
public class BatchGroupLayout extends LinearLayout {
    // Set by the pad's scrolling chart.
    public boolean isPad;

    private BatchMainChartGroupView mainGroupView;
    private final List<BatchSubChartGroupView> subGroupViews = new ArrayList<>();
    private final List<ChartIndicator> subIndicators = new ArrayList<>();
    private int layoutMode = -1;
    private ChartDataListener drawFinishListener;
    private IndicatorClickListener indicatorClickListener;
    private TimeZone timeZone;
    private boolean touchEnabled = true;
    private ChartUpdateEvent lastEvent;
    private int selectedIndex = Integer.MIN_VALUE;
    // Items per chart to apply at the next resetScale; null or 0 keeps the default.
    private Float pendingScale;
    private float scale = 1f;
    private int lastHeight;
    // Top of the group whose export findExport returned last.
    private float exportTop;

    public BatchGroupLayout(Context context) {
        this(context, null);
    }

    public BatchGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatchGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the main group (once) and one sub group per sub indicator. A new layout mode starts
     * from empty charts.
     */
    public void initCharts(int layoutMode, List<ChartIndicator> indicators) {
        if (this.layoutMode != -1 && this.layoutMode != layoutMode) {
            clearCharts();
        }
        this.layoutMode = layoutMode;
        if (mainGroupView == null) {
            mainGroupView = new BatchMainChartGroupView(getContext());
            addView(mainGroupView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            // The main group keeps its own draw listener; the graphic view's is told after it.
            mainGroupView.getChartView().setOnDrawFinishListener(new ChartDataListener() {
                @Override
                public void onDrawFinish(float lowestVisibleX, float highestVisibleX) {
                    mainGroupView.onDrawFinish(lowestVisibleX, highestVisibleX);
                    if (drawFinishListener != null) {
                        drawFinishListener.onDrawFinish(lowestVisibleX, highestVisibleX);
                    }
                }
            });
        }
        setIndicators(indicators, false);
    }

    public void bindChartData(ChartData chartData) {
        mainGroupView.setChartData(chartData);
    }

    public void setOnDrawFinishListener(ChartDataListener listener) {
        this.drawFinishListener = listener;
    }

    public void setOnTradeMutualListener(TradeMultiListener listener) {
        mainGroupView.setOnTradeMutualListener(listener);
    }

    public void setChartAlertListener(AlertChangeListener listener) {
        mainGroupView.setChartAlertListener(listener);
    }

    public void setOnIndicatorClickListener(IndicatorClickListener listener) {
        this.indicatorClickListener = listener;
        for (BatchChartGroupView<?> group : getGroups()) {
            group.setOnIndicatorActionListener(listener);
        }
    }

    /**
     * Empties every chart; the sub groups are built again at the next render.
     */
    public void clearCharts() {
        for (BatchSubChartGroupView group : subGroupViews) {
            group.onRecycle();
            removeView(group);
        }
        subGroupViews.clear();
        if (mainGroupView != null) {
            mainGroupView.getChartView().clear();
        }
        lastEvent = null;
    }

    public void release() {
        clearCharts();
        if (mainGroupView != null) {
            mainGroupView.onRecycle();
        }
    }

    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
        for (BatchChartGroupView<?> group : getGroups()) {
            group.setTouchEnable(enable);
        }
    }

    public void setupChartInfo(TimeZone timeZone) {
        this.timeZone = timeZone;
        for (BatchChartGroupView<?> group : getGroups()) {
            group.setupChartInfo(timeZone);
        }
    }

    public BatchMainChartGroupView getMainGroupChartView() {
        return mainGroupView;
    }

    public BatchMainChart getMainChartView() {
        return mainGroupView == null ? null : mainGroupView.getChartView();
    }

    public BaseCombinedChartView getCombinedChartView() {
        return mainGroupView == null ? null : mainGroupView.getChart();
    }

    public List<BatchSubChartGroupView> getSubChartGroupViewList() {
        return subGroupViews;
    }

    // ------------------------------------------------------------------ indicators

    /**
     * The indicators to show; the main ones stay on the main chart, each other one gets a sub
     * group. With relayout the heights are shared out again at once.
     */
    public void setIndicators(List<ChartIndicator> indicators, boolean relayout) {
        subIndicators.clear();
        if (indicators != null) {
            for (ChartIndicator indicator : indicators) {
                if (indicator != null && !indicator.isMain) {
                    subIndicators.add(indicator);
                }
            }
        }
        syncSubGroups();
        if (relayout && lastHeight > 0) {
            onHeightChanged(lastHeight, true);
        }
    }

    public void replaceIndicator(ChartIndicator indicator, ChartIndicator oldIndicator) {
        for (int i = 0; i < subIndicators.size(); i++) {
            if (oldIndicator != null && subIndicators.get(i).type == oldIndicator.type) {
                subIndicators.set(i, indicator);
                subGroupViews.get(i).setupItemViewModel(indicator);
                return;
            }
        }
    }

    /**
     * The indicator's settings changed: its group takes the new one.
     */
    public void updateIndicator(ChartIndicator indicator) {
        for (int i = 0; i < subIndicators.size(); i++) {
            if (indicator != null && subIndicators.get(i).type == indicator.type) {
                subIndicators.set(i, indicator);
                subGroupViews.get(i).setupItemViewModel(indicator);
            }
        }
    }

    /**
     * One sub group per sub indicator, in the indicators' order; groups left over are removed.
     */
    private void syncSubGroups() {
        while (subGroupViews.size() > subIndicators.size()) {
            BatchSubChartGroupView group = subGroupViews.remove(subGroupViews.size() - 1);
            group.onRecycle();
            removeView(group);
        }
        while (subGroupViews.size() < subIndicators.size()) {
            BatchSubChartGroupView group = new BatchSubChartGroupView(getContext());
            group.setOnIndicatorActionListener(indicatorClickListener);
            group.setTouchEnable(touchEnabled);
            if (timeZone != null) {
                group.setupChartInfo(timeZone);
            }
            addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, getSubHeight(lastHeight)));
            subGroupViews.add(group);
        }
        for (int i = 0; i < subIndicators.size(); i++) {
            subGroupViews.get(i).setupItemViewModel(subIndicators.get(i));
        }
    }

    // ------------------------------------------------------------------ render

    /**
     * Draws the render in every group; the flag goes to the main group (its price extras), the
     * int is the render's fade step.
     */
    public void render(ChartUpdateEvent event, boolean showExtras, int fadeStep) {
        lastEvent = event;
        syncSubGroups();
        mainGroupView.bindChart(event, showExtras, fadeStep);
        for (BatchSubChartGroupView group : subGroupViews) {
            group.bindChart(event, false, fadeStep);
        }
        if (selectedIndex != Integer.MIN_VALUE) {
            updateSeries(selectedIndex, event.viewModel, event.config);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (lastEvent != null) {
            updateSeries(selectedIndex, lastEvent.viewModel, lastEvent.config);
        }
    }

    public void updateSeries(int index, ChartViewModel viewModel, ChartConfig config) {
        for (BatchChartGroupView<?> group : getGroups()) {
            group.updateSeries(index, viewModel, config);
        }
    }

    public void updateSeriesSecondary(int index, ChartViewModel viewModel, ChartConfig config) {
        for (BatchChartGroupView<?> group : getGroups()) {
            group.updateSeriesSecondary(index, viewModel, config);
        }
    }

    public void setGroupEnabled(boolean enabled) {
        for (BatchChartGroupView<?> group : getGroups()) {
            group.setEnabled(enabled);
        }
    }

    /**
     * On: the selected bar is highlighted in every group; off: no highlight stays.
     */
    public void setGroupHighlight(boolean highlight) {
        Float x = highlight && selectedIndex != Integer.MIN_VALUE ? (float) selectedIndex : null;
        for (BatchChartGroupView<?> group : getGroups()) {
            group.updateHighlight(x);
        }
    }

    // ------------------------------------------------------------------ zoom and size

    /**
     * Items per chart for the next render, which resets the scale once (resetScale).
     */
    public void setScaleMidX(Float itemsPerChart) {
        this.pendingScale = itemsPerChart;
    }

    /**
     * Back to the unzoomed charts; a pending items-per-chart count becomes their visible count.
     */
    public void resetScale() {
        Float items = pendingScale;
        pendingScale = null;
        scale = 1f;
        for (BatchChartGroupView<?> group : getGroups()) {
            group.getChartView().fitScreen();
            if (items != null && items > 0) {
                group.getChartView().setVisibleCount(Math.round(items));
            }
        }
    }

    /**
     * Zooms every chart in x to the given scale, around the main chart's visible centre.
     */
    public void setScale(float scale) {
        if (scale <= 0 || mainGroupView == null) {
            return;
        }
        float factor = scale / this.scale;
        this.scale = scale;
        float centerX = mainGroupView.getChartView().getViewPortHandler().getContentCenter().x;
        for (BatchChartGroupView<?> group : getGroups()) {
            group.getChartView().zoom(factor, 1f, centerX, 0);
        }
    }

    /**
     * The pad's horizontal scroll: every chart shows the bars from x on.
     */
    public void setScrollOffset(float x) {
        for (BatchChartGroupView<?> group : getGroups()) {
            group.getChartView().moveViewToX(x);
        }
    }

    public void onHeightChanged(int height) {
        onHeightChanged(height, false);
    }

    /**
     * Shares the height out: each sub group a fifth (together at most half), the main group the
     * rest. Without force an unchanged height is left alone.
     */
    public void onHeightChanged(int height, boolean force) {
        if (height <= 0 || (!force && height == lastHeight)) {
            return;
        }
        lastHeight = height;
        int subHeight = getSubHeight(height);
        for (BatchSubChartGroupView group : subGroupViews) {
            group.setChartHeight(subHeight);
        }
        requestLayout();
    }

    private int getSubHeight(int height) {
        if (height <= 0) {
            return (int) ChartUtils.dpToPx(60f);
        }
        int count = Math.max(1, Math.max(subGroupViews.size(), subIndicators.size()));
        return Math.min(height / 5, height / 2 / count);
    }

    // ------------------------------------------------------------------ touch

    /**
     * The event goes to every group, so the charts move together; top is the scroll offset of
     * the graphic view.
     */
    public boolean dispatchChartTouch(MotionEvent event, int scrollY) {
        boolean handled = false;
        for (BatchChartGroupView<?> group : getGroups()) {
            handled |= group.dispatchChartTouch(event, scrollY - getTop());
        }
        return handled;
    }

    public boolean onMainTouch(MotionEvent event, int scrollY) {
        return mainGroupView != null && mainGroupView.onMainTouch(event, scrollY - getTop());
    }

    public boolean dispatchAlertTouch(MotionEvent event, int scrollY) {
        return mainGroupView != null && mainGroupView.dispatchAlertTouch(event, scrollY - getTop());
    }

    /**
     * The group index whose indicator label is under (x, y) (y in this layout), or
     * Integer.MIN_VALUE when none is.
     */
    public int findIndicatorIndex(float x, float y) {
        List<BatchChartGroupView<?>> groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).isIndicatorTouched(x, y)) {
                return i;
            }
        }
        return Integer.MIN_VALUE;
    }

    public ChartIndicator findIndicator(float x, float y) {
        int index = findIndicatorIndex(x, y);
        return index == Integer.MIN_VALUE ? null : getGroups().get(index).getItemViewModel();
    }

    /**
     * A tap the main group's base line takes (it is shown and the tap is on the main group).
     */
    public boolean handleTap(float x, float y) {
        return mainGroupView != null && mainGroupView.isBaseLineActive() && mainGroupView.isTouchInside(x, y);
    }

    /**
     * The export of the bar under (x, y) (y in this layout) in the group there; within range px
     * of x when nothing is exactly under it.
     */
    public ChartExport findExport(float x, float y, float range) {
        for (BatchChartGroupView<?> group : getGroups()) {
            if (y < group.getTop() || y > group.getBottom()) {
                continue;
            }
            ChartExport export = exportAt(group, x, y);
            if (export == null && range > 0) {
                export = exportAt(group, x - range / 2, y);
                if (export == null) {
                    export = exportAt(group, x + range / 2, y);
                }
            }
            if (export != null) {
                exportTop = group.getTop();
            }
            return export;
        }
        return null;
    }

    private ChartExport exportAt(BatchChartGroupView<?> group, float x, float y) {
        if (group == mainGroupView) {
            return mainGroupView.getChartExport(x, y, group.getTop());
        }
        return group.getChartView().exportAt(x, y, group.getTop());
    }

    /**
     * Where the chart of the last export found starts in this layout; its tips are drawn from there.
     */
    public float getTipsOffsetY() {
        return exportTop;
    }

    private List<BatchChartGroupView<?>> getGroups() {
        List<BatchChartGroupView<?>> groups = new ArrayList<>(subGroupViews.size() + 1);
        if (mainGroupView != null) {
            groups.add(mainGroupView);
        }
        groups.addAll(subGroupViews);
        return groups;
    }
}
