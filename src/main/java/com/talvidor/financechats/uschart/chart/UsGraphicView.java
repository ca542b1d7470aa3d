/*
 * Hosts a stack of stock chart panels and turns each incoming view model and config into a zoom
 * setup (scale, centre x, scale range, max width, touch offset) that the chart adapter then draws.
 * Data flows from onDataChanged to updateChart, which waits for a layout pass while the content
 * width is still zero, then to renderChart, which refreshes state, runs updateZoomScaleData
 * (isFocusedZoom and calcCandleWidth) and passes the filled UsChartLoadData to applyChartData and
 * the adapter. The last order, chart type, appended count, total width, centre and scale are kept
 * between loads so the next load can shift or restore the view. After each draw, onDrawFinish
 * places the latest-point dot and the jump-to-time label. Touches go through a GestureDetector to
 * find the tapped panel, data point or indicator.
 */
package com.talvidor.financechats.uschart.chart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.R;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.TradeMarkerHelper;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.chart.share.mini.render.FMShareCrossView;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.listener.ChartDataListener;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.UsChartAdapter;
import com.talvidor.financechats.uschart.listener.ChartActionListener;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.model.UsChartLoadData;
import com.talvidor.financechats.uschart.painting.ViewModelProvider2;
import com.talvidor.financechats.uschart.view.UsChartGroupView;
import com.talvidor.financechats.uschart.view.UsMainChartGroupView;
import com.talvidor.financechats.uschart.view.UsSubChartGroupView;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.v3.listener.FloatViewCallback;
import com.talvidor.financechats.views.UsCircleView;
import com.talvidor.financechats.views.indicator.IndicatorFloatView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * 图形控件表现
 */

public class UsGraphicView extends BaseAbsUsGraphicView implements View.OnTouchListener, ChartDataListener, ChartActionListener {

    /**
     * Owns the main and sub chart groups; most public setters here just delegate to it.
     */
    protected UsChartAdapter chartAdapter;
    protected FrameLayout contentLayout;
    /**
     * Dot drawn at the last trend point; setTrendLineState and updateLatestLine show or hide it.
     */
    protected UsCircleView circleView;
    /**
     * Set by setTrendLineState and read by updateLatestLine to decide whether the dot may be
     * shown.
     */
    protected boolean trendLineActive;
    /**
     * Shows the jump-to-time label and trade-marker popups; refreshShareCross dismisses it.
     */
    protected FMShareCrossView shareCrossView;
    protected GestureDetector gestureDetector;
    /**
     * Pixel width per candle. initView sets it from 5dp, bindData and the reset branch of
     * isFocusedZoom replace it with chartData.getPixelScale(), and calcScaleWidth can recompute
     * it.
     */
    protected float defaultCandleWidth;
    protected float defaultScale;
    /**
     * True only when a highlight label exists, the highlight range has at least two entries, its
     * first entry is not Integer.MAX_VALUE and its first two entries differ; set in renderChart.
     */
    protected boolean hasSpecialRange;
    /**
     * When greater than zero it replaces the computed centre in both zoom branches of
     * isFocusedZoom.
     */
    protected float pendingMidX;
    /**
     * True whenever the config carries a non-empty highlight label; it makes the reset path keep
     * the current centre and scale.
     */
    protected boolean hasMarkers;
    /**
     * One-shot flag set when the indicator float view is touched, so the next tap on a chart panel
     * is swallowed instead of switching indicators.
     */
    protected boolean skipNextTap;
    /**
     * Only tracked in incremental-update mode; while a finger is down, isFocusedZoom does not move
     * the centre for newly added data.
     */
    protected boolean touchActive;
    /**
     * Holds the visible x span (screenPagerWidth) worked out by the last calcCandleWidth; used for
     * the highlight centre offset and the minimum scale.
     */
    protected float candleWidth;
    protected long lastTimestamp;
    /**
     * Appended-data count from the previous load, stored by saveDataState; isFocusedZoom uses it
     * to correct the centre shift and hasMoreData uses it for its end threshold.
     */
    protected int dataCountAddNumber;
    protected int pendingIndex;
    /**
     * Actions queued until the next onSizeChanged, which runs them once and clears the list.
     */
    private List<Runnable> pendingActions;
    /**
     * Centre and scale from the last isFocusedZoom call, restored when the config asks to keep the
     * last position.
     */
    private float savedMidX;
    private float savedScaleX;

    /**
     * Set by resetChart so that the next renderChart clears the charts exactly once.
     */
    protected boolean needsReset = false;
    /**
     * Both start at -1, so the first render sees a change and calls onChartReset unless the config
     * order and chart type are also -1.
     */
    protected int lastOrder = -1;
    protected int lastChartType = -1;
    /**
     * Cleared on a jump; while false and a jump is active, onDrawFinish shows the label at the
     * jump index.
     */
    protected boolean zoomPending = false;
    /**
     * Read by isFocusedZoom: while false, a fresh focus zoom is allowed even without a reset
     * request.
     */
    protected boolean firstLoadDone = false;
    protected boolean zoomLocked = false;
    /**
     * Taken from config.isIndicatorClickEnabled(); on a panel tap it picks between switching the
     * indicator and rescaling the sub charts.
     */
    protected boolean useDrillDown = true;
    /**
     * Both are cleared whenever a jump-to-time load is rendered.
     */
    protected volatile boolean isDataPending = false;
    protected volatile boolean isIndexPending = false;

    // 图表的宽度
    private float chartWidth;
    // 上一次K线的总宽度
    private float lastWidth;
    /**
     * Callback from the bound touch context; the float view's click uses it to dismiss.
     */
    private FloatViewCallback dataListener;

    public UsGraphicView(Context context) {
        super(context);
    }

    public UsGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected FMShareCrossView getCrossView() {
        return shareCrossView;
    }

    /**
     * Dismisses the cross view; posted 3 seconds after a buy/sell marker tap and removed before
     * each repost, so only the newest tap's timer stays pending.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            refreshShareCross();
        }
    };

    @Override
    protected void initView() {
        super.initView();
        // Inflates the root layout into this view; the adapter is then built over its chart list
        // container.
        inflate(getContext(), R.layout.us_chart_root, this);
        LinearLayout chartList = findViewById(R.id.chart_us_chart_list);
        chartAdapter = new UsChartAdapter(getContext(), chartList);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        // onTouch feeds the gesture detector and returns false, so scrolling and outer handlers
        // still receive the event.
        setOnTouchListener(this);
        defaultScale = 1f;
        defaultCandleWidth = ChartUtils.dp2px(5f);
        pendingActions = new ArrayList<>();
        // Distances are converted from dp by screen density, e.g. at density 3 the overscroll is
        // 600 px and the overfling is 240 px.
        int headerHeight = (int) (getResources().getDisplayMetrics().density * 200);
        int maxPull = (int) (getResources().getDisplayMetrics().density * 80);
        setOverScrollDistance(headerHeight);
        setOverFlingDistance(maxPull);
        // Lets other components fetch the current config (quoteListener) through EventDispatcher,
        // keyed by this view.
        EventDispatcher.register(this, ViewModelProvider2.class, new ViewModelProvider2() {
            @Override
            public ChartConfig getChartConfig() {
                return quoteListener;
            }
        });
    }

    @Override
    public void bindData(ChartData chartData) {
        // The base class binds first; after that the candle width from the bound data replaces the
        // 5dp default set in initView.
        super.bindData(chartData);
        EventDispatcher.register(this, IndicatorFloatView.FloatActionListener.class, indicatorListener);
        defaultCandleWidth = chartData.getPixelScale();
        chartAdapter.setup(chartData, this);
        // Without this listener onDrawFinish never runs, and the latest-point dot and jump label
        // are never placed.
        chartAdapter.getMainChart().setOnDrawFinishListener(this);
        // The touch context is optional; without it no trade, alert or float callbacks are wired.
        if (chartData.touchContext != null) {
            chartAdapter.setChartCallback(chartData.touchContext.tradeMultiListener);
            chartAdapter.setIndicatorCallback(chartData.touchContext.alertListener);
            dataListener = chartData.touchContext.floatViewCallback;
        }
    }

    /**
     * Ignores updates until the adapter has chart groups; a zoom reset or a change of charts first
     * resets every chart, and then the model is rendered through updateChart.
     */
    public void onDataChanged(final ClassicChartViewModel chartModel, final ChartConfig config) {
        List<UsChartGroupView> chartGroups = chartAdapter.getChartGroups();
        if (ListUtils.isEmpty(chartGroups)) {
            return;
        }

        useDrillDown = config.isIndicatorClickEnabled();
        if (config.isResetZoom() || config.isChartsChanged()) {
            chartAdapter.resetCharts();
        }
        updateChart(chartModel, config);
    }

    protected void updateChart(final ClassicChartViewModel chartModel, final ChartConfig config) {
        final UsChartLoadData data = new UsChartLoadData(chartModel, config);
        useDrillDown = config.isIndicatorClickEnabled();
        data.keepZoom = config.isKeepZoom();
        // The cached width is only replaced by a non-zero content width, so a width learned
        // earlier (for example in onSizeChanged) survives a content width of zero.
        float offset = chartAdapter.getMainChart().getViewPortHandler().contentWidth();
        if (offset != 0.0F) {
            chartWidth = offset;
        }
        // If no width is known yet, a layout pass is forced and rendering waits for it, because
        // calcCandleWidth divides by chartWidth.
        if (chartWidth == 0.0F) {
            chartAdapter.getMainChart().prepareLayout();
            chartAdapter.getMainChart().runAfterLayout(new Runnable() {
                @Override
                public void run() {
                    chartWidth = chartAdapter.getMainChart().getViewPortHandler().contentWidth();
                    renderChart(data);
                }
            });
        } else {
            renderChart(data);
        }
    }

    // 最终渲染K线
    protected void renderChart(final UsChartLoadData chartLoadData) {
        // Does nothing until the base class has chartEvents.
        if (chartEvents == null) return;

        ClassicChartViewModel data = chartLoadData.viewModel;
        ChartConfig config = chartLoadData.config;

        // 判断是否有重要的日期点
        hasSpecialRange = (hasMarkers = !TextUtils.isEmpty(config.getHighlightLabel())) && config.getHighlightRange() != null
                && config.getHighlightRange().length > 1 && config.getHighlightRange()[0] != Integer.MAX_VALUE
                && config.getHighlightRange()[0] != config.getHighlightRange()[1];
        if (config.getHighlightRange() != null && config.getHighlightRange().length > 1) {
            int statsStart = config.getHighlightRange()[0];
        }

        // 清空数据
        if (needsReset) {
            chartAdapter.clearCharts();
        }
        needsReset = false;

        // 更新趋势线状态
        onOrderChanged(lastOrder, config);
        // 如果切换了周期callback
        if (lastOrder != config.getOrder() || lastChartType != data.getChartType()) {
            onChartReset();
        }
        lastOrder = config.getOrder();
        lastChartType = data.getChartType();

        // 跳转到指定时间,重置状态
        if (config.isJumpToTime()) {
            zoomPending = false;
            firstLoadDone = false;
            isDataPending = false;
            isIndexPending = false;
            config.setJumpIndex(getIndexForTime(config, chartLoadData.viewModel, config.getJumpTime(), chartLoadData.config.getTimeZone()));
        }
        // 更新图标视图的显示
        updateZoomScaleData(chartLoadData);
        super.applyChartData(chartLoadData.viewModel, chartLoadData.config);
        chartAdapter.setLoadData(chartLoadData);
    }

    /**
     * Maps a time in seconds to a candle index. It returns -1 for a non-positive time or an empty
     * model, clamps to the first or last index when outside the data, and otherwise searches for
     * the nearest candle using the chart type's interval. If the nearest candle is more than one
     * interval away and earlier than the target, the next candle is used. Example: gap 60000 ms,
     * nearest candle 90000 ms before the target gives not matched and index + 1. An index outside
     * the data is returned unchanged.
     */
    public int getIndexForTime(ChartConfig config, ClassicChartViewModel chartModel, long time, TimeZone timeZone) {
        if (time <= 0) return -1;
        long targetMs = time * 1000;
        if (chartModel == null || chartModel.getOriginData() == null || chartModel.getOriginData().isEmpty())
            return -1;
        long minTime = chartModel.getOriginData().get(0).getDate().getTime();
        int dataSize = chartModel.getOriginData().size();
        long maxTime = chartModel.getOriginData().get(dataSize - 1).getDate().getTime();
        int midIndex = dataSize / 2;
        if (targetMs <= minTime) return 0;
        if (targetMs >= maxTime) return dataSize - 1;

        long gap = TradeMarkerHelper.getIntervalMillis(chartModel.getChartType());
        int index = TradeMarkerHelper.findNearestIndex(chartModel.getOriginData(), gap, 0, midIndex, chartModel.getOriginData().size() - 1, targetMs, timeZone);
        if (index >= 0 && index < dataSize) {
            long nearTime = chartModel.getOriginData().get(index).getDate().getTime();
            boolean match = Math.abs(nearTime - targetMs) <= gap;
            // The matched flag is only written when the search yields an index inside the data.
            config.setJumpMatched(match);
            if (!match && nearTime < targetMs && index < dataSize - 1) {
                index += 1;
            }
        }
        return index;
    }

    /**
     * Uses the index as the x value and the candle value as y, then raises the label 18dp above
     * that pixel; the text is the formatted date or a fixed resource string, depending on
     * isShowDate.
     */
    private void showCrossAt(ClassicChartViewModel model, int i) {
        if (i < 0 || model == null) return;
        ChartExport export = model.getOriginData().get(i);
        float cx = i;
        MPPointD posXY = getChartAdapter().getMainChart().getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(cx), export.getValue());
        if (shareCrossView != null) {
            String dateText = quoteListener.isShowDate()
                    ? DateUtils2.getInstance().formatDateTime(export.getDate(), quoteListener.getTimeZone())
                    : getContext().getString(R.string.Chart_Designated_Range_1009);
            shareCrossView.showCrossLabel((float) posXY.x, (float) posXY.y - Utils.convertDpToPixel(18f), dateText);
        }
    }

    // 计算缩放比例和中点
    private void updateZoomScaleData(UsChartLoadData chartLoadData) {
        BaseUsCombinedChartView mainChart = chartAdapter.getMainChart();
        if (chartEvents == null || mainChart == null) return;

        ChartConfig config = chartLoadData.config;
        ClassicChartViewModel data = chartLoadData.viewModel;
        boolean needsReload = false;

        chartLoadData.autoZoom = config.isAutoZoom();
        if (config.isAutoZoom()) {
            needsReload = isFocusedZoom(chartLoadData);
            // 保存上一个值
            saveDataState(chartLoadData);
        } else {
            float lastOffset = mainChart.getXTouchOffsetRangX();
            chartLoadData.maxWidth = ChartCalc.toChartWidth((float) data.getXAisMaxWidth());
            chartLoadData.touchOffsetRangeX = lastOffset;
        }
        // Stays false in manual mode, so only auto zoom can ask for a zoom reset.
        chartLoadData.resetZoom = needsReload;
    }

    /**
     * Hook for subclasses; the base version only refreshes the trend-line state.
     */
    protected void onOrderChanged(int order, ChartConfig config) {
        setTrendLineState(config);
    }

    /**
     * The dot is enabled only when the order supports a trend line and the latest point is to be
     * shown.
     */
    private void setTrendLineState(ChartConfig config) {
        if (ChartStyle.isTrendSupported(config.getOrder()) && config.isShowLatestPoint()) {
            circleView.activate();
            trendLineActive = true;
        } else {
            circleView.hide();
            trendLineActive = false;
        }
    }

    // 手动重置图表
    public void resetChart() {
        // The adapter resets at once; clearing the charts waits for the next renderChart.
        needsReset = true;
        chartAdapter.reset();
    }

    /**
     * Decides whether the zoom is rebuilt (reset) or carried over, fills the load data's scale,
     * centre, scale range, max width and touch offset, and returns true for a reset.
     */
    private boolean isFocusedZoom(UsChartLoadData chartLoadData) {
        // 分别获取当前和将要设置的K线数据
        ChartConfig config = chartLoadData.config;
        ClassicChartViewModel data = chartLoadData.viewModel;
        // The model currently held by the view serves as the old data that the incoming model is
        // compared with.
        ClassicChartViewModel oldData = chartModel;
        int oldType = chartModel == null ? -1 : chartModel.getChartType();

        // 判断是否需要重新聚焦缩放
        boolean needsZoom = !(!config.isResetZoom() && firstLoadDone || zoomLocked || config.isLockZoom());
        // An incremental update of the same chart type never refocuses.
        if (config.isIncrementalUpdate() && oldData != null && data.getChartType() == oldType) {
            needsZoom = false;
        }

        // Moving into or out of time-sharing drops keepZoom, since the old centre does not carry
        // over between the two kinds of chart.
        if (PeriodTypeUtils.isTimeSharing(oldType) && !PeriodTypeUtils.isTimeSharing(data.getChartType())) {
            chartLoadData.keepZoom = false;
        }
        if (PeriodTypeUtils.isTimeSharing(data.getChartType()) && !PeriodTypeUtils.isTimeSharing(oldType)) {
            chartLoadData.keepZoom = false;
        }
        Log.i("FullUsChartTag", "isFocus: " + needsZoom);
        UsMainChart usChart = chartAdapter.getMainChart();
        float prevScale = usChart.getScaleX();
        float xTouchOffsetRangX = usChart.getXTouchOffsetRangX();
        // Width of the incoming data in chart units, minus the extra width.
        float targetWidth = ChartCalc.toChartWidth((float) data.getXAisMaxWidth()) - ChartCalc.getExtraWidth();
        Log.i("FullUsChartTag", "currentMaxWidth: " + targetWidth + "   dataSize:" + data.getXAisMaxWidth());
        if (PeriodTypeUtils.isTimeSharing(oldType) && !PeriodTypeUtils.isTimeSharing(data.getChartType())) {
            chartLoadData.keepZoom = false;
        }
        float prevXAxisMaxWidth;
        float targetAlpha;
        boolean isNeedResetZoom;
        // Sets the previous width to 0 so the reset path below runs; the centre is kept only with
        // keepZoom and no highlight range, and otherwise it goes to the data's end with scale 1.
        if (needsZoom) {
            // 保持当前的中点
            if (chartLoadData.keepZoom && !hasSpecialRange) {
                targetAlpha = usChart.getCenterX();
            } else {
                prevScale = 1f;
                targetAlpha = data.getXAisMaxWidth();
            }
            prevXAxisMaxWidth = 0.0f;
            isNeedResetZoom = true;
        } else {
            // Only the same chart type reuses the current x range as the previous width; a zero
            // width sends the call to the reset path.
            if (data.getChartType() == oldType) {
                prevXAxisMaxWidth = usChart.getXRange();
            } else {
                prevXAxisMaxWidth = 0.0f;
            }
            targetAlpha = usChart.getCenterX();
            isNeedResetZoom = prevXAxisMaxWidth == 0;
            Log.i("FullUsChartTag", "focus为false: isNeedResetZoom:" + isNeedResetZoom + "  preXAxisMaxWidth:" + prevXAxisMaxWidth + "  preMidX:" + targetAlpha);
        }
        if (!isNeedResetZoom) {
            // Scales by the growth of the data so that the same span stays visible, e.g. previous
            // width 1000 and new width 1050 give 1.05.
            if (prevXAxisMaxWidth != 0.0f) prevScale = targetWidth / prevXAxisMaxWidth;
            Log.i("FullUsChartTag", "preMidX :" + targetAlpha);
            // 根据新增的数据平移中点
            if ((!config.isIncrementalUpdate() || !firstLoadDone || config.isForceShift()) && !zoomLocked && !config.isLockZoom() && !touchActive && !hasSpecialRange) {
                float deltaWidth = targetWidth - prevXAxisMaxWidth;
                targetAlpha = targetAlpha + deltaWidth + (dataCountAddNumber - data.getDataCountAddNumber());
                if (config.isShiftToEnd()) {
                    float distance = ChartCalc.calcShiftDistance(usChart, deltaWidth);
                    targetAlpha += distance;
                } else if (config.isShiftForward()) {
                    float width = config.getShiftOffset();
                    targetAlpha += width;
                } else if (config.isShiftBackward()) {
                    targetAlpha -= (float) config.getShiftOffset();
                }
            }
            // 如果存在滑动到指定的位置不影响缩放中点
            if (pendingMidX > 0) {
                targetAlpha = pendingMidX;
                // 如果设置了停留当前位置
            } else if (config.isKeepLastPosition()) {
                targetAlpha = savedMidX;
            }
            Log.i("FullUsChartTag", "isNeedResetZoom为false: scaleX:" + prevScale + "   midX:" + targetAlpha);
            chartLoadData.setZoom(prevScale, targetAlpha, false);
        }
        else {
            // A reset that keeps zoom reuses the current scale together with the chosen centre.
            if (chartLoadData.keepZoom && !hasSpecialRange) {
                prevScale = usChart.getScaleX();
                chartLoadData.setZoom(prevScale, targetAlpha, true);
            } else {
                // calcCandleWidth returns a scale relative to prevScale (1 after needsZoom,
                // otherwise the current scaleX); a scale stored on the model overrides it.
                defaultCandleWidth = chartData.getPixelScale();
                prevScale = calcCandleWidth(data, config, prevScale);
                if (data.getmLastChartScaleX() != -1) {
                    prevScale = data.getmLastChartScaleX();
                }
                // The visible span falls back to targetWidth / scale, capped at 1445, when the
                // model gives none or the default candle width is requested.
                float newWidth = data.getScreenPagerWidth();
                if (data.getScreenPagerWidth() == 0 || config.isUseDefaultCandleWidth()) {
                    newWidth = Math.min(targetWidth / prevScale, 1445);
                }
                // The visible span minus the reserved width; it is converted into the touch offset
                // below.
                float prevRedundantWidth = newWidth - config.getReservedWidth();
                // Later assignments win, so the centre is chosen by rising priority: default,
                // model's last centre, pending centre, jump index, then highlight range, focus
                // range or markers.
                targetAlpha = ChartCalc.getDefaultMidX(data.getXAisMaxWidth(), config, newWidth);
                if (data.getmLastChartScaleX() != -1) {
                    targetAlpha = data.getmLastChartMidx();
                }
                // 如果存在滑动到指定的位置不影响缩放中点
                if (pendingMidX > 0) {
                    targetAlpha = pendingMidX;
                }
                // A jump index of 0 is replaced by half the visible span, e.g. 100 for a span of
                // 200.
                if (config.isJumpToTime() && config.getJumpIndex() >= 0) {
                    targetAlpha = config.getJumpIndex();
                    if (targetAlpha == 0) {
                        targetAlpha = newWidth / 2f;
                    }
                }
                // 如果指定了关键日的的区间
                if (hasSpecialRange && config.getHighlightRange().length == 3) {
                    float oldMidX = usChart.getCenterX();
                    int goalDate = config.getHighlightRange()[2];
                    float newMidX = goalDate - candleWidth / 2f + 10f;
                    if (goalDate != 0 && !(Math.abs(newMidX - oldMidX) < 5f)) {
                        targetAlpha = newMidX;
                    }
                    else {
                        targetAlpha = oldMidX;
                    }
                    Log.i("FullUsChartTag", "oldMidX "+oldMidX+"--newMidX:"+newMidX+","+goalDate+","+candleWidth);
                } else if (config.getFocusRange() != null && config.getFocusRange().length == 2) {
                    int start = config.getFocusRange()[0];
                    int end = config.getFocusRange()[1];
                    targetAlpha = (end + start) / 2f;
                } else if (hasMarkers) {
                    targetAlpha = usChart.getCenterX();
                }
                // lastChartType already holds the incoming type because renderChart updated it
                // before this call; time-sharing adds 20, while keepLastPosition restores both
                // centre and scale.
                if (PeriodTypeUtils.isTimeSharing(lastChartType)) {
                    targetAlpha += 20f;
                } else if (config.isKeepLastPosition()) {
                    targetAlpha = savedMidX;
                    prevScale = savedScaleX;
                }
                Log.i("FullUsChartTag", "isNeedResetZoom为true: scaleX:" + prevScale + "   midX:" + targetAlpha + " " + config.getJumpIndex());
                xTouchOffsetRangX = ChartCalc.getTouchOffset(prevRedundantWidth);
                chartLoadData.setZoom(prevScale, targetAlpha, true);
            }
        }

        // Uses candleWidth from this call or from an earlier calcCandleWidth.
        float[] minMax = computeMinMaxValues(targetWidth, candleWidth);
        Log.i("FullUsChartTag", "scaleX" + chartLoadData.scaleX + "--midX:" + chartLoadData.midX + "--minMax:" + Arrays.toString(minMax));
        // 保存上一个滑动的scaleX和midx值
        savedMidX = targetAlpha;
        savedScaleX = prevScale;
        chartLoadData.scaleRange = minMax;
        chartLoadData.maxWidth = ChartCalc.toChartWidth((float) data.getXAisMaxWidth());
        chartLoadData.touchOffsetRangeX = xTouchOffsetRangX;
        // 重置开始标记
        config.setStartFlag(false);
        return isNeedResetZoom;
    }

    // 保存本次的总宽度和追加数量
    private void saveDataState(UsChartLoadData chartLoadData) {
        // lastWidth feeds the end check in hasMoreData; the count feeds the next load's centre
        // shift.
        lastWidth = chartLoadData.maxWidth;
        dataCountAddNumber = chartLoadData.viewModel.getDataCountAddNumber();
    }

    // 计算K线的缩放值
    private float calcCandleWidth(ClassicChartViewModel model, ChartConfig opts, float preScaleX) {
        float chartWidth = this.chartWidth;
        float total_width = model.getXAisMaxWidth() + 1445 - ChartCalc.getExtraWidth();
        float screenPagerWidth = model.getScreenPagerWidth();
        Log.i("FullUsChartTag", "screenPagerWidth: " + screenPagerWidth);
        Log.i("FullUsChartTag", "isUseDefaultCandleWidth: " + opts.isUseDefaultCandleWidth());
        float scaleX;
        if (screenPagerWidth != 0 && !opts.isUseDefaultCandleWidth()) {
            scaleX = (float) Math.max(1.0, total_width / screenPagerWidth);
        } else {
            scaleX = (float) Math.max(1.0, defaultCandleWidth * total_width / chartWidth);
            screenPagerWidth = chartWidth / defaultCandleWidth;
        }

        float currentScaleX = chartAdapter.getMainChart().getScaleX();

        // The highlighted span plus 15 is clamped to 30..170 candles, with scale at least 25.
        // Example: range {100, _, 130} gives 45 and total 2000 gives 44.4; a result within 3 of
        // the current scale keeps the current scale.
        if (hasSpecialRange && opts.getHighlightRange().length == 3) { // 指定日期的蜡烛宽度计算
            int count = opts.getHighlightRange()[2] - opts.getHighlightRange()[0] + 15;
            if (count < 30) {
                count = 30;
            } else if (count > 170) {
                count = 170;
            }
            scaleX = Math.max(25f, total_width / count);
            if (Math.abs(scaleX - currentScaleX) < 3) {
                scaleX = currentScaleX;
            }
            screenPagerWidth = total_width / scaleX;
        } else if (hasMarkers) { // 保持当前的缩放值
            screenPagerWidth = total_width / currentScaleX;
            scaleX = currentScaleX;
        }
        Log.i("FullUsChartTag", "mDefaultCandleWidth: " + defaultCandleWidth);
        Log.i("FullUsChartTag", "initCalcScaleX: preScaleX:"+preScaleX);
        if (preScaleX != 0) {
            scaleX /= preScaleX;
        }
        Log.i("FullUsChartTag", "initCalcScaleX: scaleX:"+scaleX);
        candleWidth = screenPagerWidth;

        return scaleX;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Takes the full view width, replacing the content width cached by updateChart.
        chartWidth = w;
        Log.d("FullUsChartTag", "onSizeChanged mChartWidth:" + chartWidth);

        // Runs the queued actions once, now that the size is known.
        for (Runnable action : pendingActions) {
            action.run();
        }
        pendingActions.clear();
    }

    public void setTimeZone(TimeZone timeZone) {
        chartAdapter.setTimeZone(timeZone);
    }

    /**
     * 返回 false,在图表中的外层可处理事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // touchActive is only tracked in incremental-update mode; the detector always receives the
        // event and false leaves the event to outer handlers.
        if (quoteListener != null && quoteListener.isIncrementalUpdate() && event != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchActive = true;
            } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchActive = false;
            }
        }
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public void setDetailArrowVisible(boolean showArrow) {
        chartAdapter.setDetailArrowVisible(showArrow);
    }

    public void setLocationShow(boolean visible) {
        chartAdapter.setLocationShow(visible);
    }

    public void setChartRange(int chartL, int chartR, boolean reset) {
        chartAdapter.setChartRange(chartL, chartR, reset);
    }

    public void setStartPosition(final int start, final boolean reset) {
        chartAdapter.setStartPosition(start, reset);
    }

    /**
     * Passes the value to each sub chart group; the main group is skipped by the instanceof test.
     */
    private void setSubChartScale(float scale) {
        for (UsChartGroupView chartGroup : chartAdapter.getChartGroups()) {
            if (chartGroup instanceof UsSubChartGroupView) {
                ((UsSubChartGroupView) chartGroup).updateScale(scale);
            }
        }
    }

    /**
     * Reports the chart type of the last render together with the tapped order.
     */
    private void notifyClick(int subChartOrder) {
        if (chartEvents.clickListener != null) {
            chartEvents.clickListener.onClick(lastChartType, subChartOrder);
        }
    }

    // 查询点击在哪个view上,并返回序号
    private int findChartGroupAt(float x, float y) {
        List<UsChartGroupView> chartGroups = chartAdapter.getChartGroups();
        for (UsChartGroupView group : chartGroups) {
            if (group.getVisibility() == View.VISIBLE && group.isTouchInside(x, y)) {
                return group.getBelongOrder();
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Outside edit mode it hit-tests the main chart, with y moved into the coordinates of the main
     * group's parent and the configured touch tolerance, and returns true when a data point was
     * hit. A point without a marker goes straight to the click listener. A buy/sell marker opens
     * the cross popup, which closes after 3 seconds; other markers are forwarded. In edit mode it
     * returns false.
     */
    public boolean handleTap(float x, float y, ChartTouchContext ctx, MotionEvent event) {
        UsMainChart chart = chartAdapter.getMainChart();
        if (chart == null || quoteListener == null) return false;

        if (!chartAdapter.getMainChartGroup().isInEditMode()) {
            ChartExport export = chart.findDataAt(x, y - ((View) chartAdapter.getMainChartGroup().getParent()).getTop(),
                    ChartCalc.toTouchTolerance(quoteListener.getTouchRange()));
            if (export != null) {
                if (export.getMarker() == null) {
                    if (ctx.gestureListener != null) {
                        ctx.gestureListener.onChartClick(export, event.getRawX(), event.getRawY());
                    }
                    return true;
                }

                // Moves the point's screen position into window coordinates in place, before the
                // marker is handled.
                MPPointF ctr = export.getScreenPoint();
                if (ctr != null) {
                    int[] locationOnScreen = new int[2];
                    chart.getLocationInWindow(locationOnScreen);
                    ctr.x += locationOnScreen[0];
                    ctr.y += locationOnScreen[1];
                }

                if (export.getMarker() instanceof MiniBuySellMarker) {
                    if (shareCrossView != null) {
                        shareCrossView.removeCallbacks(resetRunnable);
                        shareCrossView.setTradeMarker((MiniBuySellMarker) export.getMarker(), null, chart.getContentWidth(), chart.getContentHeight());
                        shareCrossView.postDelayed(resetRunnable, 3000);
                    }
                } else if (ctx.gestureListener != null) {
                    ctx.gestureListener.onChartClick(export, event.getRawX(), event.getRawY());
                }
            }
            return export != null;
        }
        return false;
    }

    public UsMainChart getMainChartView() {
        return chartAdapter.getMainChart();
    }

    public void updateSelection(boolean adjust) {
        if (chartAdapter != null) {
            chartAdapter.updateSelection(adjust);
        }
    }

    public void setUsePostSet(boolean usePostSet) {
        if (chartAdapter != null) {
            chartAdapter.setUsePostSet(usePostSet);
        }
    }

    public View getMainParentChart() {
        return chartAdapter.getMainParentChart();
    }

    public UsChartAdapter getChartAdapter() {
        return chartAdapter;
    }

    public List<UsChartGroupView> getAllChartGroup() {
        return chartAdapter.getChartGroups();
    }

    // 释放图表资源
    public void release() {
        chartAdapter.release();
        circleView.release();
        pendingActions.clear();
    }

    // 返回缩放范围(数组0:最小缩放值,1:最大缩放值)
    private float[] computeMinMaxValues(float currentWidth, float displayWidth) {
        float[] minMax = new float[2];
        float minScale = computeMinScale(currentWidth, displayWidth);
        minMax[0] = minScale;
        minMax[1] = currentWidth / 5f;
        return minMax;
    }

    // 计算最小缩放
    private float computeMinScale(float currentWidth, float displayWidth) {
        float visibleData = Math.min(Math.max(500, displayWidth), 1445);
        float minScale = currentWidth / visibleData;
        minScale = Math.max(minScale, 1f);
        return minScale;
    }

    @Override
    public void onChartAction(int titleClickState, View view, ChartIndicator data) {
        if (titleClickState == 2) {
            chartAdapter.showIndicator(data, false);
        } else if (titleClickState == 1) {
            chartAdapter.showIndicator(data, true);
        } else if (titleClickState == 3) {
            chartAdapter.editIndicator(data);
        }
    }

    /**
     * Adds the indicator and re-renders with keepZoom so the view does not jump; the scroll of 130
     * is posted to run after the current frame.
     */
    public void setChartWithData(ChartIndicator indicator, ClassicChartViewModel model, ChartConfig config) {
        chartAdapter.addIndicator(indicator);
        if (model != null) {
            final UsChartLoadData loadData = new UsChartLoadData(model, config);
            loadData.keepZoom = true;
            renderChart(loadData);
            post(new Runnable() {
                @Override
                public void run() {
                    scrollChart(130);
                }
            });
        }
    }

    /**
     * Swaps one indicator for another and re-renders with zoom kept.
     */
    public void setChartPair(ChartIndicator primary, ChartIndicator partial, ClassicChartViewModel model, ChartConfig config) {
        chartAdapter.replaceIndicator(primary, partial);
        if (model != null) {
            final UsChartLoadData loadData = new UsChartLoadData(model, config);
            loadData.keepZoom = true;
            renderChart(loadData);
        }
    }

    /**
     * Replaces all indicators and sets the draw-finish listener on the main chart again before
     * rendering with zoom kept.
     */
    public void setChartList(List<ChartIndicator> chartList, ClassicChartViewModel model, ChartConfig config) {
        chartAdapter.setIndicators(chartList, false);
        chartAdapter.getMainChart().setOnDrawFinishListener(this);
        if (model != null) {
            final UsChartLoadData loadData = new UsChartLoadData(model, config);
            loadData.keepZoom = true;
            renderChart(loadData);
        }
    }

    public void setChartMode(int mode) {
        chartAdapter.setChartMode(mode);
    }

    /**
     * Returns -1 when there is no main chart; the same holds for getChartYAxisWidth.
     */
    protected float getMainChartStartX() {
        UsMainChart mainChart = chartAdapter.getMainChart();
        if (mainChart != null) {
            return mainChart.getMainChartYAxisStartX();
        }
        return -1f;
    }

    protected float getChartYAxisWidth() {
        UsMainChart mainChart = chartAdapter.getMainChart();
        if (mainChart != null) {
            return mainChart.getChartYAxisWidth();
        }
        return -1f;
    }

    public void setScale(float scale) {
        chartAdapter.setScale(scale);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The dot and the cross view are added after the existing content, so the FrameLayout
        // draws them above the charts.
        contentLayout = findViewById(R.id.us_chart_fl_content);
        circleView = new UsCircleView(getContext());
        contentLayout.addView(circleView);
        shareCrossView = new FMShareCrossView(getContext());
        shareCrossView.setMarkerLayout(ChartUtils.dpToPx(2f), ChartUtils.dpToPx(8f),
                ChartUtils.dpToPx(12f), ChartUtils.dpToPx(8f),
                ChartUtils.dpToPx(30f), ChartUtils.dpToPx(12f),
                ChartUtils.dpToPx(11f), ChartUtils.dpToPx(10f));
        shareCrossView.setTopMargin(ChartUtils.dpToPx(12f));
        shareCrossView.setIsFromShare(false);
        contentLayout.addView(shareCrossView);
    }

    // 图表绘制完成后回调
    @Override
    public void onDrawFinish(float lowestVisibleX, float highestVisibleX) {
        // Places the latest-point dot at the right edge of the visible range. During a jump with
        // no zoom pending it shows the label at the jump index; otherwise it hides the label with
        // (-1, -1, null) and records the jump time.
        updateLatestLine(highestVisibleX);
        if (quoteListener != null) {
            if (!zoomPending && quoteListener.isJumpToTime()) {
                showCrossAt(chartModel, quoteListener.getJumpIndex());
            } else {
                if (shareCrossView != null) {
                    shareCrossView.showCrossLabel(-1, -1, null);
                }
                lastTimestamp = quoteListener.getJumpTime();
            }
        }
    }

    /**
     * Takes the colour of the data set labelled "trend_line", or the palette's trend colour when
     * no such set exists, and hides the dot when no point is found.
     */
    private void updateLatestLine(float visibleMaxX) {
        if (trendLineActive) {
            MPPointD posXY = findLinePoint(visibleMaxX);
            if (posXY != null) {
                boolean found = false;
                LineData data = chartAdapter.getMainChart().getLineData();
                if (data != null && ListUtils.isNotEmpty(data.getDataSets())) {
                    for (ILineDataSet dataSet : data.getDataSets()) {
                        if ("trend_line".equals(dataSet.getLabel())) {
                            circleView.setColor(dataSet.getColor(), true);
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    int paletteVal = chartConfig.getColorPalette().trendLineColor.value.intValue();
                    circleView.setColor(paletteVal, true);
                }
                circleView.setPoint(posXY);
                circleView.show();
            } else {
                circleView.hide();
            }
        } else {
            circleView.hide();
        }
    }

    /**
     * Uses the last entry stored under key 900 and returns null when that entry lies to the right
     * of the visible range. Its pixel y is shifted by the top of the main group's parent.
     */
    private MPPointD findLinePoint(float visibleMaxX) {
        if (chartModel != null && quoteListener != null) {
            UsMainChart usChart = chartAdapter.getMainChart();
            ArrayMap<Integer, List<Entry>> lineMap = chartModel.getAllOtherLineEntry();
            if (usChart != null && quoteListener.isShowLatestPoint() && ListUtils.isMapNotEmpty(lineMap)) {
                List<Entry> points = lineMap.get(900);
                if (ListUtils.isEmpty(points)) return null;
                Entry lastPoint = points.get(points.size() - 1);
                if (visibleMaxX < lastPoint.getX()) return null;

                MPPointD mpPointD = usChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(lastPoint.getX(), lastPoint.getY());
                View parent = (View) chartAdapter.getMainChartGroup().getParent();
                mpPointD.y = mpPointD.y + parent.getTop();
                return mpPointD;
            }
        }
        return null;
    }

    // 最后一根K线未到达末尾且在可见范围内
    public boolean hasMoreData() {
        UsMainChart usChart = chartAdapter.getMainChart();
        if (usChart == null || chartModel == null) return false;
        List<CandleEntry> candleEntries = chartModel.getCandleEntry();
        if (ListUtils.isNullOrEmpty(candleEntries)) return false;
        Entry lastEntry = candleEntries.get(candleEntries.size() - 1);
        float lastX = lastEntry.getX();
        if (lastX >= lastWidth - dataCountAddNumber - 1f) return false;
        if (usChart.getLatestVisibleMaxX() < lastX) return false;
        return true;
    }

    public boolean canLoadMore() {
        return hasMoreData();
    }

    // 根据可见数量计算默认K线宽度
    protected float calcScaleWidth(float highValue, float lowValue) {
        float chartWidth = this.chartWidth;
        int count = Math.round(Math.abs(lowValue - highValue));
        if (chartWidth != 0.0F && chartModel != null && ChartMath.isInRange((float) count, 0F, 100000F)) {
            defaultCandleWidth = chartWidth / count;
        }
        return defaultCandleWidth;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (chartEvents == null) return false;
            if (!isTouchEnabled()) return false;

            float x = event.getX();
            float y = event.getY() + UsGraphicView.this.getScrollY();

            // 点击不在任何子图区域内
            if (findChartGroupAt(x, y) == Integer.MIN_VALUE) {
                if (!handleTap(x, y, chartEvents, event)) {
                    // 关闭十字线
                    refreshShareCross();
                    UsChartAdapter adapter = getChartAdapter();
                    if (adapter != null && adapter.getMainChartGroup() != null) {
                        UsMainChartGroupView mainChartGroup = adapter.getMainChartGroup();
                        float tapY = y - ((View) mainChartGroup.getParent()).getTop();
                        if (!mainChartGroup.isTouchOnTitle(x, tapY)) {
                            adapter.updateSelection(!mainChartGroup.isTouchOnContent(x, tapY));
                        }
                    }
                }
            } else {
                // 如果点击事件需要跳过则返回
                if (skipNextTap) {
                    skipNextTap = false;
                    return false;
                }
                // 查找点击的指标
                ChartIndicator indicator = chartAdapter.findIndicatorAt(x, y);
                if (indicator != null && chartData != null && chartData.touchContext != null
                        && chartData.touchContext.floatViewCallback != null) {
                    if (useDrillDown) {
                        chartData.touchContext.floatViewCallback.onSwitchIndicator(indicator);
                    } else {
                        setSubChartScale(event.getRawY());
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            UsMainChartGroupView chartGroup = getChartAdapter().getMainChartGroup();
            if (chartGroup != null && chartGroup.isDoubleTapConsumed()) {
                return super.onDoubleTap(event);
            }
            notifyClick(Integer.MIN_VALUE);
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }

    /**
     * Hides the cross and the label; also used as the timeout action for marker popups.
     */
    protected void refreshShareCross() {
        if (shareCrossView != null) {
            shareCrossView.dismissCross();
        }
    }

    /**
     * Hook for subclasses, called when the period or chart type changes.
     */
    protected void onChartReset() {

    }

    /**
     * Hook; returning false makes single taps do nothing.
     */
    protected boolean isTouchEnabled() {
        return true;
    }

    /**
     * A touch on the float view sets the skip flag for the next panel tap; a click dismisses
     * through the bound callback when one exists.
     */
    private final IndicatorFloatView.FloatActionListener indicatorListener = new IndicatorFloatView.FloatActionListener() {
        @Override
        public void onFloatTouched() {
            skipNextTap = true;
        }

        @Override
        public void onFloatClick() {
            if (dataListener != null) {
                dataListener.onDismiss();
            }
        }
    };
}
