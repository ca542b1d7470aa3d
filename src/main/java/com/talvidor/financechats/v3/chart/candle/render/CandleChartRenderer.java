/*
 * Draws candlestick and OHLC-bar charts on an Android Canvas on top of MPAndroidChart's candle
 * renderer, then adds extreme-price labels, tappable tip markers, event separator lines and
 * overlay tips. For each visible data set, drawDataSet colours and draws every candle in the
 * visible index range while tracking the lowest low and highest high. It then either draws dashed
 * event lines (when the set's F() is true) or draws the indicator overlay, the two price labels
 * and the per-candle tip markers. Hit rectangles collected while drawing tips are kept in
 * tipRects, and findTip later maps a touch to one of them and returns that candle's ChartExport
 * with the selection filled in, so a touch is resolved against the most recent frame. drawValues
 * draws value texts and icons, then overlay tips through the shared ChartOverlayRenderer, which is
 * also findTip's fallback hit test.
 */
package com.talvidor.financechats.v3.chart.candle.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChart;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.chart2.KLineDataSet;
import com.talvidor.financechats.chart2.ChartEventMarker;
import com.talvidor.financechats.common.ChartStyle.SeriesStyle;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.export.ChartExport.ChartItem;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.data.model.TcSupportData;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.financechats.util.TypefaceCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Replaces the library's candle geometry with its own body and wick drawing; the tip fields are
 * rewritten on every drawDataSet call and read back by findTip, so drawing and touch lookup share
 * this instance's state.
 */
public class CandleChartRenderer extends com.github.mikephil.charting.renderer.CandleStickChartRenderer {

    //最高价 最低价标注的画笔
    private Paint labelPaint = new Paint(1);

    //内部计算用
    protected float[] candleBuffer = new float[12];

    //计算用
    private float currentStrokeWidth;

    //计算前相关设置
    private float maxStrokeWidth = Utils.convertDpToPixel(6f);

    //文字xy轴辅助线相关
    private Paint gridPaint = new Paint();

    //box 中间 X轴分割线
    private Set<Float> gridPositions = new HashSet<>();

    //box 中间 X轴分割线
    protected Path gridPath = new Path();

    //计算复用
    private float[] pointBuffer = new float[2];

    //k线的点击事件 中间icon的画笔
    private Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //k线的点击事件 左上和右边线的路径
    private Path tipLinePath = new Path();

    //k线的点击事件 记录  图标对应的UsChartEventItem key:图标对应的矩形 value:对应的UsChartEventItem 当点击图标的时候 找到对应的数据处理
    private HashMap<RectF, ChartItem> tipRects = new HashMap<>();

    //k线的点击事件 复用
    private RectF tipRect = new RectF();

    //k线的点击事件 用于文字的高度计算
    private int textHeight;

    //k线的点击事件 布局计算用
    private float tipSpacing = ChartUtils.dp2px(2f);

    // 渲染买卖 仓位Tips
    private final ChartOverlayRenderer tipRenderer = new ChartOverlayRenderer();

    /**
     * Dash pattern of 8px on and 4px off with phase 2, built once and applied to gridPaint each
     * time event separator lines are drawn.
     */
    private PathEffect dashEffect;

    /**
     * Settings singleton captured at construction; drawTipMarkers reads marker styles and the tip
     * line colour from it.
     */
    private ChartSettings chartTheme;

    /**
     * Pixel centre of the chosen tip hit rectangle, reset to null at the start of each drawDataSet
     * and set by updateTipAnchor.
     */
    private Entry tipAnchor;

    /**
     * Set once showTipGuide returns true; after that updateTipAnchor ignores new rectangles and
     * drawDataSet stops asking for the guide, because nothing here resets it.
     */
    private boolean tipPlaced;
    private Path scratchPath;

    /**
     * Prepares the label paint with a 1dp stroke, fill style, theme label colour and 10dp text,
     * plus the dash effect and grid paint; the cached font is applied only when the cache returns
     * one.
     */
    public CandleChartRenderer(com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        chartTheme = ChartSettings.getInstance();
        Typeface tf = TypefaceCache.getCachedTypeface("OpenSansRegular.ttf");
        labelPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(chartTheme.getLabelColor());
        labelPaint.setTextSize(Utils.convertDpToPixel(10f));
        if (tf != null) {
            labelPaint.setTypeface(tf);
        }

        dashEffect = new DashPathEffect(new float[]{8f, 4f}, 2);

        // Replaces the field-initialised paint with an anti-aliased stroke paint; colour, width
        // and dash are set per frame in drawVerticalLines.
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws each visible data set in list order and returns without drawing when there is no
     * candle data or no data set list.
     */
    @Override
    public void drawData(Canvas c) {
        com.github.mikephil.charting.data.CandleData candleData = mChart.getCandleData();
        if (candleData == null || candleData.getDataSets() == null)
            return;
        for (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set : candleData.getDataSets()) {
            if (set.isVisible())
                drawDataSet(c, set);
        }
    }

    /**
     * Works in two passes over the same visible index range: the first colours and draws every
     * candle and finds the extreme candles, the second lays out tip markers. tipRects is cleared
     * per data set, so with several sets only the last set's rectangles remain for findTip.
     */
    @Override
    protected void drawDataSet(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        tipRects.clear();
        tipAnchor = null;
        final float phaseY = mAnimator.getPhaseY();
        final float barSpace = dataSet.getBarSpace();
        final boolean showCandleBar = dataSet.getShowCandleBar();
        // The cast requires every candle data set reaching here to be a KLineDataSet; any other
        // ICandleDataSet throws ClassCastException.
        KLineDataSet cds = (KLineDataSet) dataSet;
        // 高亮
        final boolean isHighlight = cds.isHighlighted();
        // Computes the visible index range from the chart's current viewport; both loops run from
        // min to min + range inclusive.
        mXBounds.set(mChart, dataSet);
        // draw the body
        mRenderPaint.setPathEffect(null);
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());
        if (dataSet.F()) {
            mRenderPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Rounding UP at the left edge and DOWN at the right keeps both entries inside the visible
        // window; their x values bound which candles may be labelled as extremes, and a missing
        // entry leaves its bound at 0.
        Entry firstLow = dataSet.getEntryForXValue(mChart.getLowestVisibleX(), Float.NaN, com.github.mikephil.charting.data.DataSet.Rounding.UP);
        Entry lastHigh = dataSet.getEntryForXValue(mChart.getHighestVisibleX(), Float.NaN, com.github.mikephil.charting.data.DataSet.Rounding.DOWN);

        float lowest = 0;
        float highest = 0;
        if (firstLow != null) {
            lowest = firstLow.getX();
        }
        if (lastHigh != null) {
            highest = lastHigh.getX();
        }
        CandleEntry lowestCandle = null, highestCandle = null;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null)
                continue;
            CandleEntry pre = null;
            if (j - 1 >= 0 && j - 1 < dataSet.getEntryCount()) {
                pre = dataSet.getEntryForIndex(j - 1);
            }
            // A candle replaces the current lowest only when its low is strictly smaller and its x
            // lies within [lowest, highest], so ties keep the earlier candle. Example: lows 10, 8,
            // 8 at x 3, 4, 5 inside the window select x 4. A first candle outside the window
            // leaves the candidate null.
            lowestCandle = lowestCandle == null || lowestCandle.getLow() > e.getLow() ? (e.getX() >= lowest && e.getX() <= highest ? e : lowestCandle) : lowestCandle;
            // Same rule for the highest high: strictly greater and inside the window, with ties
            // keeping the earlier candle.
            highestCandle = highestCandle == null || highestCandle.getHigh() < e.getHigh() ? (e.getX() <= highest && e.getX() >= lowest ? e : highestCandle) : highestCandle;

            final float candleXPos = e.getX();
            ChartExport chartData = (ChartExport) e.getData();
            final float candleOpen = e.getOpen();
            final float candleClose = e.getClose();
            final float highPos = e.getHigh();
            final float lowPos = e.getLow();
            // The first candle has no predecessor and compares against its own close, so in stroke
            // mode it always gets the increasing colour.
            final float preClose = pre == null ? candleClose : pre.getClose();
            int candleColor;
            // A highlighted set paints every candle in the set's up colour, whatever its
            // direction.
            if (isHighlight) {
                candleColor = cds.getUpColor();
            } else {
                // In stroke style, colour depends on close versus the previous candle's close.
                // Otherwise rising candles are increasing and falling ones decreasing, and a flat
                // candle compares close with ChartExport.getPreClose, or with itself when there is
                // no data. Example: open 10, close 10, preClose 10.5 gives the decreasing colour.
                final boolean nochange = dataSet.getIncreasingPaintStyle() == Paint.Style.STROKE;
                final float prePrice = (chartData == null) ? candleClose : chartData.getPreClose();
                if (candleClose >= candleOpen) {
                    if (nochange) {
                        candleColor = candleClose >= preClose ? dataSet.getIncreasingColor() : dataSet.getDecreasingColor();
                    } else if (candleClose == candleOpen) {
                        candleColor = (candleClose >= prePrice) ? dataSet.getIncreasingColor() : dataSet.getDecreasingColor();
                    } else {
                        candleColor = dataSet.getIncreasingColor();
                    }
                } else if (candleClose < candleOpen) {
                    if (nochange) {
                        candleColor = candleClose >= preClose ? dataSet.getIncreasingColor() : dataSet.getDecreasingColor();
                    } else {
                        candleColor = dataSet.getDecreasingColor();
                    }
                } else {
                    // Only reached when neither close >= open nor close < open holds, which for
                    // floats means a NaN price.
                    if (chartData != null) {
                        if (nochange) {
                            candleColor = inRange(candleOpen, candleClose, preClose) ? dataSet.getIncreasingColor() : dataSet.getDecreasingColor();
                        } else {
                            candleColor = candleClose >= prePrice ? dataSet.getIncreasingColor() : dataSet.getDecreasingColor();
                        }
                    } else {
                        candleColor = dataSet.getIncreasingColor();
                    }
                }
            }

            // Buffer layout: pairs 0-3 are the upper wick from high to body top, pairs 4-7 the
            // lower wick from low to body bottom, and 8-11 the body corners at close and open.
            // Every y is scaled by phaseY for the animation.
            if (showCandleBar) {
                candleBuffer[0] = candleXPos;
                candleBuffer[2] = candleXPos;
                candleBuffer[4] = candleXPos;
                candleBuffer[6] = candleXPos;
                // For a falling candle the body top is open; for a rising one it is close; a flat
                // candle uses open for both ends.
                if (candleOpen > candleClose) {
                    candleBuffer[1] = highPos * phaseY;
                    candleBuffer[3] = candleOpen * phaseY;
                    candleBuffer[5] = lowPos * phaseY;
                    candleBuffer[7] = candleClose * phaseY;
                } else if (candleOpen < candleClose) {
                    candleBuffer[1] = highPos * phaseY;
                    candleBuffer[3] = candleClose * phaseY;
                    candleBuffer[5] = lowPos * phaseY;
                    candleBuffer[7] = candleOpen * phaseY;
                } else {
                    candleBuffer[1] = highPos * phaseY;
                    candleBuffer[3] = candleOpen * phaseY;
                    candleBuffer[5] = lowPos * phaseY;
                    candleBuffer[7] = candleBuffer[3];
                }
                // The body spans x ± (0.5 − barSpace) in value units; with barSpace 0.1 at x 7 it
                // runs from 6.6 to 7.4.
                candleBuffer[8] = candleXPos - 0.5f + barSpace;
                candleBuffer[9] = candleClose * phaseY;
                candleBuffer[10] = candleXPos + 0.5f - barSpace;
                candleBuffer[11] = candleOpen * phaseY;

                // One call converts all six points to pixels; from here, a larger y means a lower
                // price.
                trans.pointValuesToPixel(candleBuffer);
                mRenderPaint.setColor(candleColor);
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mBodyBuffers[0] = candleBuffer[8];
                mBodyBuffers[1] = candleBuffer[9];
                mBodyBuffers[2] = candleBuffer[10];
                mBodyBuffers[3] = candleBuffer[11];
                mShadowBuffers[0] = candleBuffer[0];
                mShadowBuffers[1] = candleBuffer[1];
                mShadowBuffers[2] = candleBuffer[2];
                mShadowBuffers[3] = candleBuffer[3];
                mShadowBuffers[4] = candleBuffer[4];
                mShadowBuffers[5] = candleBuffer[5];
                mShadowBuffers[6] = candleBuffer[6];
                mShadowBuffers[7] = candleBuffer[7];
                // Reset per candle so the corner radius and wick offsets stay 0 unless F() is
                // true.
                currentStrokeWidth = 0;
                if (dataSet.F()) {
                    // The corner radius is a quarter of the body's pixel width, capped at 6dp, and
                    // the stroke is half of that. Example: a 20px body gives a 5px radius and a
                    // 2.5px stroke.
                    currentStrokeWidth = Math.abs(mBodyBuffers[2] - mBodyBuffers[0]) / 4f;
                    if (currentStrokeWidth > maxStrokeWidth) {
                        currentStrokeWidth = maxStrokeWidth;
                    }
                    mRenderPaint.setStrokeWidth(currentStrokeWidth / 2f);
                }
                // Wicks are skipped when high and low coincide with the body ends or with each
                // other, since nothing lies outside the body.
                if ((highPos == candleOpen && lowPos == candleClose) || (highPos == candleClose && lowPos == candleOpen) || highPos == lowPos) {
                    //草狗 十字星 封闭图形
                } else {
                    // Each wick is drawn only when its pixel ends differ; its outer end is moved
                    // inward by a quarter of the corner radius.
                    if (mShadowBuffers[1] != mShadowBuffers[3]) {
                        canvas.drawLine(mShadowBuffers[0], mShadowBuffers[1] + currentStrokeWidth / 4f, mShadowBuffers[2], mShadowBuffers[3], mRenderPaint);
                    }
                    if (mShadowBuffers[5] != mShadowBuffers[7]) {
                        canvas.drawLine(mShadowBuffers[4], mShadowBuffers[5] - currentStrokeWidth / 4f, mShadowBuffers[6], mShadowBuffers[7], mRenderPaint);
                    }
                }
                // For a falling candle, open is the higher price and so the smaller pixel y, which
                // makes mBodyBuffers[3] the top.
                if (candleOpen > candleClose) { //下跌
                    mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());
                    float top = mBodyBuffers[3];
                    float bottom = mBodyBuffers[1];
                    float topA = Math.abs(top - bottom);
                    // Bodies under 1px tall are stretched to 1px so an open equal to close still
                    // shows as a line.
                    if (topA <= 1.0f) {
                        bottom = top + 1.0f;
                    }
                    canvas.drawRoundRect(mBodyBuffers[0], top, mBodyBuffers[2], bottom, currentStrokeWidth, currentStrokeWidth, mRenderPaint);
                } else if (candleOpen <= candleClose) { // 上涨或者平盘
                    // A flat candle is outlined when F() is true; otherwise it uses the increasing
                    // paint style.
                    mRenderPaint.setStyle(candleOpen == candleClose && dataSet.F() ? Paint.Style.STROKE : dataSet.getIncreasingPaintStyle());
                    float top = mBodyBuffers[1];
                    float bottom = mBodyBuffers[3];
                    float topA = Math.abs(top - bottom);
                    if (topA <= 1.0f) {
                        bottom = top + 1.0f;
                    }
                    canvas.drawRoundRect(mBodyBuffers[0], top, mBodyBuffers[2], bottom, currentStrokeWidth, currentStrokeWidth, mRenderPaint);
                }
            } else {
                // OHLC bar mode: three segments, the high–low range, a left tick at open and a
                // right tick at close. drawLines reads each pair of points as one segment.
                candleBuffer[0] = candleXPos;
                candleBuffer[1] = highPos * phaseY;
                candleBuffer[2] = candleXPos;
                candleBuffer[3] = lowPos * phaseY;
                candleBuffer[4] = candleXPos - 0.5f + barSpace;
                candleBuffer[5] = candleOpen * phaseY;
                candleBuffer[6] = candleXPos;
                candleBuffer[7] = candleOpen * phaseY;
                candleBuffer[8] = candleXPos + 0.5f - barSpace;
                candleBuffer[9] = candleClose * phaseY;
                candleBuffer[10] = candleXPos;
                candleBuffer[11] = candleClose * phaseY;

                trans.pointValuesToPixel(candleBuffer);
                mRenderPaint.setColor(candleColor);
                canvas.drawLines(candleBuffer, mRenderPaint);
            }
        }

        // With F() true, the set ends after the event lines, so no indicator, labels or tips are
        // drawn and tipRects stays empty for this set.
        if (dataSet.F()) {
            drawVerticalLines(canvas, cds);
            return;
        }

        // The indicator overlay is drawn before the labels and tips, so they paint over it.
        if (cds.getIndicator() != null) {
            tipRenderer.drawChartData(canvas, cds.getIndicator(), trans);
        }

        //K线的点击事件 -----------------begin-------------------------------
        // 标记最高点和最低点，x轴的中心点是否大于视图的中心点，看标记是在原来的基础上往左还是往右延伸
        drawPriceLabels(canvas, trans, lowestCandle, highestCandle, cds.isDrawHighlight());
        //K线的点击事件 分时的点击事件
        if ("candle".equals(dataSet.getLabel()) && (cds.isDrawTipsMarker() || cds.isShadow() || !TextUtils.isEmpty(cds.getLabel()))) {
            // Tips are laid out only for the set labelled "candle" and only when tip markers,
            // buy/sell markers or a selected label are enabled. Candles without chart items are
            // skipped, and the pixel y of the high is passed as the third argument and that of the
            // low as the fourth.
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                CandleEntry e = dataSet.getEntryForIndex(j);
                if (e == null)
                    continue;
                final float candleXPos = e.getX();
                ChartExport chartData = (ChartExport) e.getData();
                List<ChartItem> tips = chartData == null ? null : chartData.getChartItems();
                if (!ListUtils.isNotEmpty(tips))
                    continue;
                final float openPrice = e.getOpen();
                final float clostPrice = e.getClose();
                final float highPrice = e.getHigh();
                final float lowerPrice = e.getLow();
                // Bar mode reuses mShadowBuffers: after transforming, [1] holds the high's pixel
                // y, [5] the low's and [0] the x.
                if (showCandleBar) {
                    mShadowBuffers[0] = candleXPos;
                    mShadowBuffers[2] = candleXPos;
                    mShadowBuffers[4] = candleXPos;
                    mShadowBuffers[6] = candleXPos;
                    if (openPrice > clostPrice) {
                        mShadowBuffers[1] = highPrice * phaseY;
                        mShadowBuffers[3] = openPrice * phaseY;
                        mShadowBuffers[5] = lowerPrice * phaseY;
                        mShadowBuffers[7] = clostPrice * phaseY;
                    } else if (openPrice < clostPrice) {
                        mShadowBuffers[1] = highPrice * phaseY;
                        mShadowBuffers[3] = clostPrice * phaseY;
                        mShadowBuffers[5] = lowerPrice * phaseY;
                        mShadowBuffers[7] = openPrice * phaseY;
                    } else {
                        mShadowBuffers[1] = highPrice * phaseY;
                        mShadowBuffers[3] = openPrice * phaseY;
                        mShadowBuffers[5] = lowerPrice * phaseY;
                        mShadowBuffers[7] = mShadowBuffers[3];
                    }
                    trans.pointValuesToPixel(mShadowBuffers);
                    drawTipMarkers(canvas, chartData, tipRects, mShadowBuffers[1], mShadowBuffers[5], mShadowBuffers[0], cds.isDrawTipsMarker(), cds.isShadow(), cds.getLabel());
                } else {
                    // OHLC mode needs only the high–low pair, so it transforms just two points.
                    mRangeBuffers[0] = candleXPos;
                    mRangeBuffers[1] = highPrice * phaseY;
                    mRangeBuffers[2] = candleXPos;
                    mRangeBuffers[3] = lowerPrice * phaseY;
                    trans.pointValuesToPixel(mRangeBuffers);
                    drawTipMarkers(canvas, chartData, tipRects, mRangeBuffers[1], mRangeBuffers[3], mRangeBuffers[0], cds.isDrawTipsMarker(), cds.isShadow(), cds.getLabel());
                }
            }
            // Asks a BatchMainChart to show a guide at the anchor; the request repeats every frame
            // until the chart returns true.
            if (tipAnchor != null && mChart instanceof BatchMainChart && !tipPlaced) {
                tipPlaced = ((BatchMainChart) mChart).showTipGuide(tipAnchor.getX(), tipAnchor.getY());
            }
        }
        //K线的点击事件 -----------------end-------------------------------
    }

    // 绘制事件分隔的竖向虚线
    public void drawVerticalLines(Canvas c, KLineDataSet cds) {
        // Draws only when borders are enabled, the viewport passes ChartUtils' check and there are
        // markers. It walks the markers between the ones found for the first and last visible
        // candles.
        boolean isDrawBorder = cds.isDrawBorder();
        if (isDrawBorder) {
            boolean validCalcViewPort = ChartUtils.isValidViewPort(cds.getMaxIndex(), mChart.getHighestVisibleX() - mChart.getLowestVisibleX());
            if (!validCalcViewPort) return;
            List<ChartEventMarker> eventMarkers = cds.getEventMarkers();
            if (ListUtils.isEmpty(eventMarkers)) return;

            int events = ChartCalc.findStartIndex(cds.getCandleAt(mXBounds.min), eventMarkers);
            int pivot = ChartCalc.findEndIndex(cds.getCandleAt((mXBounds.range + mXBounds.min)), eventMarkers);

            Transformer transformer = mChart.getTransformer(cds.getAxisDependency());

            float lastXPos = 0f;
            gridPositions.clear();
            for (int markerIndex = events; markerIndex <= pivot; markerIndex++) {
                ChartEventMarker entry = eventMarkers.get(markerIndex);
                float xPosition = entry.start;
                float index = entry.end;
                // lastXPos carries the previous marker's end, and a new start replaces it only
                // when it differs by more than 1 after rounding (0 counts as unset). Example:
                // previous end 20 and start 21 round to a gap of 1, so 20 stays, while start 25
                // replaces it.
                if (lastXPos == 0f || Math.round(Math.abs(xPosition - lastXPos)) > 1) {
                    lastXPos = xPosition;
                }
                // A start is kept only right of the first visible index and an end only left of
                // the last. Positions within 2 units of one already stored are dropped.
                if (lastXPos > mXBounds.min && !hasNearby(gridPositions, lastXPos)) {
                    gridPositions.add(lastXPos);
                }
                if (index < mXBounds.min + mXBounds.range && !hasNearby(gridPositions, index)) {
                    gridPositions.add(index);
                }
                lastXPos = index;
            }

            if (!gridPositions.isEmpty()) {
                // Line colour is 40% alpha of the primary line colour when F() is true, else of
                // the secondary one.
                gridPaint.setColor(ColorUtils.applyAlpha(
                        0.4f,
                        cds.F() ? ChartSettings.getInstance().getLineColors().primaryLine.value :
                                ChartSettings.getInstance().getLineColors().secondaryLine.value
                ));
                gridPaint.setStrokeWidth(Utils.convertDpToPixel(0.8f));
                gridPaint.setPathEffect(dashEffect);
                Path path = gridPath;
                path.reset();
                // Each stored position is rounded to a candle index. A line runs from that entry's
                // pixel point down to the content bottom, one path at a time, and HashSet order
                // decides drawing order.
                for (Float pos : gridPositions) {
                    Entry entry = cds.getCandleAt(Math.round(pos));
                    if (entry == null) continue;
                    com.github.mikephil.charting.utils.MPPointD dt = transformer.getPixelForValues(entry.getX(), entry.getY());
                    path.moveTo((float) dt.x, (float) dt.y);
                    path.lineTo((float) dt.x, mViewPortHandler.contentBottom());
                    c.drawPath(path, gridPaint);
                    path.reset();
                }
            }
        }
    }

    /**
     * Linear scan that returns true if any stored value lies within 2 units inclusive. Example:
     * with {10}, the value 12 matches and 12.5 does not.
     */
    private boolean hasNearby(Set<Float> set, float value) {
        for (Float item : set) {
            if (Math.abs(value - item) <= 2f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when cur >= next. The second clause adds true only when that comparison fails
     * both ways because next is NaN, and then it needs cur >= pre.
     */
    private boolean inRange(float pre, float cur, float next) {
        return (cur >= next) || (!(cur < next) && (cur >= pre));
    }

    /**
     * For each extreme candle, draws a 20dp leader from its low or high point toward the middle of
     * the visible x range, a 1.2dp dot at the end and the price beyond the dot. Nothing is drawn
     * unless both candles and the data exist and data.a() is true.
     */
    private void drawPriceLabels(Canvas canvas, Transformer trans, CandleEntry lowestCandle, CandleEntry highestCandle, boolean drawHighLight) {
        com.github.mikephil.charting.data.CandleData data = mChart.getCandleData();
        float centerX = (mChart.getLowestVisibleX() + mChart.getHighestVisibleX()) / 2f;
        float radius = Utils.convertDpToPixel(1.2f);
        if (lowestCandle != null && highestCandle != null && data != null && data.a()) {
            {
                final Paint paint = labelPaint;
                final boolean sideLeft = lowestCandle.getX() < centerX;
                pointBuffer[0] = lowestCandle.getX();
                pointBuffer[1] = lowestCandle.getLow();
                trans.pointValuesToPixel(pointBuffer);
                // Example: a candle left of centre at pixel x 100 gets a leader to 100 + 20dp, a
                // dot one radius further and left-aligned text 3dp beyond the dot.
                float xPos = sideLeft ? pointBuffer[0] + Utils.convertDpToPixel(20f) : pointBuffer[0] - Utils.convertDpToPixel(20f);
                float yPos = pointBuffer[1];
                paint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
                canvas.drawLine(pointBuffer[0], pointBuffer[1], xPos, yPos, paint);
                canvas.drawCircle(sideLeft ? radius + xPos : xPos - radius, yPos, radius, paint);
                String price = String.valueOf(lowestCandle.getLow());
                // Display text from ChartExport replaces the raw float when present. Text
                // containing a comma is kept as is; anything else is formatted with data.b().
                if (lowestCandle.getData() instanceof ChartExport && ((ChartExport) lowestCandle.getData()).getDisplayInfo() != null) {
                    price = ((ChartExport) lowestCandle.getData()).getDisplayInfo().getLowText();
                }
                price = price.contains(",") ? price : NumberFormatUtils.formatPrice(price, data.b()); // 对于缓存过来的，不再做处理。做了就不能反处理了
                paint.setTextAlign(sideLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float extraSpace = Utils.convertDpToPixel(3f);
                // Adding half the digit height to the leader's y centres the digits vertically on
                // the line.
                canvas.drawText(price,
                        sideLeft ? xPos + extraSpace + radius : xPos - extraSpace - radius,
                        getTextHeight() / 2f + yPos,
                        paint);
            }

            {
                final Paint paint = labelPaint;
                final boolean sideLeft = highestCandle.getX() < centerX;
                pointBuffer[0] = highestCandle.getX();
                pointBuffer[1] = highestCandle.getHigh();
                trans.pointValuesToPixel(pointBuffer);
                float xPos = sideLeft ? pointBuffer[0] + Utils.convertDpToPixel(20f) : pointBuffer[0] - Utils.convertDpToPixel(20f);
                float yPos = pointBuffer[1];
                paint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
                canvas.drawLine(pointBuffer[0], pointBuffer[1], xPos, yPos, paint);
                canvas.drawCircle(sideLeft ? radius + xPos : xPos - radius, yPos, radius, paint);
                String price = String.valueOf(highestCandle.getHigh());
                if (highestCandle.getData() instanceof ChartExport && ((ChartExport) highestCandle.getData()).getDisplayInfo() != null) {
                    price = ((ChartExport) highestCandle.getData()).getDisplayInfo().getHighText();
                }
                price = price.contains(",") ? price : NumberFormatUtils.formatPrice(price, data.b()); // 对于缓存过来的，不再做处理。做了就不能反处理了
                paint.setTextAlign(sideLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float extraSpace = Utils.convertDpToPixel(3f);
                canvas.drawText(price,
                        sideLeft ? xPos + extraSpace + radius : xPos - extraSpace - radius,
                        yPos + getTextHeight() / 2f,
                        paint);
            }
        }
    }

    /**
     * Measures the pixel height of a digit sample with labelPaint once and caches it. A zero
     * result is measured again on the next call, and later text size changes are not picked up.
     */
    private float getTextHeight() {
        if (textHeight == 0) {
            Paint paint = labelPaint;
            Rect bounds = new Rect();
            paint.getTextBounds("0967", 0, 4, bounds);
            textHeight = bounds.height();
        }
        return textHeight;
    }

    //k线的点击事件
    //data : 缓存的值
    //tipRects：k线的点击事件 记录  图标对应的矩形 key:图标对应的矩形 value:对应的UsChartEventItem 当点击图标的时候 找到对应的数据处理
    private void drawTipMarkers(Canvas c,
                                ChartExport data,
                                HashMap<RectF, ChartItem> tipRects,
                                float bottom,
                                float up,
                                float xPos,
                                boolean drawTipsMarker,
                                boolean drawBuySellTips,
                                String selectedId) {
        // Stacks one candle's markers with preLeft as a moving cursor, and uses preRight as a
        // second fixed anchor for UsChartEvent tips. Only the first buy/sell marker is drawn, and
        // only when drawBuySellTips is true. UsChartEvent tips need a non-empty selectedId, other
        // tips need drawTipsMarker, and any tip without a style is skipped.
        List<ChartItem> tips = data.getChartItems();
        if (tips == null) return;
        final Paint paint = tipPaint;
        // Holds the chart's height in pixels; the side choice below compares the high's pixel y
        // with a third of it.
        float width = mViewPortHandler.getChartHeight();
        ChartSettings theme = chartTheme;
        com.github.mikephil.charting.utils.MPPointF preLeft = null, preRight = null;
        boolean showLeft = true;
        int tipsCount = 0;
        for (int i = 0; i < tips.size(); i++) {
            ChartItem tip = tips.get(i);
            if (tip == null) continue;
            boolean isBusTips = tip instanceof MiniBuySellMarker;
            SeriesStyle style = null;
            boolean isTimeLine = false;
            boolean drawCircle = false;

            if (isBusTips) {
                if (!drawBuySellTips) {
                    continue;
                }
                if (tipsCount >= 1) {
                    continue;
                }
                tipsCount++;
                style = theme.getBuySellStyle(tip.getTipType());
                if (style == null) continue;
                drawCircle = true;
            } else if (tip instanceof UsChartEvent) {
                if (TextUtils.isEmpty(selectedId)) continue;

                style = theme.getSeriesStyle(tip.getTipType());
                if (style == null) continue;
                isTimeLine = true;
            } else if (drawTipsMarker) {
                style = theme.getSeriesStyle(tip.getTipType());
                if (style == null) continue;
            }
            if (style == null) continue;

            // Event tips start from fixed points that do not advance, so several of them share a
            // position. Type 1006 takes preLeft when showLeft is true and the others take the
            // opposite point.
            if (isTimeLine) {
                if (preLeft == null) {
                    showLeft = true;
                    preLeft = com.github.mikephil.charting.utils.MPPointF.getInstance(xPos, bottom - style.radius - 3 * tipSpacing);
                }
                if (preRight == null) {
                    preRight = com.github.mikephil.charting.utils.MPPointF.getInstance(xPos, showLeft ? up + 3 * tipSpacing : bottom - 3 * tipSpacing);
                }
                float top;
                float bottomPos;

                com.github.mikephil.charting.utils.MPPointF position = tip.getTipType() == 1006 ?
                        (showLeft ? preLeft : preRight) :
                        (showLeft ? preRight : preLeft);
                // For type 1006 the hit rectangle is centred on the position; for other types it
                // runs from just above the position down past a full diameter.
                if (tip.getTipType() == 1006) {
                    top = position.y - style.radius - 2 * tipSpacing;
                    bottomPos = position.y + style.radius + tipSpacing * 2;
                } else {
                    top = position.y - 2 * tipSpacing;
                    bottomPos = position.y + style.radius * 2 + tipSpacing * 2;
                }
                // Only "all" or a matching id is drawn and registered for hits; the id is
                // dereferenced, so it must not be null when selectedId is not "all".
                if ("all".equals(selectedId) || ((UsChartEvent) tip).getId().equals(selectedId)) {
                    RectF rect = new RectF(position.x - style.radius - 2 * tipSpacing,
                            top,
                            position.x + style.radius + 2 * tipSpacing,
                            bottomPos);
                    // RectF compares by value, so an identical rectangle replaces the earlier tip
                    // under that key.
                    tipRects.put(rect, tip);
                    tipRenderer.drawTip(c, position, (UsChartEvent) tip, style, tipSpacing);
                    updateTipAnchor(rect);
                }
            } else {
                float radius = style.radius;
                paint.setColor(style.color);
                paint.setStrokeWidth(style.width);
                String content = style.getLabel(tip.getSecondType());
                if (preLeft == null) {
                    // When the high sits in the top third of the chart, markers go below the low
                    // and stack downward; otherwise they go above the high and stack upward.
                    // Example: height 900 and high at y 200 (≤ 300) place them below.
                    showLeft = !(bottom <= 1 * width / 3f);
                    float base = showLeft ? bottom - tipSpacing : up;
                    float position = showLeft ? base - tipSpacing * 3 : base + tipSpacing;
                    preLeft = com.github.mikephil.charting.utils.MPPointF.getInstance(xPos, position);
                    // 需要划线
                    if (style.enabled) {
                        // The leader line ends at the first circle's edge. If that point falls
                        // outside the viewport, the side is flipped and the cursor is moved next
                        // to the other end of the wick, without a line.
                        float extra = showLeft ? radius - style.width : style.width - radius;
                        float top = position + extra;
                        float linePos = top + radius;
                        if (mViewPortHandler.isInBoundsY(linePos)) {
                            Path path = tipLinePath;
                            path.reset();
                            path.moveTo(xPos, base);
                            path.lineTo(xPos, top);
                            paint.setColor(theme.getTipLineColor());
                            ChartUtils.applyLineStyle(paint, style);
                            c.drawPath(path, paint);
                        } else {
                            showLeft = !showLeft;
                            preLeft.y = (showLeft ? bottom - radius : up + radius);
                        }
                    }
                }
                final float x = preLeft.x;
                final float y = preLeft.y;

                ChartUtils.applyCircleStyle(paint, style);
                // Buy/sell markers are filled circles with white text; other markers are outlined
                // in the style colour.
                paint.setStyle(drawCircle ? Paint.Style.FILL : Paint.Style.STROKE);
                c.drawCircle(x, y, radius, paint);

                ChartUtils.applyTextStyle(paint, style);
                int color = drawCircle ? Color.WHITE : style.color;
                paint.setColor(color);

                Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
                tipRect.set(x - radius, y - radius, x + radius, y + radius);
                // Sets the baseline so the text's vertical middle meets the circle centre.
                // Example: centre 100, radius 10, font top −12 and bottom 3 give (110 + 90 + 12 −
                // 3) / 2 = 104.
                int baseLine = (int) ((tipRect.bottom + tipRect.top - fmi.bottom - fmi.top) / 2f);
                c.drawText(content, x, baseLine, paint);

                // The hit area's half-height is 4 × radius for a lone tip and radius + 2 × spacing
                // when tips are stacked. Example: radius 10 and spacing 4px give ±40 or ±18.
                float deltaY = tips.size() == 1 ? radius * 4 : radius + tipSpacing * 2;

                RectF tappedRect = new RectF(x - radius, y - deltaY, x + radius, y + deltaY);
                tipRects.put(tappedRect, tip);

                // Buy/sell markers keep the pixel centre they were drawn at.
                if (isBusTips) {
                    MiniBuySellMarker marker = (MiniBuySellMarker) tip;
                    marker.setX(x);
                    marker.setY(y);
                }

                // Moves the cursor by one diameter plus twice the stroke and spacing; radius 10,
                // width 2 and spacing 4 move it 32px.
                float extra = 2 * radius + 2 * style.width + 2 * tipSpacing;
                preLeft.y += (showLeft ? -extra : extra);
            }
        }
        // Pooled points go back to MPPointF's pool here and must not be used afterwards.
        if (preLeft != null) {
            com.github.mikephil.charting.utils.MPPointF.recycleInstance(preLeft);
        }
        if (preRight != null) {
            com.github.mikephil.charting.utils.MPPointF.recycleInstance(preRight);
        }
    }

    /**
     * The first rectangle becomes the anchor. While the anchor lies in the left third of the chart
     * width, any rectangle further right replaces it. Example with width 900: 100 → 250 → 400, and
     * then 500 is ignored because 400 ≥ 300.
     */
    private void updateTipAnchor(RectF rect) {
        if (rect == null || tipPlaced) return;
        if (tipAnchor == null) {
            tipAnchor = new Entry(rect.centerX(), rect.centerY());
        } else if (tipAnchor.getX() < (mViewPortHandler.getChartWidth() / 3f)) {
            if (rect.centerX() > tipAnchor.getX()) {
                tipAnchor.setX(rect.centerX());
                tipAnchor.setY(rect.centerY());
            }
        }
    }

    // 根据点击位置 查找对应的tip对象
    public ChartExport findTip(float downX, float downY) {
        // Looks the touch up by entry index rather than by x value.
        return findTip(downX, downY, false);
    }

    /**
     * Checks tipRects in HashMap order and the first rectangle containing the touch decides. Its
     * centre x becomes a value on the left-axis transformer and is rounded to an entry, by x value
     * when atAlign is true and by index otherwise. The selection, tip type, top-centre point and
     * touch coordinates are written into the candle's ChartExport, which is returned even when it
     * is null.
     */
    public ChartExport findTip(float downX, float downY, boolean atAlign) {
        if (tipRects.isEmpty() && !tipRenderer.hasHitRects()) return null;
        com.github.mikephil.charting.data.CandleData candleData = mChart.getCandleData();
        if (candleData == null) return null;
        Log.i("ChartTipsDebug", "findTipsPoint: " + ("X: " + downX + "  y:" + downY));
        for (RectF rect : tipRects.keySet()) {
            if (!rect.contains(downX, downY)) continue;
            // The rectangle's centre x, not the touch x, picks the candle, so any touch inside a
            // marker resolves to the candle it was drawn for.
            int entryIndex = (int) Math.round(mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getValuesByTouchPoint(rect.centerX(), downY).x);
            if (entryIndex >= 0) {
                com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet = candleData.getDataSetByLabel("candle", false);
                if (dataSet != null) {
                    Entry entry;
                    if (atAlign) {
                        entry = dataSet.getEntryForXValue(entryIndex, Float.NaN);
                    } else {
                        entry = dataSet.getEntryForIndex(Math.round(entryIndex));
                    }
                    if (entry != null) {
                        ChartExport cd = (ChartExport) entry.getData();
                        if (cd != null) {
                            ChartItem tip = tipRects.get(rect);
                            cd.setSelectedItem(tip);
                            if (tip != null) {
                                cd.setSelectedTipType(tip.getTipType());
                            }

                            Log.i("ChartTipsDebug", "setCenterPoint: " + ("X: " + rect.centerX() + "  y:" + rect.top));
                            // A pooled point is handed to the ChartExport and not recycled here.
                            cd.setCenterPoint(com.github.mikephil.charting.utils.MPPointF.getInstance(rect.centerX(), rect.top));
                            cd.setTouchX(rect.centerX());
                            cd.setTouchY(rect.top);
                        }
                        return cd;
                    }
                }
            }
            // A containing rectangle that resolves to no entry ends the scan, so lookup falls
            // through to the overlay renderer's hit test.
            break;
        }
        return tipRenderer.hitTest(downX, downY);
    }

    @Override
    public void drawValues(Canvas c) {
        // if values are drawn
        com.github.mikephil.charting.data.CandleData candleData = mChart.getCandleData();
        if (candleData == null || candleData.getDataSets() == null) return;
        List<com.github.mikephil.charting.interfaces.datasets.ICandleDataSet> datasets = mChart.getCandleData().getDataSets();
        // Value texts are drawn only when the library allows them for the chart's current entry
        // count and scale, and only for sets that pass shouldDrawValues.
        if (isDrawingValuesAllowed(mChart)) {
            for (int setIndex = 0; setIndex < datasets.size(); setIndex++) {
                com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet = datasets.get(setIndex);
                if (!shouldDrawValues(dataSet))
                    continue;
                applyValueTextStyle(dataSet);
                Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
                mXBounds.set(mChart, dataSet);
                float[] positions = trans.generateTransformedValuesCandle(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
                // make sure the values do not interfere with the circles
                float valOffset = Utils.convertDpToPixel(5f);
                com.github.mikephil.charting.utils.MPPointF offset = com.github.mikephil.charting.utils.MPPointF.getInstance(dataSet.getIconsOffset());
                // The icon offset is converted from dp to pixels on a pooled copy, which is
                // recycled after the set.
                offset.x = Utils.convertDpToPixel(offset.x);
                offset.y = Utils.convertDpToPixel(offset.y);
                for (int j = 0; j < positions.length; j += 2) {
                    float x = positions[j], y = positions[j + 1];
                    // Breaking at the first point past the right edge relies on positions rising
                    // in x.
                    if (!mViewPortHandler.isInBoundsRight(x)) break; // break from the loop if the values are off screen
                    if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) continue; // continue if the values are off screen
                    // Position pair j/2 maps back to entry j/2 + min. The text shows the candle's
                    // high 5dp above the point, with its colour looked up by the pair index j/2.
                    CandleEntry candle = dataSet.getEntryForIndex(j / 2 + mXBounds.min);
                    if (dataSet.isDrawValuesEnabled()) {
                        drawValue(c, dataSet.getValueFormatter(), candle.getHigh(), candle, setIndex, x, y - valOffset, dataSet.getValueTextColor(j / 2));
                    }
                    if (candle.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                        Drawable icon = candle.getIcon();
                        Utils.drawImage(c, icon, (int) (x + offset.x), (int) (y + offset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    }
                }
                com.github.mikephil.charting.utils.MPPointF.recycleInstance(offset);
            }
        }
        // Tip overlays from getUsChartItems run for every visible KLineDataSet, whether or
        // not the value branch above ran.
        for (int i = 0; i < datasets.size(); i++) {
            com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet = datasets.get(i);
            if (!dataSet.isVisible() || !(dataSet instanceof KLineDataSet))
                continue;
            List<TcSupportData> caches = ((KLineDataSet) dataSet).getUsChartItems();
            if (ListUtils.isNullOrEmpty(caches)) continue;
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            tipRenderer.drawTips(c, mViewPortHandler.getChartWidth(), trans, caches);
        }
    }

    /**
     * Left empty; drawDataSet fills the inherited body, shadow and range buffers per candle, so no
     * per-set buffer preparation runs here.
     */
    @Override
    public void initBuffers() {

    }
}
