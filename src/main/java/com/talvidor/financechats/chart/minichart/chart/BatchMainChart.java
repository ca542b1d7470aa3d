/*
 * Main price chart of a mini chart view, built on the charting library's combined chart, with
 * candles drawn first and lines on top. applyChartData takes a view model and config and rebuilds
 * both Y axes, the limit lines, the shared layout padding and the X axis for the current chart
 * type, with overlay mode applied last. updateAxisBaseValue gives the right axis a base price
 * taken from the first candle or from the trend line. After each draw, onDrawFinished rounds the
 * visible X range, passes it to draw-finish listeners and overlays, and stores it. Touch helpers
 * turn screen points into snapped values and timestamps using the X axis time markers, and a
 * MainChartListener can veto touches.
 */
package com.talvidor.financechats.chart.minichart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.chart.minichart.axis.MiniChartAxisFactory;
import com.talvidor.financechats.chart.minichart.axis.MiniChartLeftAxisFactory;
import com.talvidor.financechats.chart.minichart.axis.MiniChartRightAxisFactory;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.chart2.KLineDataSet;
import com.talvidor.financechats.config.ChartThemeConfig;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.listener.ChartDataListener;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.financechats.uschart.axis.ChartXAxis;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;
import com.talvidor.financechats.uschart.data.LineIndicatorData;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.axis.UsYAxis;
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class BatchMainChart extends BaseBatchCombinedChartView {
    /**
     * Optional; while it is null, isTouchAllowed answers true for every point.
     */
    private MainChartListener listener;
    /**
     * Held in a set, so a listener registered twice is still called only once per finished draw.
     */
    private Set<ChartDataListener> drawFinishListeners = new HashSet<>();
    /**
     * Height recorded when initAxis last ran.
     */
    private int lastHeight;
    /**
     * Kept in registration order; addOverlay rejects null and entries already present, so each
     * overlay is notified once per draw, in the order it was added.
     */
    private final List<ChartOverlay> overlays = new ArrayList<>();
    // 记录上一次视图可见点范围，当视图重绘完成时，给外部使用此范围
    private int latestVisibleMaxX = Integer.MIN_VALUE;
    /**
     * Both stay Integer.MIN_VALUE until the first onDrawFinished, which tells callers that no draw
     * has finished yet.
     */
    private int latestVisibleMinX = Integer.MIN_VALUE;
    private int[] bounds = new int[2];
    /**
     * Checked by onDraw; while it is false, none of the superclass drawing runs.
     */
    private boolean drawingEnabled = true;
    /**
     * Lets the host block touches by position; the default allows every point, so an implementer
     * overrides it only to block some area.
     */
    public interface MainChartListener {
        default boolean onTouchAllowed(float x, float y) {
            return true;
        }
    }

    /**
     * 添加绘制项，当所有蜡烛等绘制完成后。
     *
     * @param overlay {@link ChartOverlay}
     */
    public void addOverlay(ChartOverlay overlay) {
        // contains compares with equals, so an overlay equal to one already registered is ignored.
        if (overlay != null && !overlays.contains(overlay)) {
            overlays.add(overlay);
        }
    }

    public void removeOverlay(ChartOverlay overlay) {
        // Removing null or an overlay that was never added does nothing.
        if (overlay != null && overlays.contains(overlay)) {
            overlays.remove(overlay);
        }
    }

    public BatchMainChart(Context context) {
        super(context);

    }

    public BatchMainChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchMainChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        // Base setup runs first; initAxis is called last because it builds renderers from this
        // chart's view port handler and transformer.
        super.initView(context);
        // 图表
        ChartUtils.setupChart(this);


        // Candles are drawn first so that line data sets paint over them.
        setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE});
        setDoubleTapToZoomEnabled(false);
        setDragDecelerationEnabled(true);
        setMinOffset(0);

        setExtraBottomOffset(5);
        initAxis();
    }

    @Override
    public void updatePreClose(Float fPreClose) {
        ChartUtils.applyDisplay(this, 0.93779904F, fPreClose, true);
    }

    @Override
    public void initAxis() {

        // The font is loaded once and applied to the left renderer, the right renderer and the X
        // axis; if loading yields null, each keeps its default typeface.
        Typeface typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext());
        // The left factory builds both the left and the right renderer here; the right-only
        // factory is used only by applyRightAxisRenderer.
        MiniChartAxisFactory mminiChartAxisFactory = new MiniChartLeftAxisFactory();
        UsYAxisRenderer leftAxisRenderer = mminiChartAxisFactory.createLeftAxisRenderer(this);

        if (typeface != null) {
            leftAxisRenderer.getLabelPainter().setTypeface(typeface);
        }
        setRendererLeftYAxis(leftAxisRenderer);

        UsYAxisRenderer rightAxisRenderer = mminiChartAxisFactory.createRightAxisRenderer(this);
        if (typeface != null) {
            rightAxisRenderer.getLabelPainter().setTypeface(typeface);
        }
        setRendererRightYAxis(rightAxisRenderer);

        ChartXAxis xAxis = new ChartXAxis(311, null);
        ChartUtils.setupAxis(xAxis);
        if (typeface != null) {
            xAxis.setTypeface(typeface);
        }
        xAxis.setBottomOffset(4);
        xAxis.textColor = themeColors.getAxisTextColor();
        xAxis.setShowLabels(true);
        // X positions are mapped through the left-axis transformer.
        xAxisRenderer = new ChartXAxisRenderer(getViewPortHandler(), xAxis,
                getTransformer(YAxis.AxisDependency.LEFT), getContext());
        setXAxisRenderer(xAxisRenderer);
        // The renderer's own grid is off; vertical separators are controlled by the axis flag
        // setShowVerticalLines instead.
        xAxisRenderer.setLabelsEnabled(true);
        xAxisRenderer.setGridEnabled(false);
        xAxis.setShowVerticalLines(true);
        // Both fields end up pointing to the same axis object.
        chartXAxis = xAxis;
        this.xAxis = xAxis;
        initAxisStyle();
        lastHeight = getHeight();
    }

    /**
     * Used when the config asks for the right axis only and the left axis is not shown; left
     * labels are hidden so only the right side shows values.
     */
    private void applyRightAxisRenderer() {
        setRendererRightYAxis(new MiniChartRightAxisFactory().createRightAxisRenderer(this));
        getAxisLeft().setDrawLabels(false);
    }

    @Override
    public void applyChartData(ChartViewModel viewModel, ChartConfig config, int durationId, boolean isTypeChange) {
        // The base class applies the data first; the rest of this method only adjusts axes, limit
        // lines and layout for it.
        super.applyChartData(viewModel, config, durationId, isTypeChange);
        int type = viewModel.getChartType();
        int positionArrowNum = config.getPositionArrowNum();
        if (config.isShowLeftAxis()) {
            MiniChartLeftAxisFactory axisFactory = new MiniChartLeftAxisFactory();
            // A new left renderer is built on every call while the left axis is shown.
            setRendererLeftYAxis(axisFactory.createLeftAxisRenderer(this));
            // In percent mode the right axis hides its labels.
            getAxisRight().setDrawLabels(!config.isPercentMode());

            xAxisRenderer.setShowLeftAxis(config.isShowLeftAxis());
            if (xAxisRenderer instanceof ChartXAxisRenderer) {
                ((ChartXAxisRenderer) xAxisRenderer).setShowLeftValues(config.isShowLeftAxis());
            }
        } else if (config.isRightAxisOnly()) {
            applyRightAxisRenderer();
        }

        YAxis leftYAxis = getAxisLeft();
        YAxis rightYAxis = getAxisRight();
        // Manual minimum and maximum values are cleared before each apply, so the new range is
        // computed from the data plus the space percentages set below.
        leftYAxis.resetAxisMinimum();
        leftYAxis.resetAxisMaximum();
        rightYAxis.resetAxisMinimum();
        rightYAxis.resetAxisMaximum();

        // A labelCount of 0 means unset and falls back to 4 on both sides; for example labelCount
        // 6 gives 6 labels on each axis.
        rightYAxis.setLabelCount(config.labelCount == 0 ? 4 : config.labelCount);  // 右侧竖向的网格线数
        leftYAxis.setLabelCount(config.labelCount != 0 ? config.labelCount : 4);   // 左侧竖向的网格线数

        // Cleared first because applyLimitLine adds to the axis; without this each apply would
        // stack another pre-close and last-price line.
        leftYAxis.removeAllLimitLines(); // 设置自定义分布

        if (leftYAxis instanceof UsYAxis) {
            UsYAxis leftChartYAxis = (UsYAxis) leftYAxis;
            leftChartYAxis.setPercentMode(config.isPercentMode());
            leftChartYAxis.setAxisStyle(config.getAxisStyle());
            // Percent mode forces the left axis arrow count to 2; otherwise it takes the config
            // value, as the right axis does.
            leftChartYAxis.setPositionArrowNum(config.isPercentMode() ? 2 : positionArrowNum);
            leftChartYAxis.setAdjust(config.isAdjust());
            // The pre-close line needs both line flags on, a non-null pre-close and an intraday
            // type.
            if (config.isShowPreCloseLine() && config.isShowLimitLine() && viewModel.getPreClose() != null && PeriodTypeUtils.isIntraday(type)) { // 作为左轴和昨收基准
                applyLimitLine(leftChartYAxis, viewModel.getPreClose(), themeColors.getPreCloseLineColor());
            }
            // Skipped in overlay mode. The colour follows getChangeRatio, except for type 101 or
            // multi-day intraday classic charts without skipClassicColor, where isIncrease
            // decides: 0 or more gives the rise colour, below 0 the fall colour.
            if (!config.isOverlayMode() && config.isShowLastPriceLine() && config.isShowLimitLine()) {
                boolean isAdjust = config.isAdjust();
                float lastPrice = viewModel.getLastPrice(config.getSourceType() == 507);
                int lineColor = viewModel.getChangeRatio() ? themeColors.getRiseColor(isAdjust) : themeColors.getFallColor(isAdjust);
                if ((type == 101 || PeriodTypeUtils.isMultiDayIntraday(type)) && viewModel.isClassicChart() && !config.isSkipClassicColor()) {
                    lineColor = viewModel.isIncrease() >= 0 ? themeColors.getRiseColor(isAdjust) : themeColors.getFallColor(isAdjust);
                }
                // A last price of exactly 0 draws no line.
                if (lastPrice != 0) {
                    applyLimitLine(leftChartYAxis, lastPrice, lineColor);
                }
            }
        }
        if (rightYAxis instanceof UsYAxis) {
            UsYAxis rightChartYAxis = (UsYAxis) rightYAxis;
            rightChartYAxis.setAdjust(config.isAdjust());
            rightChartYAxis.setPositionArrowNum(positionArrowNum);
            // Only type 101 gets a pre-status close; every other type sets it to null.
            rightChartYAxis.setPreStatusClose(type == 101 ? viewModel.getPreStatusPClose() : null);
            // The pre-close is set for time-sharing, intraday and multi-day intraday types and
            // cleared for every other type, so a reference from an earlier intraday apply does not
            // remain. When the left axis is shown, it receives the same pre-close.
            if (PeriodTypeUtils.isTimeSharing(type) || PeriodTypeUtils.isIntraday(type) || PeriodTypeUtils.isMultiDayIntraday(type)) {
                rightChartYAxis.setPreClose(viewModel.getPreClose());
                if (config.isShowLeftAxis()) {
                    ((UsYAxis) leftYAxis).setPreClose(viewModel.getPreClose());
                }
            } else {
                rightChartYAxis.setPreClose(null);
            }
        }

        if(getRendererLeftYAxis() instanceof UsYAxisRenderer){
            ((UsYAxisRenderer) getRendererLeftYAxis()).setLabelMode(2);
        }
        // Space values are percentages of the axis range. Top space is chosen in this order: small
        // 12, narrow 20, wide 43, then compact 26 or the default 34; a config with both narrow and
        // wide set gets 20.
        leftYAxis.setSpaceBottom(28);
        rightYAxis.setSpaceBottom(28);
        if (config.isSmallSize()) {
            leftYAxis.setSpaceTop(12);
            rightYAxis.setSpaceTop(12);
        } else if (config.narrowMode) {
            leftYAxis.setSpaceTop(20);
            rightYAxis.setSpaceTop(20);
        } else if (config.wideMode) {
            leftYAxis.setSpaceTop(43);
            rightYAxis.setSpaceTop(43);
        } else {
            if (ChartSettings.getInstance().isCompact()) {
                leftYAxis.setSpaceTop(26);
                rightYAxis.setSpaceTop(26);
            } else {
                leftYAxis.setSpaceTop(34);
                rightYAxis.setSpaceTop(34);
            }
        }

        // This runs after the applyLimitLine calls above, so it overrides the false they set and
        // the limit lines end up drawn behind the data.
        leftYAxis.setDrawLimitLinesBehindData(true);

        // The axis is read back from the renderer; initAxis gave the renderer and the xAxis field
        // the same object.
        ChartXAxis xAxis = xAxisRenderer.getXAxis();
        if (xAxisRenderer instanceof ChartXAxisRenderer) {
            ((ChartXAxisRenderer) xAxisRenderer).updateChartType(type);
        }
        xAxis.setAllLabels(viewModel.getAllLabels());
        // Time labels are hidden in adjust mode; overlay mode below hides them as well.
        xAxis.setDrawTimeLabels(!config.isAdjust());

        // Type is pushed to the axis and the renderer only when it differs from what the axis
        // holds, so repeat calls with the same type leave both as they are.
        boolean typeChanged = type != xAxis.getChartType();
        if (typeChanged) {
            xAxis.setChartType(type);
            xAxisRenderer.setChartType(type);
        }

        this.xAxis.setAfRanges(viewModel.getAFRanges());

        // Current view port offsets are copied into the shared layout config as whole pixels; the
        // cast truncates, so 12.8 becomes 12.
        if (ChartSettings.getInstance().getLayoutConfig() != null) {
            ChartSettings.getInstance().getLayoutConfig().leftPadding = (int) viewPortHandler.offsetLeft();
            ChartSettings.getInstance().getLayoutConfig().topPadding = (int) viewPortHandler.offsetTop();
            ChartSettings.getInstance().getLayoutConfig().rightPadding = (int) viewPortHandler.offsetRight();
            ChartSettings.getInstance().getLayoutConfig().bottomPadding = (int) viewPortHandler.offsetBottom();
            ChartSettings.getInstance().getLayoutConfig().positionArrowNum = positionArrowNum;
        }
        // This block runs after the general axis setup and overrides parts of it (time labels,
        // vertical lines, setSpaceBottom(28) and setSpaceTop(...)). Keep it last or those overrides are lost.
        if (config.isOverlayMode()) {
            xAxis.setMultiDayMode(true);
            xAxis.setTradeDays(config.getDayCount());  // 分时绘制时间折线的日期
            leftYAxis.setEnabled(true); // 分时左侧时间折线
            xAxis.setDrawRightTimeLine(true); // 分时右侧时间折线
            leftYAxis.setDrawTimeLine(true);
            xAxis.setShowDayCount(config.getSourceType() == 503); //  只有期权的时候需要显示K线的天数
            xAxis.setShowVerticalLines(false); // 分时叠加时，不显示纵向价格线
            xAxis.setDrawTimeLabels(false);
            xAxisRenderer.setShowLeftAxis(config.isShowLeftAxis());

            if (xAxisRenderer instanceof ChartXAxisRenderer) {
                ((ChartXAxisRenderer) xAxisRenderer).setShowLeftValues(config.isShowLeftAxis());
            }

            // Only the left axis stays enabled in overlay mode; with its labels, axis line, grid
            // and zero line switched off below, it draws just its time line.
            rightYAxis.setEnabled(false);

            // 不在左侧绘制坐标轴值
            leftYAxis.setDrawLabels(false);
            leftYAxis.setDrawAxisLine(false);
            leftYAxis.setDrawGridLines(false);
            leftYAxis.setDrawZeroLine(false); // 不绘制左侧坐标轴


            // 不在右侧绘制坐标轴值
            rightYAxis.setDrawLabels(false);
            rightYAxis.setDrawAxisLine(false);
            rightYAxis.setDrawGridLines(false);
            rightYAxis.setDrawZeroLine(false);

            //分时页勾线的数值光标距离两侧
            leftYAxis.setSpaceBottom(6);
            rightYAxis.setSpaceBottom(6);

            // 设置坐标最小值和最大值的边距
            leftYAxis.setSpaceTop(10);
            rightYAxis.setSpaceTop(10);

            xAxis.setBottomOffset(16); //下方色块距离底部的距离
        }
    }

    /**
     * Adds the line, then sets the axis to draw limit lines in front of the data.
     */
    private void applyLimitLine(UsYAxis chartYAxis, float fPreClose, int textColor) {
        LimitLine limitLine = createLimitLine(fPreClose, textColor);
        chartYAxis.addLimitLine(limitLine);
        chartYAxis.setDrawLimitLinesBehindData(false);
    }

    /**
     * The textColor argument becomes the line colour, while the label text colour comes from the
     * theme. The label is null, and the dash length, gap and phase are each 3 dp converted to
     * pixels.
     */
    private LimitLine createLimitLine(float value, int textColor) {
        int colorRes = themeColors.getLimitLineColor();
        themeColors.getLimitLineDashColor();
        LimitLine limitLine = new LimitLine(value, null);
        limitLine.setTextSize(themeColors.getLimitLineTextSize());
        limitLine.setYOffset(0.0f);
        limitLine.setTextColor(colorRes);
        limitLine.setLineWidth(Utils.convertPixelsToDp(1.5f));
        limitLine.setLineColor(textColor);
        limitLine.enableDashedLine(Utils.convertDpToPixel(3), Utils.convertDpToPixel(3), Utils.convertDpToPixel(3));
        limitLine.setLabelBackgroundColor(themeColors.getLimitLineBackgroundColor());
        return limitLine;
    }

    @Override
    public void setupChartInfo(TimeZone timeZone) {
        // Only the X axis receives the time zone.
        xAxis.setTimeZone(timeZone);
    }


    @Override
    public void applyTheme(int newTheme) {
        // The base theme is applied first, then the label colour, then invalidate redraws the
        // chart with the new colours.
        super.applyTheme(newTheme);
        int colorRes = ChartThemeConfig.AxisColors.getLabelColor(newTheme);
        // Only UsYAxisRenderer instances get the theme's label colour; other renderers keep
        // theirs.
        if(getRendererLeftYAxis() instanceof UsYAxisRenderer){
            ((UsYAxisRenderer) getRendererLeftYAxis()).getLabelPainter().setTextColor(colorRes);
        }
        if(getRendererRightYAxis() instanceof UsYAxisRenderer){
            ((UsYAxisRenderer) getRendererRightYAxis()).getLabelPainter().setTextColor(colorRes);
        }
        invalidate();
    }

    @Override
    protected void updateAxisBaseValue() {
        super.updateAxisBaseValue();
        // The base value is the close of the candle set's start entry when candle data exists,
        // otherwise the first point of the trend line. With neither it stays 0, and the adjust
        // flag is false unless set below.
        CandleData candleData = getCandleData();
        float firstPrice = 0f;
        boolean isF = false;
        if (candleData != null && ListUtils.isNotEmpty(candleData.getDataSets())) {
            // This assumes the first candle data set is a KLineDataSet; any other type throws
            // ClassCastException.
            KLineDataSet candleDataSet = (KLineDataSet) candleData.getDataSetByIndex(0);
            CandleEntry candleEntry = candleDataSet.getStartEntry();
            if (candleEntry != null) {
                firstPrice = candleEntry.getClose();
            }
        } else {
            LineData lineData = getLineData();
            if (lineData != null && ListUtils.isNotEmpty(lineData.getDataSets())) {
                // 取第一个趋势线数据集作为基准
                for (ILineDataSet valueDataSet : lineData.getDataSets()) {
                    // Only the first data set with this label is used, and the loop stops after
                    // it. The cast assumes that set is a LineIndicatorData.
                    if ("trend_line".equals(valueDataSet.getLabel())) {
                        LineIndicatorData primaryLineData = (LineIndicatorData) valueDataSet;
                        Entry firstEntry = primaryLineData.getFirstEntry();
                        Entry lastEntry = primaryLineData.getLastEntry();
                        if (firstEntry != null) {
                            firstPrice = firstEntry.getY();
                        }
                        // The adjust flag is true only when the last trend-line point carries a
                        // ChartExport whose adjust flag is "F"; candle data always leaves it
                        // false.
                        if (lastEntry != null && lastEntry.getData() instanceof ChartExport) {
                            isF = "F".equals(((ChartExport) lastEntry.getData()).getAdjustFlag());
                        }
                        break;
                    }
                }
            }
        }
        if (getAxisRight() instanceof UsYAxis) {
            UsYAxis rightChartYAxis = (UsYAxis) getAxisRight();
            rightChartYAxis.setBaseValue(firstPrice);
            rightChartYAxis.setAdjustFlag(isF);
        }
    }

    public void setOnDrawFinishListener(ChartDataListener listener) {
        // Each registered listener is called with the rounded visible range after every finished
        // draw.
        if (!drawFinishListeners.contains(listener)) {
            drawFinishListeners.add(listener);
        }
    }

    @Override
    protected void onDrawFinished(Canvas canvas) {
        super.onDrawFinished(canvas);
        // The visible range is rounded to point indices, for example 12.4 to 58.6 gives 12 and 59.
        // The fields are written only after every listener and overlay has run, so
        // getLatestVisibleMinX and getLatestVisibleMaxX called during a callback still return the
        // previous draw's range.
        int minX = Math.round(getLowestVisibleX());
        int maxX = Math.round(getHighestVisibleX());
        for (ChartDataListener listener : drawFinishListeners) {
            listener.onDrawFinish(minX, maxX);
        }
        if (overlays != null && !overlays.isEmpty()) {
            for (ChartOverlay overlay : overlays) {
                if (overlay != null) {
                    overlay.onVisibleRangeChanged(this, minX, maxX);
                }
            }
        }
        latestVisibleMaxX = maxX;
        latestVisibleMinX = minX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawingEnabled) super.onDraw(canvas);
    }

    public ChartExport findExport(float valueX, float valueY, int datasetIndex) {
        // Returns null when no export source is set; otherwise the lookup is delegated to it.
        return chartExport == null ? null : chartExport.findExport(valueX, valueY, datasetIndex);
    }

    /**
     * 当前可见区域（最大的点索引）
     *
     * @return 点索引
     */
    public int getLatestVisibleMaxX() {
        return latestVisibleMaxX;
    }

    /**
     * 当前可见区域（最小的点索引）
     *
     * @return 点索引
     */
    public int getLatestVisibleMinX() {
        return latestVisibleMinX;
    }

    @Override
    public float getLatestVisibleMinValueY() {
        // Returns 0 when the right axis is not a UsYAxis.
        if (getAxisRight() instanceof UsYAxis) {
            return ((UsYAxis) getAxisRight()).getLatestVisibleMinValue();
        }
        return 0F;
    }

    @Override
    public void calculateTouchValue(float touchX, float touchY, boolean refreshVisibleRange, PaintingPoint tapPoint) {
        MPPointF touchValue = MPPointF.getInstance();
        // The touch point becomes chart values; X is then rounded to a point index and capped at
        // the last time marker's position, for example 57.6 with a last marker at 55 gives 55.
        valueTransformer.getValuesByTouchPoint(touchX, touchY, touchValue);
        List<TimeMarker> timeMarkerInfos = xAxis.getTimeMarkers();
        if (ListUtils.hasElements(timeMarkerInfos)) {
            touchValue.x = Math.min(Math.round(touchValue.x), timeMarkerInfos.get(timeMarkerInfos.size() - 1).getPosition());
        } else {
            touchValue.x = Math.round(touchValue.x);
        }
        // Snapping measures how many points fit in 10 dp from the pixel gap between X 1 and X 2,
        // for example 30 px over a 6 px gap gives 5. The Y tolerance is the value at a pixel
        // height of 20 dp minus the Y maximum. snapToNearestValue then receives both and may move
        // touchValue.
        if(refreshVisibleRange && getData()!=null){
            float distance = ChartUtils.dpToPx(10);
            float pointX = 1;
            float pointY = 0;
            float lendChartHeight = distance * 2;
            MPPointF value1 = valueTransformer.getPixelPointForValues(pointX, pointY);
            MPPointF value2 = valueTransformer.getPixelPointForValues(pointX + 1, pointY);
            float xMaxValue = (float) Math.abs(valueTransformer.getValuesByTouchPoint(0, lendChartHeight).y - getYChartMax());
            int multiple = Math.round(distance / (value2.x - value1.x));
            DrawingTextUtils.snapToNearestValue(touchValue,(ChartDataCollection) getData(), multiple, xMaxValue);
        }
        // In PK mode Y is a ratio converted back to a price as value times base plus base, for
        // example 0.05 with base 20 gives 21. A base of 0 is replaced by 1, because with 0 every
        // result would be 0.
        float pareValue = touchValue.y;
        if (isPkMode()) {
            float basePkPriceValue = getPkPriceValue();
            if (basePkPriceValue == 0f) {
                basePkPriceValue = 1f;
            }
            pareValue = (pareValue * basePkPriceValue) + basePkPriceValue;
        }
        tapPoint.set(touchValue, pareValue);
    }

    @Override
    public long getTimeByX(float valueX) {
        // Returns -1 when there are no time markers. Otherwise X is floored at 0, rounded and
        // capped at the last index, so 7.5 gives 8 and -3 gives index 0. A marker without a date
        // yields the current time.
        long timestamp = 0L;
        List<TimeMarker> timeMarkerInfos = xAxis.getTimeMarkers();
        if (ListUtils.isEmpty(timeMarkerInfos)) {
            timestamp = -1L;
        } else {
            valueX = valueX < 0 ? 0 : valueX;
            int touchIndex = Math.min(Math.round(valueX), timeMarkerInfos.size() - 1);
            TimeMarker entityData = timeMarkerInfos.get(touchIndex);
            Date pointDate = entityData.getDate();
            if (pointDate!=null){
                timestamp = pointDate.getTime();
            } else {
                timestamp = System.currentTimeMillis();
            }
        }
        return timestamp;
    }

    @Override
    public String formatTime(long timestamp) {
        return super.formatTime(timestamp);
    }

    @Override
    public String formatValue(float value) {
        // Uses the right axis formatter, so the text matches the right axis labels.
        return getAxisRight().getValueFormatter().getFormattedValue(value, getAxisRight());
    }

    /**
     * 判断当前可视区域内最后一个点是否位于图表宽度的左侧半部分
     *
     * @return 当最后一个可见点的横坐标不超过图表宽度的一半时返回 true，否则返回 false。
     */
    public boolean isLastVisiblePointInLeftHalf() {
        // The entry at the rounded highest visible X comes from the first candle set when there is
        // one; otherwise it comes from a primary LineIndicatorData, and since the loop does not
        // break, the last primary set wins. With no entry the result is false.
        int endIndex = Math.round(getHighestVisibleX());
        List<ILineDataSet> lineIndicatorDataList = null;
        LineData lineData = getLineData();
        if (lineData != null && ListUtils.isNotEmpty(lineData.getDataSets())) {
            lineIndicatorDataList = lineData.getDataSets();
        }
        KLineDataSet candleDataSet = null;
        CandleData candleData = getCandleData();
        if (candleData != null && ListUtils.isNotEmpty(candleData.getDataSets())) {
            candleDataSet = (KLineDataSet) candleData.getDataSetByIndex(0);
        }
        Entry entity = null;
        if (candleDataSet != null) {
            entity = candleDataSet.getCandleAt(endIndex);
        } else if (lineIndicatorDataList != null) {
            for (int i = 0; i < lineIndicatorDataList.size(); i++) {
                ILineDataSet valueDataSet = lineIndicatorDataList.get(i);
                if (valueDataSet instanceof LineIndicatorData) {
                    LineIndicatorData lineIndicatorData = (LineIndicatorData) valueDataSet;
                    if (lineIndicatorData.isPrimary()) {
                        entity = lineIndicatorData.getEntryAt(endIndex);
                    }
                }
            }
        }
        if (entity != null) {
            MPPointF pixel = getTransformer(YAxis.AxisDependency.LEFT).getPixelPointForValues(entity.getX(), entity.getY());
            // Compared with half the chart width: at width 1080, pixel x 540 counts as the left
            // half and 541 does not.
            return pixel.x <= viewPortHandler.getChartWidth() / 2.0f;
        }
        return false;
    }

    @Override
    public boolean getAnimaRunning() {
        return animating;
    }

    public boolean isPkActive() {
        return isPkMode();
    }

    /**
     * 主图是否可以响应滑动或者长按的触发。
     *
     * @param x 当前按下的 x 轴坐标。
     * @param y 当前按下的 y 轴坐标。
     * @return 当主图允许触发时，返回true。否则返回false
     */
    public boolean isTouchAllowed(float x, float y) {
        return listener != null ? listener.onTouchAllowed(x, y) : true;
    }

    public void setMainChartListener(MainChartListener listener) {
        this.listener = listener;
    }
}
