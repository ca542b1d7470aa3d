package com.talvidor.financechats.uschart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.components.YAxis;
import com.talvidor.financechats.R;
import com.talvidor.financechats.listener.ChartDataListener;
import com.talvidor.financechats.uschart.chart.UsMainChart;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.listener.ChartActionListener;
import com.talvidor.financechats.uschart.model.UsChartLoadData;
import com.talvidor.financechats.uschart.view.UsChartGroupView;
import com.talvidor.financechats.uschart.view.UsMainChartGroupView;
import com.talvidor.financechats.uschart.view.UsSubChartGroupView;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.TradeMultiListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Keeps the chart groups of the full-screen chart in its chart list (the US twin of the mini chart's
 * group layout): the main group (price chart) on top and one sub group per sub-chart indicator
 * under it, each in a frame of its own. It hands every load to all groups, keeps their time
 * zoom in step and adds, replaces and removes the sub charts as the indicators change.
 */
public class UsChartAdapter implements ChartDataListener {
    private final Context context;
    private final LinearLayout chartList;
    private final List<UsChartGroupView> chartGroups = new ArrayList<>();
    private final List<ChartIndicator> indicators = new ArrayList<>();
    private UsMainChartGroupView mainChartGroup;
    private ChartData chartData;
    private ChartActionListener actionListener;
    private UsChartLoadData loadData;
    private TimeZone timeZone;
    private View bidAskLayout;
    // Loads are handed to the groups in a post, after the current layout pass.
    private boolean usePostSet;

    public UsChartAdapter(Context context, LinearLayout chartList) {
        this.context = context;
        this.chartList = chartList;
    }

    /**
     * Builds the groups for the presenter's set-up: the main group, then a sub group per
     * indicator of the set-up that is not a main-chart one. The host hears the groups' actions.
     */
    public void setup(ChartData chartData, ChartActionListener host) {
        this.chartData = chartData;
        this.actionListener = host;
        if (mainChartGroup == null) {
            mainChartGroup = (UsMainChartGroupView) addGroup(R.layout.us_chart_item_main);
            mainChartGroup.getChartView().setOnDrawFinishListener(this);
        }
        mainChartGroup.applyChartOptions(chartData);
        setIndicators(chartData.getIndicators(), true);
    }

    private UsChartGroupView addGroup(int layoutId) {
        View frame = LayoutInflater.from(context).inflate(layoutId, chartList, false);
        chartList.addView(frame);
        UsChartGroupView group = frame.findViewById(R.id.us_chart_group);
        chartGroups.add(group);
        group.setBelongOrder(chartGroups.size() - 1);
        group.setChartActionListener(actionListener);
        return group;
    }

    private void removeGroup(UsChartGroupView group) {
        group.destroy();
        chartList.removeView((View) group.getParent());
        chartGroups.remove(group);
        for (int i = 0; i < chartGroups.size(); i++) {
            chartGroups.get(i).setBelongOrder(i);
        }
    }

    public UsMainChart getMainChart() {
        return mainChartGroup == null ? null : mainChartGroup.getChartView();
    }

    public UsMainChartGroupView getMainChartGroup() {
        return mainChartGroup;
    }

    /**
     * The frame the main group sits in.
     */
    public View getMainParentChart() {
        return mainChartGroup == null ? null : (View) mainChartGroup.getParent();
    }

    public List<UsChartGroupView> getChartGroups() {
        return chartGroups;
    }

    public void setChartCallback(TradeMultiListener listener) {
        if (mainChartGroup != null) {
            mainChartGroup.setOnTradeMutualListener(listener);
        }
    }

    public void setIndicatorCallback(AlertChangeListener listener) {
        if (mainChartGroup != null) {
            mainChartGroup.setChartAlertListener(listener);
        }
    }

    /**
     * The sub-chart indicators shown: a sub group for each, in order; groups of indicators no longer
     * shown are removed. reset drops all sub groups first.
     */
    public void setIndicators(List<ChartIndicator> list, boolean reset) {
        List<ChartIndicator> subs = new ArrayList<>();
        if (list != null) {
            for (ChartIndicator indicator : list) {
                if (indicator != null && !indicator.isMain) {
                    subs.add(indicator);
                }
            }
        }
        for (UsChartGroupView group : new ArrayList<>(chartGroups)) {
            if (group instanceof UsSubChartGroupView && (reset || !containsType(subs, group.getIndicator()))) {
                removeGroup(group);
            }
        }
        indicators.clear();
        for (ChartIndicator indicator : subs) {
            indicators.add(indicator);
            if (findGroup(indicator) == null) {
                UsSubChartGroupView group = (UsSubChartGroupView) addGroup(R.layout.us_chart_item_sub);
                group.setIndicator(indicator);
                if (chartData != null) {
                    group.applyChartOptions(chartData);
                }
                if (loadData != null) {
                    group.setLoadData(loadData);
                }
            }
        }
    }

    private static boolean containsType(List<ChartIndicator> list, ChartIndicator indicator) {
        if (indicator == null) {
            return false;
        }
        for (ChartIndicator item : list) {
            if (item.type == indicator.type) {
                return true;
            }
        }
        return false;
    }

    private UsChartGroupView findGroup(ChartIndicator indicator) {
        for (UsChartGroupView group : chartGroups) {
            if (group instanceof UsSubChartGroupView && group.getIndicator() != null && group.getIndicator().type == indicator.type) {
                return group;
            }
        }
        return null;
    }

    public void addIndicator(ChartIndicator indicator) {
        if (indicator == null || indicator.isMain || findGroup(indicator) != null) {
            return;
        }
        List<ChartIndicator> list = new ArrayList<>(indicators);
        list.add(indicator);
        setIndicators(list, false);
    }

    /**
     * Puts the new indicator in the place of the old one.
     */
    public void replaceIndicator(ChartIndicator primary, ChartIndicator partial) {
        List<ChartIndicator> list = new ArrayList<>();
        for (ChartIndicator indicator : indicators) {
            list.add(partial != null && indicator.type == partial.type ? primary : indicator);
        }
        if (!list.contains(primary)) {
            list.add(primary);
        }
        setIndicators(list, false);
        UsChartGroupView group = primary == null || primary.isMain ? null : findGroup(primary);
        if (group != null && group.getIndicator() != primary) {
            ((UsSubChartGroupView) group).setIndicator(primary);
            if (loadData != null) {
                group.setLoadData(loadData);
            }
        }
    }

    /**
     * Shows (true) or hides a sub chart.
     */
    public void showIndicator(ChartIndicator indicator, boolean show) {
        UsChartGroupView group = findGroup(indicator);
        if (group == null) {
            if (show) {
                addIndicator(indicator);
            }
            return;
        }
        View frame = (View) group.getParent();
        frame.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            group.onShow();
        } else {
            group.onHide();
        }
    }

    /**
     * The legend's third action on a sub chart (the remove button, code 3 as in the mini chart's
     * groups): the indicator's sub chart is taken out.
     */
    public void editIndicator(ChartIndicator indicator) {
        UsChartGroupView group = findGroup(indicator);
        if (group == null) {
            return;
        }
        removeGroup(group);
        indicators.remove(group.getIndicator());
    }

    /**
     * The indicator of the sub group under the point (graphic view coordinates), or null.
     */
    public ChartIndicator findIndicatorAt(float x, float y) {
        for (UsChartGroupView group : chartGroups) {
            if (group instanceof UsSubChartGroupView && group.containsPoint(x, y)) {
                return group.getIndicator();
            }
        }
        return null;
    }

    /**
     * Hands a load to every group, in a post when asked to.
     */
    public void setLoadData(final UsChartLoadData data) {
        this.loadData = data;
        if (usePostSet) {
            chartList.post(new Runnable() {
                @Override
                public void run() {
                    applyLoadData(data);
                }
            });
        } else {
            applyLoadData(data);
        }
    }

    private void applyLoadData(UsChartLoadData data) {
        for (UsChartGroupView group : chartGroups) {
            if (timeZone != null) {
                group.getChartView().setupChartInfo(timeZone);
            }
            group.setLoadData(data);
        }
    }

    public void setUsePostSet(boolean usePostSet) {
        this.usePostSet = usePostSet;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        for (UsChartGroupView group : chartGroups) {
            group.getChartView().setupChartInfo(timeZone);
        }
    }

    /**
     * The chart mode (the presenter's display mode) of the groups.
     */
    public void setChartMode(int mode) {
        for (UsChartGroupView group : chartGroups) {
            group.getChartView().setYAxisStyle(mode);
        }
    }

    /**
     * Zooms every chart to the scale (of the time axis), around the middle of the view.
     */
    public void setScale(float scale) {
        UsMainChart main = getMainChart();
        if (main == null || scale <= 0) {
            return;
        }
        float factor = scale / main.getScaleX();
        for (UsChartGroupView group : chartGroups) {
            group.getChartView().zoom(factor, 1f, main.getWidth() / 2f, 0);
        }
    }

    /**
     * Shows the bars from chartL to chartR in every chart.
     */
    public void setChartRange(int chartL, int chartR, boolean reset) {
        UsMainChart main = getMainChart();
        if (main == null || chartR <= chartL) {
            return;
        }
        float scale = main.getXRange() / (chartR - chartL);
        for (UsChartGroupView group : chartGroups) {
            if (reset) {
                group.getChartView().fitScreen();
            }
            group.getChartView().zoom(scale / group.getChartView().getScaleX(), 1f, 0, 0);
            group.getChartView().moveViewToX(chartL);
        }
    }

    /**
     * Centres every chart on the bar.
     */
    public void setStartPosition(int start, boolean reset) {
        for (UsChartGroupView group : chartGroups) {
            if (reset) {
                group.getChartView().fitScreen();
            }
            group.getChartView().centerViewTo(start, 0, YAxis.AxisDependency.LEFT);
        }
    }

    /**
     * After a tap outside the drawing: the main group is selected for drawing unless the tap was
     * outside its content.
     */
    public void updateSelection(boolean outside) {
        if (mainChartGroup != null) {
            mainChartGroup.setGroupSelected(!outside);
        }
    }

    /**
     * A pinch goes to every chart, so their time zoom stays the same. True when it was a pinch.
     */
    public boolean dispatchScaleTouch(MotionEvent event, int scrollY) {
        if (event.getPointerCount() < 2) {
            return false;
        }
        for (UsChartGroupView group : chartGroups) {
            group.dispatchChartTouch(event, scrollY);
        }
        return true;
    }

    /**
     * A drag of the main group's trade order or alert lines; true while one of them takes it.
     */
    public boolean dispatchDragTouch(MotionEvent event, int scrollY) {
        if (mainChartGroup == null) {
            return false;
        }
        if (mainChartGroup.isTradeOrderShowing() || mainChartGroup.isStockAlertShowing()) {
            return mainChartGroup.dispatchMiniChartTouch(event, scrollY) || mainChartGroup.dispatchStockAlertTouch(event, scrollY);
        }
        return mainChartGroup.dispatchBaseLineTouch(event, scrollY);
    }

    public void setBidAskLayout(View bidAskLayout) {
        this.bidAskLayout = bidAskLayout;
    }

    /**
     * Height of the bid/ask panel the cross leaves room for (0 without one).
     */
    public int getBidAskHeight() {
        return bidAskLayout == null || bidAskLayout.getVisibility() != View.VISIBLE ? 0 : bidAskLayout.getHeight();
    }

    public void setDetailArrowVisible(boolean visible) {
        if (mainChartGroup != null) {
            mainChartGroup.setDetailArrowVisible(visible);
        }
    }

    public void setLocationShow(boolean visible) {
        if (mainChartGroup != null) {
            mainChartGroup.setLocationShow(visible);
        }
    }

    /**
     * Clears the charts' highlights and zoom (the next load starts afresh).
     */
    public void reset() {
        for (UsChartGroupView group : chartGroups) {
            group.reset();
            group.getChartView().highlightValues(null);
            group.getChartView().fitScreen();
        }
    }

    /**
     * The charts' zoom goes back to none (a change of zoom or of the charts shown).
     */
    public void resetCharts() {
        for (UsChartGroupView group : chartGroups) {
            group.getChartView().getViewPortHandler().getMatrixTouch().reset();
        }
    }

    /**
     * Empties the charts.
     */
    public void clearCharts() {
        for (UsChartGroupView group : chartGroups) {
            group.getChartView().clear();
        }
    }

    public void release() {
        for (UsChartGroupView group : new ArrayList<>(chartGroups)) {
            group.destroy();
        }
        chartGroups.clear();
        chartList.removeAllViews();
        mainChartGroup = null;
        loadData = null;
    }

    /**
     * The main chart drew: the sub charts follow its viewport.
     */
    @Override
    public void onDrawFinish(float lowestVisibleX, float highestVisibleX) {
        UsMainChart main = getMainChart();
        if (main == null) {
            return;
        }
        for (UsChartGroupView group : chartGroups) {
            if (group != mainChartGroup) {
                group.getChartView().getViewPortHandler().refresh(main.getViewPortHandler().getMatrixTouch(), group.getChartView(), true);
            }
        }
    }
}
