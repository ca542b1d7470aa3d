/*
 * Hosts a main chart group and sub-chart groups, turns each data/config update into a render event
 * with a computed viewport scale and center, and routes taps to indicators, chart markers and
 * listeners. setChartInfo builds the chart groups, and setCurrentData decides whether touch is
 * enabled before calling prepareChart. prepareChart waits for a nonzero viewport width when needed
 * and then calls renderChart. renderChart fills the event through fillRenderParams, resolveZoom
 * and computeScaleX, then hands it to groupLayout.render. Zoom state carries from one render to
 * the next in fields such as viewPortWidth, pixelScale, candleWidth, lastMidX and dataCountOffset,
 * so renders must follow setCurrentData (dataReady).
 */
package com.talvidor.financechats.chart.minichart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.R;
import com.talvidor.financechats.chart.BaseGraphicView;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChart;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChartGroupView;
import com.talvidor.financechats.chart.minichart.chart.BatchSubChartGroupView;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.chart.share.mini.render.FMShareCrossView;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartConfigViewModel;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.ChartAnalytics;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.listener.ChartDataListener;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.painting.ViewModelProvider2;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.v3.listener.FloatViewCallback;
import com.talvidor.financechats.v3.listener.IndicatorClickListener;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.financechats.views.UsCircleView;
import com.talvidor.financechats.views.indicator.IndicatorFloatView;

import java.util.ArrayList;
import java.util.List;

public class BatchGraphicView extends BaseGraphicView<ChartViewModel, ChartData> implements View.OnTouchListener, ChartDataListener {
    protected BatchGroupLayout groupLayout;
    protected int pendingState;
    /**
     * Set by setScaleMidX and consumed by the next renderChart, which clears it and resets the
     * group scale once before rendering.
     */
    protected boolean needsRefresh = false;
    protected FMShareCrossView shareCrossView;

    /**
     * Read by resolveZoom: while true and the config does not force focus, a render keeps the
     * current viewport. During refresh updates it also stops the center from following new bars
     * unless forceShift is set.
     */
    protected boolean zoomLocked;
    protected float baseScale; // 缩放比例值
    protected GestureDetector gestureDetector;
    protected TouchEventCallback touchCallback;
    /**
     * Starts at 5dp and is then replaced by chartInfo.getPixelScale() (in setChartInfo and before
     * a default zoom) or by updateScaleStep; computeScaleX divides the viewport width by it to get
     * the visible candle count.
     */
    protected float pixelScale; // 单个蜡烛在X轴所占的像素

    /**
     * Passed to onChartModeChanged as the previous mode before renderChart overwrites it with the
     * new mode.
     */
    protected int lastChartMode = -1; // 上一次的图形类型
    /**
     * renderChart writes this before fillRenderParams runs, so resolveZoom sees the incoming type
     * here; it is also the type reported on double tap.
     */
    protected int lastChartType = -1; //图形类型常量

    /**
     * Holds the visible x range (in candles) from the last computeScaleX call, not a pixel width;
     * adjustMidX and computeZoomRange read it, so outside the default-zoom path they see the value
     * from an earlier render.
     */
    protected float candleWidth;
    /**
     * In both zoom branches of resolveZoom, a positive value overrides every other center choice.
     */
    protected float fixedMidX; //大于0走定点逻辑
    protected FrameLayout contentLayout; // batch_chart_fl_content匹配布局 圆型框用
    /**
     * When true, a fresh zoom keeps the current scale and visible center, and an indicator change
     * reuses lastMidX.
     */
    protected boolean isFixedRange;
    /**
     * Enables the range-mark focus that uses touchIndex.getRangeMark(), a three-element array
     * whose first and third entries are the start and end indices.
     */
    protected boolean isRangeMarked;
    /**
     * Extra-data count from the previous auto-zoom render; resolveZoom reads it before
     * saveRenderState replaces it, so the difference between the old and new counts shifts the
     * center.
     */
    protected int dataCountOffset = 0;
    protected UsCircleView circleView;
    /**
     * Mirrors the circle's state from updateCircleView; updateTrendLine hides the circle whenever
     * this is false.
     */
    protected boolean circleVisible = false;
    /**
     * Refreshed from ChartConfigViewModel.isReady() on each size change; together with
     * pendingRelayout it decides whether a height change is pushed to the group layout.
     */
    protected boolean isNeedResize = false;
    protected boolean isIndicatorTap = true; // 是否响应指标点击
    protected boolean isTapResponsive = true;//点击响应标志
    protected boolean isCrosshairMode = false;
    boolean pendingRelayout;
    int lastHeight;
    /**
     * Center chosen by the last resolveZoom, reused on an indicator change when the range is
     * fixed.
     */
    private float lastMidX;
    /**
     * Scaled x-axis width saved after each auto-zoom render; isLatestDataOutOfView measures the
     * last candle against it.
     */
    private float lastXAxisWidth;
    /**
     * Set when the indicator float view is touched so that the following single tap on an
     * indicator is swallowed once.
     */
    protected boolean skipNextTap;
    /**
     * Nonzero once the chart width or view width is known; prepareChart defers rendering while it
     * is zero.
     */
    private float viewPortWidth;

    /**
     * Runs once on the next onSizeChanged and is then cleared; reset also clears it.
     */
    private List<Runnable> pendingTasks;
    /**
     * Becomes true in setCurrentData; renderChart does nothing until then, which blocks indicator
     * updates that arrive before any data.
     */
    private boolean dataReady;
    private FloatViewCallback tradeCallback;
    /**
     * Finger-down state, tracked only during refresh updates; resolveZoom will not shift the
     * center to new bars while it is true.
     */
    protected boolean isTouching;
    /**
     * Computed in setCurrentData and pushed to the group layout; isTouchEnabled reports its
     * inverse.
     */
    private boolean touchDisabled;


    public BatchGraphicView(Context context) {
        super(context);
    }

    public BatchGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected FMShareCrossView getCrossView() {
        return shareCrossView;
    }

    /**
     * Inflates the chart layout, wires the gesture detector as this view's touch path, and
     * registers a config provider. The provider reads touchIndex at each call, so callers always
     * get the config of the latest render. circleView and shareCrossView are not created here but
     * in initChildViews, which must run before a render reaches updateCircleView.
     */
    @Override
    protected void initView() {
        super.initView();
        inflate(getContext(), R.layout.batch_us_chart, this);
        groupLayout = findViewById(R.id.main_chart);
        gestureDetector = new GestureDetector(getContext(), new GestureHandler());
        setOnTouchListener(this);
        baseScale = 1f;
        pixelScale = ChartUtils.dpToPx(5.0F);
        pendingTasks = new ArrayList<>();
        EventDispatcher.register(this, ViewModelProvider2.class, new ViewModelProvider2() {
            @Override
            public ChartConfig getChartConfig() {
                return touchIndex;
            }
        });
    }

    @Override
    public void setChartInfo(ChartData chartInfo) {
        super.setChartInfo(chartInfo);
        groupLayout.initCharts(chartInfo.getLayoutMode(), chartInfo.getIndicators());
        groupLayout.bindChartData(this.chartInfo);
        groupLayout.setOnDrawFinishListener(this);
        if (this.chartInfo.touchContext != null) {
            groupLayout.setOnTradeMutualListener(this.chartInfo.touchContext.tradeMultiListener);
            groupLayout.setChartAlertListener(this.chartInfo.touchContext.alertListener);
            tradeCallback = this.chartInfo.touchContext.floatViewCallback;
        }
        pixelScale = chartInfo.getPixelScale();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The comparison runs against this.touchIndex and currentData from the last render, because
     * the base fields are updated only inside renderChart. A change of chart type, chart mode or
     * layout type calls the onChartInit hook and clears the charts so that they are rebuilt.
     */
    public void setCurrentData(ChartViewModel data, ChartConfig touchIndex) {
        dataReady = true;

        if (this.touchIndex != null && currentData != null) {
            if (data.getChartType() != this.currentData.getChartType()
                    || touchIndex.getChartMode() != this.touchIndex.getChartMode()
                    || touchIndex.getLayoutType() != this.touchIndex.getLayoutType()) {
                onChartInit();
                groupLayout.clearCharts();
            }
        }
        isIndicatorTap = touchIndex.isIndicatorTapEnabled();
        isTapResponsive = touchIndex.isTapEnabled();
        // && binds tighter than ||, so touch is off for any of three cases. The first is a static
        // chart. The second is a classic chart whose type is a basic period or in group 200. The
        // third is an adjust-locked config with adjust type 501.
        touchDisabled = touchIndex.isStaticChart()
                || data.isClassicChart() && (PeriodTypeUtils.isPeriodBasic(data.getChartType()) || PeriodTypeUtils.isGroup200(data.getChartType()))
                || touchIndex.isAdjustLocked() && touchIndex.getAdjustType() == 501;
        groupLayout.setTouchEnable(!touchDisabled);
        prepareChart(data, touchIndex);
    }

    public boolean isTouchEnabled() {
        return !touchDisabled;
    }

    /**
     * The event is built up front so a deferred render still uses the data and config of this
     * call. A zero chart width means the main chart has not laid out yet. In that case the
     * viewport is prepared and rendering waits in runOnViewPortReady, which reads the width again
     * before rendering.
     */
    protected void prepareChart(final ChartViewModel data, final ChartConfig touchIndex) {
        final ChartUpdateEvent event = new ChartUpdateEvent(data, touchIndex);
        isIndicatorTap = touchIndex.isIndicatorTapEnabled();
        isTapResponsive = touchIndex.isTapEnabled();
        float viewPortWidth = groupLayout.getMainChartView().getViewPortHandler().getChartWidth();
        if (viewPortWidth != 0) {
            this.viewPortWidth = viewPortWidth;
        }
        if (this.viewPortWidth == 0) {
            groupLayout.getMainChartView().prepareViewPort();
            groupLayout.getMainChartView().runOnViewPortReady(new Runnable() {
                @Override
                public void run() {
                    BatchGraphicView.this.viewPortWidth = groupLayout.getMainChartView().getViewPortHandler().getChartWidth();
                    renderChart(event);
                }
            });
        } else {
            renderChart(event);
        }
    }

    /**
     * Does nothing before the first setCurrentData.
     */
    protected void renderChart(ChartUpdateEvent event) {
        if (!dataReady) {
            return;
        }

        ChartViewModel data = event.viewModel;
        ChartConfig touchIndex = event.config;
        // reset
        if (needsRefresh) {
            needsRefresh = false;
            groupLayout.resetScale();
        }
        groupLayout.setupChartInfo(touchIndex.getTimeZone());
        // Each callback looks up touchContext.indicatorClickListener at call time, so a listener
        // replaced after this render is still reached, and a missing one makes the click a no-op.
        groupLayout.setOnIndicatorClickListener(new IndicatorClickListener() {
            @Override
            public void onIndicatorClick(float xPx, float yPx, ChartIndicator indicatorType, int groupIndex) {
                if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null) {
                    chartInfo.touchContext.indicatorClickListener.onIndicatorClick(xPx, yPx, indicatorType, groupIndex);
                }
            }

            @Override
            public void onIndicatorAction(int groupIndex) {
                if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null) {
                    chartInfo.touchContext.indicatorClickListener.onIndicatorAction(groupIndex);
                }
            }

            @Override
            public void onIndicatorToggle(int groupIndex, boolean focus) {
                if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null) {
                    chartInfo.touchContext.indicatorClickListener.onIndicatorToggle(groupIndex, focus);
                }
            }

            @Override
            public void onSettingClick(int groupIndex, ChartIndicator indicator) {
                if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null) {
                    chartInfo.touchContext.indicatorClickListener.onSettingClick(groupIndex, indicator);
                }
            }

            @Override
            public void onEditClick(int groupIndex, ChartIndicator indicator) {
                if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null) {
                    chartInfo.touchContext.indicatorClickListener.onEditClick(groupIndex, indicator);
                }
            }

            @Override
            public void onRemoveClick(int groupIndex, ChartIndicator indicator) {
                if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null) {
                    chartInfo.touchContext.indicatorClickListener.onRemoveClick(groupIndex, indicator);
                }
            }
        });
        int currentChartType = data.getChartType();

        // The old mode is passed before lastChartMode is updated; this also refreshes the circle
        // view for the new config.
        onChartModeChanged(lastChartMode, touchIndex);
        lastChartMode = touchIndex.getChartMode();
        lastChartType = currentChartType;
        // 是否自动缩放
        fillRenderParams(event);
        super.setCurrentData(event.viewModel, event.config);
        // The trend line is drawn only when bit 0x10 of chartInfo.flags is set and the adjust
        // state is not locked.
        boolean showTrendLine = (this.chartInfo.flags & 0x10) != 0 && !touchIndex.isAdjustLocked();

        ChartAnalytics.AnalyticsTracker.track(chartInfo.getSourceType());
        groupLayout.render(event, showTrendLine, 4);
    }

    /**
     * Replaces the indicator set and re-renders with indicatorChanged set, so resolveZoom keeps
     * the current center instead of jumping to the latest bar. With null data, only the layout's
     * indicators change.
     */
    public void updateIndicatorList(List<ChartIndicator> indicators, ChartViewModel data, ChartConfig touchIndex) {
        this.groupLayout.setIndicators(indicators, false);
        if (data != null) {
            ChartUpdateEvent event = new ChartUpdateEvent(data, touchIndex);
            event.indicatorChanged = true;
            renderChart(event);
        }
    }

    /**
     * Swaps one indicator for another, with the same re-render rule as updateIndicatorList.
     */
    public void updateIndicatorPair(ChartIndicator curIndicators, ChartIndicator oldIndicator, ChartViewModel data, ChartConfig touchIndex) {
        this.groupLayout.replaceIndicator(curIndicators, oldIndicator);
        if (data != null) {
            ChartUpdateEvent event = new ChartUpdateEvent(data, touchIndex);
            event.indicatorChanged = true;
            renderChart(event);
        }
    }

    /**
     * Refreshes one indicator's settings, with the same re-render rule as updateIndicatorList.
     */
    public void updateIndicatorData(ChartIndicator curIndicators, ChartViewModel data, ChartConfig touchIndex) {
        this.groupLayout.updateIndicator(curIndicators);
        if (data != null) {
            ChartUpdateEvent event = new ChartUpdateEvent(data, touchIndex);
            event.indicatorChanged = true;
            renderChart(event);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        groupLayout.setSelectedIndex(selectedIndex);
    }

    /**
     * Written to both chartInfo and the main chart so that later renders and the current chart
     * agree.
     */
    public void setVisibleCount(int count) {
        chartInfo.setVisibleCount(count);
        groupLayout.getMainChartView().setVisibleCount(count);
    }

    /**
     * The auto-zoom path computes scale and center through resolveZoom and then saves width and
     * offset for the next render. Otherwise only the axis width and the current touch offset are
     * filled, and saved state keeps its earlier values. resetZoom is true only when the auto-zoom
     * path chose to reset.
     */
    private void fillRenderParams(ChartUpdateEvent event) {
        ChartConfig touchIndex = event.config;
        ChartViewModel data = event.viewModel;
        event.autoZoom = touchIndex.isAutoZoom();

        final boolean isPinch;
        if (touchIndex.isAutoZoom()) {
            isPinch = resolveZoom(event);
            saveRenderState(event);
        } else {
            isPinch = false;
            float offset = groupLayout.getMainChartView().getXTouchOffsetRangX();
            event.xAxisMaxWidth = (ChartCalc.toChartWidth(data.getXAisMaxWidth(ChartCalc.hasExtraData(touchIndex.getAdjustType()))));
            event.xTouchOffsetRange = (offset);
        }
        event.resetZoom = (isPinch);
    }

    /**
     * Overridable hook; this base version only refreshes the circle for the new config.
     */
    protected void onChartModeChanged(int oldChartMode, ChartConfig touchIndex) {
        updateCircleView(touchIndex);
    }

    private void updateCircleView(ChartConfig touchIndex) {
        // The circle shows only in a time-sharing chart mode with showCircle on.
        if (PeriodTypeUtils.isTimeSharing(touchIndex.getChartMode()) && touchIndex.isShowCircle()) {
            circleView.activate();
            this.circleVisible = true;
        } else {
            circleView.hide();
            this.circleVisible = false;
        }
    }

    /**
     * Also marks the next renderChart to reset the group scale once.
     */
    public void setScaleMidX(Float value) {
        this.needsRefresh = true;
        groupLayout.setScaleMidX(value);
    }

    private boolean resolveZoom(ChartUpdateEvent event) {
        ChartConfig touchIndex = event.config;
        ChartViewModel data = event.viewModel;
        event.focused = (false);
        // Focus (jump to a fresh view) is off while zoom is locked without forceFocus, in
        // crosshair mode, or when holding position. Example: zoomLocked true and forceFocus false
        // gives false; the same with forceFocus true and neither crosshair nor hold gives true.
        boolean isFocus = !((!touchIndex.isForceFocus() && zoomLocked) || isCrosshairMode || touchIndex.isHoldPosition());
        // A refresh of the same chart type never refocuses, so live updates keep the user's
        // viewport.
        if (touchIndex.isRefreshUpdate() && currentData != null && data.getChartType() == currentData.getChartType()) {
            isFocus = false;
        }
        Log.i("BatchGraphicViewDDD", "isFocus: " + isFocus);
        // 获取上一次的
        ChartViewModel prevData = currentData;
        BatchMainChart mainChartView = groupLayout.getMainChartView();
        // The current scale and touch offset are read before this render changes the chart.
        float preScale = mainChartView.getScaleX();
        float offset = mainChartView.getXTouchOffsetRangX();
        // 计算最大宽度
        float calcMaxWidth = ChartCalc.toChartWidth(data.getXAisMaxWidth(ChartCalc.hasExtraData(touchIndex.getAdjustType())))
                - ChartCalc.getExtraWidth();
        // 前一次的最大宽度， 和缩放
        float preXAxisMaxWidth;
        float preMidX = 0f;
        boolean isNeedResetZoom;
        // -1 when there is no previous data, so the first render counts as a type change.
        int preType = prevData == null ? -1 : prevData.getChartType();
        // Moving into or out of group 600 clears indicatorChanged, so such a switch is zoomed as a
        // new layout rather than as an indicator edit.
        if (PeriodTypeUtils.isGroup600(preType) && !PeriodTypeUtils.isGroup600(data.getChartType())) {
            event.indicatorChanged = (false);
        }

        if (PeriodTypeUtils.isGroup600(data.getChartType()) && !PeriodTypeUtils.isGroup600(preType)) {
            event.indicatorChanged = (false);
        }

        // In the focus branch, an indicator change keeps the current center, or lastMidX under a
        // fixed range. Otherwise the scale restarts at 1 and the center goes to the data's max x.
        // Either way the zoom is reset.
        if (isFocus) {
            if (event.indicatorChanged) {
                if (isFixedRange && lastMidX > 0) {
                    preMidX = lastMidX;
                } else {
                    preMidX = mainChartView.getVisibleCenterX();
                }
            } else {
                preScale = 1f;
                preMidX = data.getXAisMaxWidth(ChartCalc.hasExtraData(touchIndex.getAdjustType()));
            }
            preXAxisMaxWidth = 0;
            isNeedResetZoom = true;
        } else {
            // In the no-focus branch, the previous x range counts only for the same chart type; a
            // zero result (type change or empty range) forces a reset.
            preXAxisMaxWidth = data.getChartType() == preType ? mainChartView.getXRange() : 0;
            preMidX = mainChartView.getVisibleCenterX();
            isNeedResetZoom = preXAxisMaxWidth == 0;
        }
        // In this branch preXAxisMaxWidth is always nonzero, so the scale follows width growth.
        // Example: a previous range of 200 and a new width of 210 give scaleX 1.05 and addValue
        // 10.
        if (!isNeedResetZoom) {
            // 如果有以前的数据 去算一下scaleX, 无需reset缩放
            float scaleX = preScale;
            if (preXAxisMaxWidth != 0) {
                scaleX = calcMaxWidth / preXAxisMaxWidth;
            }
            //当前最大宽度-之前最大宽度
            float addValue = calcMaxWidth - preXAxisMaxWidth;
            Log.i("BatchGraphicViewDDD", "isNeedResetZoom为false: calcMaxWidth:" + calcMaxWidth +
                    "  preXAxisMaxWidth:" + preXAxisMaxWidth +
                    "  preScaleX:" + scaleX +
                    "  preMidX:" + preMidX);
            // The center follows new bars unless one of these holds: a refresh while zoom is
            // locked without forceShift, crosshair mode, hold position, a refresh while a finger
            // is down, or pause.
            if ((!touchIndex.isRefreshUpdate() || !zoomLocked || touchIndex.isForceShift())
                    && !this.isCrosshairMode
                    && !touchIndex.isHoldPosition()
                    && (!touchIndex.isRefreshUpdate() || !isTouching)
                    && !touchIndex.isPaused()) {
                // Example: preMidX 150, addValue 10, previous dataCountOffset 3, and 5 new extra
                // entries when extra data applies give 150 + 10 + (3 − 5) = 158.
                preMidX = preMidX + addValue
                        + (dataCountOffset - (ChartCalc.hasExtraData(event.config.getAdjustType()) ? data.getDataCountAddNumber() : 0));
                // At most one further adjustment applies: drag-adjust adds a shift distance
                // computed from the growth, append-after adds the extra count, and append-before
                // subtracts it.
                if (touchIndex.isDragAdjust()) {
                    preMidX += ChartCalc.calcShiftDistance(mainChartView, addValue);
                } else if (touchIndex.isAppendAfter()) {
                    preMidX += touchIndex.getExtraCount();
                } else if (touchIndex.isAppendBefore()) {
                    preMidX -= touchIndex.getExtraCount();
                }
            }

            // 遇到定焦 把定焦值赋予给preMidX
            if (fixedMidX > 0) {
                preMidX = fixedMidX;
            }
            Log.i("BatchGraphicViewDDD", "isNeedResetZoom为false: midX addValue  newMidX:" + preMidX);
            Log.i("BatchGraphicViewDDD", "isNeedResetZoom为false: scaleX: " + scaleX + "  midX:" + preMidX);
            // In the keep-zoom path, the config decides whether the viewport is forced back to
            // these values.
            event.setViewPort(scaleX, preMidX, touchIndex.isResetViewPort());
        } else {
            // A reset caused by an indicator change keeps the chart's scale and only moves the
            // center toward the range-mark end.
            if (event.indicatorChanged) {
                preMidX = adjustMidX(touchIndex, preMidX);
                event.setViewPort(mainChartView.getScaleX(), preMidX, true);
            } else {
                // Default zoom: the scale is taken relative to preScale, and maxScale is the width
                // divided by that scale, capped at 1445. edgeRange keeps half of it, at least 2
                // and at most the bar count (or the visible limit), off the edge. Example:
                // limitScale 120 and 300 bars give 120 − 60 = 60; with a visible limit of 20 it is
                // 120 − 20 = 100.
                pixelScale = chartInfo.getPixelScale();
                float calScale = computeScaleX(data, touchIndex, preScale);
                float maxScale = calcMaxWidth / calScale;
                float limitScale = Math.min(maxScale, 1445);
                int edgeCount = data.getXAisMaxWidth(ChartCalc.hasExtraData(touchIndex.getAdjustType()));

                float edgeRange = limitScale - (touchIndex.isLimitVisible() ? Math.max(2, Math.min(limitScale / 2, Math.min(edgeCount, touchIndex.getVisibleLimit()))) : Math.max(2, Math.min(limitScale / 2, edgeCount)));
                // Later rules override the default center. fixedMidX comes first. A three-entry
                // range mark wins next, then a two-entry focus range (its midpoint, e.g. [40, 60]
                // gives 50), then a fixed range (the current center). When none holds, a nonzero
                // line change type adds 3. Each focus case marks both the event and the config as
                // focused.
                preMidX = ChartCalc.getDefaultMidX(edgeCount, touchIndex, limitScale);
                if (fixedMidX > 0) {
                    preMidX = fixedMidX;
                }
                if (isRangeMarked && touchIndex.getRangeMark().length == 3) {
                    preMidX = adjustMidX(touchIndex, mainChartView.getVisibleCenterX());
                    event.focused = (true);
                    touchIndex.setFocused(true);
                } else if (touchIndex.getFocusRange() != null && touchIndex.getFocusRange().length == 2) {
                    preMidX = (touchIndex.getFocusRange()[1] + touchIndex.getFocusRange()[0]) / 2f;
                    event.focused = (true);
                    touchIndex.setFocused(true);
                } else if (isFixedRange) {
                    preMidX = mainChartView.getVisibleCenterX();
                    event.focused = (true);
                    touchIndex.setFocused(true);
                } else if (touchIndex.getLineChangeType() != 0) {
                    preMidX += 3;
                }
                // lastChartType already holds the incoming type here, so this adds 20 when the new
                // type is in group 600 or gaps are shown.
                preMidX = (PeriodTypeUtils.isGroup600(lastChartType) || touchIndex.isShowGap()) ? preMidX + 20 : preMidX;
                // The touch offset in this path comes from edgeRange, not from the chart's current
                // offset.
                offset = ChartCalc.getTouchOffset(edgeRange);
                event.setViewPort(calScale, preMidX, true);
                Log.i("BatchGraphicViewDDD", "focuse为true: scaleX: " + calScale + "  midX:" + preMidX);
            }
        }
        // Saved for the next indicator change under a fixed range.
        lastMidX = preMidX;
        // In paths that skip computeScaleX, candleWidth is the value left by an earlier render.
        event.zoomRange = (computeZoomRange(calcMaxWidth, candleWidth));
        event.xAxisMaxWidth = (ChartCalc.toChartWidth(data.getXAisMaxWidth(ChartCalc.hasExtraData(touchIndex.getAdjustType()))));
        event.xTouchOffsetRange = (offset);
        // The switching flag clears only on a non-indicator render; needReset always clears. The
        // return value becomes event.resetZoom.
        if (!event.indicatorChanged) {
            touchIndex.setSwitching(false);
        }
        touchIndex.setNeedReset(false);
        return isNeedResetZoom;
    }

    /**
     * With a three-entry range mark, the target center is endIndex − candleWidth/2 + 10. The
     * current center is kept when the end index is 0 or the target is within 5 of it. Example: end
     * 200 and candleWidth 60 give 180; a current center of 177 is kept, while 150 moves to 180.
     */
    private float adjustMidX(ChartConfig touchIndex, float currentMidX) {
        if (isRangeMarked && touchIndex.getRangeMark() != null && touchIndex.getRangeMark().length == 3) {
            int endIndex = touchIndex.getRangeMark()[2];
            float midX = (float) (endIndex - (candleWidth / 2) + 10);
            return !(endIndex == 0 || Math.abs((float) (midX - currentMidX)) < 5.0f) ? midX : currentMidX;
        }
        return currentMidX;
    }

    /**
     * Run only on the auto-zoom path after resolveZoom, so the next render compares against this
     * render's width and extra-entry count.
     */
    private void saveRenderState(ChartUpdateEvent event) {
        this.lastXAxisWidth = event.xAxisMaxWidth;
        this.dataCountOffset = ChartCalc.hasExtraData(event.config.getAdjustType()) ? event.viewModel.getDataCountAddNumber() : 0;
    }

    /**
     * Returns the new scale divided by currentScaleX, and stores the visible x range in
     * candleWidth as a side effect. The width used here adds 1445 to the max x, unlike
     * resolveZoom's width.
     */
    private float computeScaleX(final ChartViewModel data, final ChartConfig touchIndex, float currentScaleX) {
        final float viewPortWidth = this.viewPortWidth;
        float calcMaxWidth = data.getXAisMaxWidth(ChartCalc.hasExtraData(touchIndex.getAdjustType())) + 1445 - ChartCalc.getExtraWidth();
        float calculateScale;
        float xRange;
        float pixelWidth = data.getScreenPagerWidth(ChartCalc.hasExtraData(touchIndex.getAdjustType()));
        // Without a pager width (or when it is ignored), the scale follows pixels per candle.
        // Example: pixelScale 10, viewport 1000 and width 2000 give scale 20 and 100 visible
        // candles. A focus range of [40, 60] makes xRange 40 + 20 = 60 and a candidate scale of
        // 33.3, and the smaller value, 20, is kept.
        if (pixelWidth == 0 || touchIndex.isIgnorePagerWidth()) {
            calculateScale = (float) Math.max(1, pixelScale * calcMaxWidth / viewPortWidth);
            xRange = viewPortWidth / pixelScale;
            if (touchIndex.getFocusRange() != null && touchIndex.getFocusRange().length == 2) {
                xRange = 2 * xRange / 5;
                xRange += touchIndex.getFocusRange()[1] - touchIndex.getFocusRange()[0];
                float scale = (float) Math.max(1, calcMaxWidth / xRange);
                calculateScale = Math.min(calculateScale, scale);
            }
        } else {
            // A static chart with a pager width below 30 shows one candle fewer (20 becomes 19,
            // never below 1).
            if (touchIndex.isStaticChart() && pixelWidth < 30) {
                pixelWidth = Math.max(1, pixelWidth - 1);
            }
            calculateScale = (float) Math.max(1, calcMaxWidth / pixelWidth);
            xRange = pixelWidth;
        }

        float scaleX = groupLayout.getMainChartView().getScaleX();
        // The range-mark window is end − start + 15, clamped to 30..170, and its scale has a floor
        // of 25. Example: indices 100..120 give 35 and 2000/35 ≈ 57.1. A result within 3 of the
        // current scale snaps to it to avoid a small jump.
        if (isRangeMarked && touchIndex.getRangeMark().length == 3) {
            int windowSize = touchIndex.getRangeMark()[2] - touchIndex.getRangeMark()[0] + 15;
            if (windowSize < 30) {
                windowSize = 30;
            } else if (windowSize > 170) {
                windowSize = 170;
            }
            float rangeScale = calcMaxWidth / windowSize;

            rangeScale = Math.max(25, rangeScale);
            if (Math.abs(rangeScale - scaleX) < 3) {
                //微调缩放
                rangeScale = scaleX;
            }
            calculateScale = rangeScale;
            xRange = calcMaxWidth / calculateScale;
        } else if (isFixedRange) {
            calculateScale = scaleX;
            xRange = calcMaxWidth / calculateScale;
        }
        // 相对当前缩放的比例
        if (currentScaleX != 0) {
            calculateScale = calculateScale / currentScaleX;
        }
        candleWidth = xRange;
        return calculateScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewPortWidth = w;// 当前视图的宽度
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
        ChartConfigViewModel instance = ChartConfigViewModel.Factory.fromView(BatchGraphicView.this);
        if (instance != null) {
            isNeedResize = instance.isReady();
        }
        lastHeight = h;
        if ((isNeedResize || pendingRelayout) && h != oldh) {
            pendingRelayout = false;
            post(new Runnable() {
                @Override
                public void run() {
                    BatchGraphicView.this.groupLayout.onHeightChanged(h, true);
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        if (touchIndex != null && touchIndex.isRefreshUpdate() && rawEvent != null) {
            if (rawEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isTouching = true;
            } else if (rawEvent.getAction() == MotionEvent.ACTION_UP || rawEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                isTouching = false;
            }
        }
        gestureDetector.onTouchEvent(rawEvent);
        return false;
    }

    public void setGroupScale(float scale) {
        if (groupLayout != null) {
            groupLayout.setScale(scale);
        }
    }

    /**
     * Hands the raw screen Y to each sub group that has a chart view.
     */
    private void updateSubChartScale(final float rawY) {
        List<BatchSubChartGroupView> subChartGroupViews = groupLayout.getSubChartGroupViewList();
        for (BatchSubChartGroupView groupView : subChartGroupViews) {
            if (groupView != null && groupView.chartView != null) {
                groupView.onIndicatorTap(rawY);
            }
        }
    }

    private void onDoubleTapAction() {
        if (chartInfo.touchContext != null && chartInfo.touchContext.clickListener != null) {
            chartInfo.touchContext.clickListener.onClick(lastChartType, 1);
        }
    }

    /**
     * y is made relative to the group layout before the hit test. The result is true when an
     * export is under the point, and then the gesture listener receives it with the event's x and
     * raw Y. Without a config, nothing is hit.
     */
    public boolean handleTouchAt(float x, float y, final ChartTouchContext context, final MotionEvent e) {
        if (touchIndex == null) {
            return false;
        }
        float offsetY = y - groupLayout.getTop();
        ChartExport export = groupLayout.findExport(x, offsetY, ChartCalc.getPointWidth(touchIndex.getAdjustType()));
        if (export != null) {
            if (export.getMarker() != null && !(export.getMarker() instanceof MiniBuySellMarker)) {
                // The tip point returned by the export is changed in place into window
                // coordinates, using the layout's window location plus its tips offset.
                MPPointF tips = export.getTipsPoint();
                if (tips != null) {
                    int[] location = new int[2];
                    groupLayout.getLocationInWindow(location);
                    tips.x += location[0];
                    tips.y = tips.y + location[1] + groupLayout.getTipsOffsetY();
                }
                if (export.getMarker() instanceof MiniBuySellMarker) {
                    if (this.shareCrossView != null) {
                        this.shareCrossView.removeCallbacks(hideCrossRunnable);
                        float heightOffset = groupLayout.getMainChartView().getViewPortHandler().contentWidth();
                        float widthOffset = groupLayout.getMainChartView().getViewPortHandler().contentHeight();
                        shareCrossView.setTradeMarker((MiniBuySellMarker) export.getMarker(), null, heightOffset, widthOffset);
                        this.shareCrossView.postDelayed(hideCrossRunnable, 3000L);
                    }
                } else {
                    if (context.gestureListener != null) {
                        context.gestureListener.onChartClick(export, e.getX(), e.getRawY());
                    }
                }
            } else {
                if (context.gestureListener != null) {
                    context.gestureListener.onChartClick(export, e.getX(), e.getRawY());
                }
            }
        }
        return export == null ? false : true;
    }


    /**
     * A single Runnable instance, so it can be removed from shareCrossView's queue before being
     * posted again.
     */
    private Runnable hideCrossRunnable = new Runnable() {
        @Override
        public void run() {
            hideShareCross();
        }
    };

    protected void hideShareCross() {
        if (shareCrossView != null) {
            shareCrossView.dismissCross();
        }
    }

    /**
     * With show, the groups' labels go back to the values of the last drawn bar; without, the
     * trade marker tip of the default view is taken away while the cross is in use.
     */
    protected void showDefaultInfo(boolean show) {
        if (show) {
            groupLayout.updateSeriesSecondary(Integer.MIN_VALUE, currentData, touchIndex);
        } else if (shareCrossView != null) {
            shareCrossView.dismissCross();
        }
    }

    public BatchMainChart getMainChartView() {
        return groupLayout.getMainChartView();
    }

    public void setGroupEnabled(boolean enabled) {
        if (groupLayout != null) {
            groupLayout.setGroupEnabled(enabled);
        }
    }

    public void setGroupHighlight(boolean highlight) {
        if (groupLayout != null) {
            groupLayout.setGroupHighlight(highlight);
        }
    }

    /**
     * Null until the group layout exists.
     */
    public BaseCombinedChartView getCombinedChartView() {
        if (groupLayout != null) {
            return groupLayout.getCombinedChartView();
        }
        return null;
    }

    /**
     * Needs initChildViews to have run, because circleView is released without a null check.
     */
    public void reset() {
        groupLayout.release();
        circleView.release();
        pendingTasks.clear();
    }

    /**
     * 计算缩放的极值
     */
    private float[] computeZoomRange(float dataCount, float itemCount) {
        // Example: dataCount 2000 and itemCount 100 give a minimum of 2000/500 = 4 and a maximum
        // of 200.
        float[] range = new float[2];
        range[0] = computeMinScale(dataCount, itemCount);
        range[1] = dataCount / 10;
        return range;
    }

    /**
     * 计算最小缩放比例
     */
    private float computeMinScale(float dataCount, float pagerSize) {
        // The divisor is pagerSize bounded to 500..1445, and the result is at least 1. Example:
        // pagerSize 2000 and dataCount 1000 give 1000/1445 ≈ 0.69, raised to 1.
        float minScale = Math.max(500, pagerSize);
        minScale = dataCount / Math.min(minScale, 1445);
        minScale = Math.max(minScale, 1);
        return minScale;
    }

    public BatchMainChartGroupView getMainChart() {
        return groupLayout.getMainGroupChartView();
    }

    public List<BatchSubChartGroupView> getSubGroupChartList() {
        return groupLayout.getSubChartGroupViewList();
    }

    /**
     * A touch on the float view sets skipNextTap so that the tap which hit the float view is not
     * also treated as an indicator tap; a click dismisses through the trade callback, if one
     * exists.
     */
    private final IndicatorFloatView.FloatActionListener floatViewListener = new IndicatorFloatView.FloatActionListener() {
        @Override
        public void onFloatTouched() {
            skipNextTap = true;
        }

        @Override
        public void onFloatClick() {
            if (tradeCallback != null) {
                tradeCallback.onDismiss();
            }
        }
    };

    /**
     * Registers the float listener after the first layout and then removes itself, so it runs once
     * for each setChartInfo call rather than on every layout pass.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            EventDispatcher.register(BatchGraphicView.this, IndicatorFloatView.FloatActionListener.class, floatViewListener);
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Earlier instances are removed first so that repeated calls do not stack circle or cross
     * views in the content layout.
     */
    protected void initChildViews() {
        contentLayout = findViewById(R.id.batch_chart_fl_content);
        if (circleView != null) {
            contentLayout.removeView(circleView);
        }
        if (shareCrossView != null) {
            contentLayout.removeView(shareCrossView);
        }
        circleView = new UsCircleView(getContext());
        contentLayout.addView(circleView);
        shareCrossView = new FMShareCrossView(getContext());
        shareCrossView.setMarkerLayout(ChartUtils.dpToPx(2f), ChartUtils.dpToPx(8f), ChartUtils.dpToPx(12f), ChartUtils.dpToPx(8f),
                ChartUtils.dpToPx(34f), ChartUtils.dpToPx(12f), ChartUtils.dpToPx(11f), ChartUtils.dpToPx(10f));

        shareCrossView.setTopMargin(ChartUtils.dpToPx(12f));
        shareCrossView.setIsFromShare(false);
        contentLayout.addView(shareCrossView);
    }

    @Override
    public void onDrawFinish(float yPx, float xPx) {
        updateTrendLine(xPx);
    }

    /**
     * Colour comes from the line data set labelled "trend_line" when present, otherwise from the
     * palette's trend line colour. The circle is hidden whenever no point is found.
     */
    protected void updateTrendLine(float xAxis) {
        if (!circleVisible) {
            circleView.hide();
            return;
        }
        MPPointD rtn = findPriceMarker(xAxis);
        if (rtn != null) {
            boolean colorSet = false;
            LineData lineData = getMainChartView().getLineData();
            if (lineData != null && ListUtils.isNotEmpty(lineData.getDataSets())) {
                for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet : lineData.getDataSets()) {
                    if ("trend_line".equals(dataSet.getLabel())) {
                        circleView.setColor(dataSet.getColor(), true);
                        colorSet = true;
                        break;
                    }
                }
            }
            if (!colorSet) {
                ChartStyle.ColorPalette palette = chartConfig.getColorPalette();
                circleView.setColor(palette.trendLineColor.value.intValue(), true);
            }
            circleView.setPoint(rtn);
            circleView.show();
        } else {
            circleView.hide();
        }
    }

    /**
     * Returns the pixel position of the last price entry, shifted by the main group's top into
     * group layout coordinates. It returns null when data, config or chart is missing, when
     * showCircle is off, when there are no price entries, or when index is below the last entry's
     * x.
     */
    private MPPointD findPriceMarker(float index) {
        if (currentData == null || touchIndex == null) {
            return null;
        }
        BatchMainChart batchMainChart = groupLayout.getMainChartView();
        if (batchMainChart == null) {
            return null;
        }
        if (!touchIndex.isShowCircle()) {
            return null;
        }
        List<Entry> enable = this.currentData.getPriceEntryList();

        if (ListUtils.isEmpty(enable)) {
            return null;
        }
        Entry lastEntry = enable.get(enable.size() - 1);
        if (index < lastEntry.getX()) {
            return null;
        }
        YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
        MPPointD point = batchMainChart.getTransformer(axisDependency).getPixelForValues(lastEntry.getX(), lastEntry.getY());
        point.y += groupLayout.getMainGroupChartView().getTop();
        return point;
    }

    /**
     * True when the last candle lies before lastXAxisWidth − dataCountOffset − 1 and the chart's
     * latest visible max x has reached it. Example: width 300 and offset 5 give a threshold of
     * 294; a last x of 290 with a visible max of 295 returns true.
     */
    public boolean isLatestDataOutOfView() {
        BatchMainChart chart = groupLayout.getMainChartView();
        if (chart == null || currentData == null) {
            return false;
        }
        List<CandleEntry> items = this.currentData.getCandleEntry();
        if (ListUtils.isNullOrEmpty(items)) {
            return false;
        }
        float lastEntryX = items.get(items.size() - 1).getX();
        return !(lastEntryX >= lastXAxisWidth - dataCountOffset - 1) && !(chart.getLatestVisibleMaxX() < lastEntryX);
    }

    public boolean isDataOutOfView() {
        return isLatestDataOutOfView();
    }

    /**
     * Overridable gate checked before single and double taps are handled.
     */
    protected boolean canHandleTap() {
        return true;
    }

    /**
     * Converts a span into pixels per candle and stores it in pixelScale. Example: viewport 1000
     * and a span of 20..120 give 100 candles, so 10 px. It falls back to the current pixelScale
     * when the width is 0, there is no data, or the rounded count is outside 0..100000.
     */
    protected float updateScaleStep(float start, float end) {
        float unScale = viewPortWidth;// 当前视图的宽度
        float step = Math.abs(end - start);
        int preCount = Math.round(step);
        if (unScale == 0 || currentData == null || !ChartMath.isInRange(preCount, 0f, 100000f)) {
            return pixelScale;
        }
        step = unScale / preCount;
        pixelScale = step;
        return step;
    }

    public void addOverlay(ChartOverlay overlay) {
        if (groupLayout != null && groupLayout.getMainChartView() != null) {
            groupLayout.getMainChartView().addOverlay(overlay);
        }
    }

    public void removeOverlay(ChartOverlay overlay) {
        if (groupLayout != null && groupLayout.getMainChartView() != null) {
            groupLayout.getMainChartView().removeOverlay(overlay);
        }
    }

    /**
     * Empty hook, called just before charts are cleared on a chart type, mode or layout change.
     */
    protected void onChartInit() {
    }

    /**
     * Receives single taps that hit no export while crosshair mode is on.
     */
    public interface TouchEventCallback {
        void onRawTouch(MotionEvent ev);
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            BatchMainChartGroupView mainGroupChartView = groupLayout.getMainGroupChartView();
            if (mainGroupChartView != null) {
                if (mainGroupChartView.isHighlighting()) {
                    return super.onDoubleTap(e);
                }
            }
            if (canHandleTap()) {
                onDoubleTapAction();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (BatchGraphicView.this.chartInfo.touchContext == null) {
                return false;
            }
            if (!canHandleTap()) {
                return false;
            }
            final float x = e.getX();
            final float y = e.getY() + BatchGraphicView.this.getScrollY();
            if (groupLayout.findIndicatorIndex(x, y) == Integer.MIN_VALUE) {
                boolean tappedChartScope = handleTouchAt(x, y, BatchGraphicView.this.chartInfo.touchContext, e);
                boolean hasBaseLine = groupLayout.handleTap(x, y);
                if (!tappedChartScope && !hasBaseLine) {
                    hideShareCross();
                    boolean yes = groupLayout.getMainGroupChartView().isInPanel(x, y - groupLayout.getMainGroupChartView().getTop());
                    groupLayout.setGroupEnabled(!yes);
                }
                if (!tappedChartScope && isCrosshairMode) {
                    touchCallback.onRawTouch(e);
                }
                return false;
            }
            // 指标tab
            if (!isTapResponsive) {
                return false;
            }
            if (skipNextTap) {
                skipNextTap = false;
                return false;
            }
            ChartIndicator indicator = groupLayout.findIndicator(x, y);
            if (indicator != null && chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.floatViewCallback != null) {
                if (isIndicatorTap) {
                    chartInfo.touchContext.floatViewCallback.onSwitchIndicator(indicator);
                } else {
                    // 按下手势的Y轴坐标
                    updateSubChartScale(e.getRawY());
                }
            }
            return false;
        }
    }
}
