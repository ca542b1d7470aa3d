/*
 * Extends the MPAndroidChart line renderer to draw price and indicator lines with selection
 * highlighting, tip circles and event tips beside entries, buy and sell arrows, cross markers,
 * grouped interval lines, and a two-color fill between a pair of gradient line sets. drawData is
 * the entry point. For each visible, non-excluded set it calls drawDataSet, which either routes
 * custom-styled gradient sets to drawCrossMarkers or drawIntervalLine or falls back to the base
 * class, which for linear and cubic modes reaches drawLinear or drawCubicBezier. drawData then
 * runs drawFillBetween and draws the line data's markers. The drawing methods share mXBounds,
 * mLineBuffer and mRenderPaint, and drawTipsForEntries relies on mXBounds as its caller last set
 * it. drawTip records a hit rectangle for each tip in tipRects, which findTipAt searches, so hit
 * tests reflect what recent draws registered.
 */
package com.talvidor.financechats.v3.chart.candle.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.chart2.GradientLineDataSet;
import com.talvidor.financechats.chart2.MarkerDataSet;
import com.talvidor.financechats.chart2.RefreshableDataSet;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.export.TipRect;
import com.talvidor.financechats.uschart.data.IndicatorEntry;
import com.talvidor.financechats.uschart.data.LineIndicatorData;
import com.talvidor.financechats.uschart.data.PriceDataSet;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ListUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TrendLineRenderer extends LineChartRenderer {
    /**
     * Reused for every polyline drawLinear builds: it holds the main line first, then is reset and
     * refilled with the highlight run when one is drawn on top.
     */
    private Path linePath = new Path();
    /**
     * Set in each drawLinear call only when the data set is a LineIndicatorData that is also a
     * PriceDataSet. It is reset to null first, so a previous set's selection state does not carry
     * into the next set.
     */
    private PriceDataSet currentData;
    /**
     * Flat x, y pairs in chart values, with y already scaled by the animation phase, for the
     * entries that match the current selection. Created lazily and emptied at the start of every
     * drawLinear call for a PriceDataSet.
     */
    private List<Float> highlightList;
    /**
     * Pixel copy of highlightList, allocated fresh each time a highlight run is drawn, because
     * pointValuesToPixel converts the array in place.
     */
    private float[] highlightCoords;
    /**
     * Fill paint shared by drawValueLabel for the change number and by drawIndicatorShape for the
     * arrow body; each call sets its color before drawing.
     */
    private Paint textPaint;
    /**
     * Half-dp outline drawn over the arrow shapes; its color is read from the grid style once, in
     * the constructor.
     */
    private Paint strokePaint;
    private static final String GRAPHIC_VIEW = "GraphicView";
    /**
     * Milliseconds in one day (86,400,000); isSameDay divides epoch times by it to get day
     * numbers.
     */
    private long dayMillis = 24 * 60 * 60 * 1000;

    /**
     * Reused arrow outline for drawIndicatorShape, reset at the start of each call.
     */
    private Path segmentPath = new Path();

    /**
     * Two-float x, y buffer that drawCrossMarkers converts from values to pixels one entry at a
     * time.
     */
    private float[] markerCoords = new float[2];
    /**
     * Shared by drawTip for circles, connectors and tip text, and by drawIntervalLine and
     * drawLabel for group labels, so each user sets text size, color and style before drawing.
     */
    private Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Connector from a data point to its first tip circle, rebuilt for each entry whose series
     * style is enabled.
     */
    private Path connectorPath = new Path();

    /**
     * Hit areas of the tips drawn so far, each mapped to the chart item it shows. drawTip adds to
     * it, drawLinear empties it only when the data set asks for a refresh, and findTipAt reads it.
     */
    protected HashMap<TipRect, ChartExport.ChartItem> tipRects = new HashMap<>();

    /**
     * Bounds of the current tip circle, used to center the label text vertically inside it.
     */
    protected RectF circleBounds = new RectF();
    /**
     * Receives the measured bounds of the sample text that sizes the interval-line label offsets.
     */
    protected Rect textBounds = new Rect();
    /**
     * Draws event tips and marker lists; getTipRenderer exposes this same instance to other code.
     */
    private final ChartOverlayRenderer tipRenderer = new ChartOverlayRenderer();

    /**
     * Two dp of spacing around event tips, used both to place them and to size their hit
     * rectangles.
     */
    private final float tipPadding = ChartUtils.dp(2f);

    /**
     * Builds the two paints used by indicator drawing: a filled anti-aliased text paint, and a 0.5
     * dp stroke paint colored with the grid style ChartSettings holds at this moment.
     */
    public TrendLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        this.strokePaint.setColor(ChartSettings.getInstance().getChartStyle().gridStyle.value.intValue());
    }

    public ChartOverlayRenderer getTipRenderer() {
        return this.tipRenderer;
    }

    /**
     * Builds a cubic spline through the visible entries in value space and converts it to pixels
     * in one step. Each segment from prev to cur takes its first control point from the slope
     * between prevPrev and cur. It takes its second from the slope between prev and next, both
     * scaled by the cubic intensity. With intensity 0.2, prevPrev at (0, 0) and cur at (2, 4), the
     * first control point sits 0.4 right of and 0.8 above prev. After stroking, a PriceDataSet is
     * passed on to drawExtras.
     */
    @Override
    protected void drawCubicBezier(final Canvas c, final ILineDataSet dataSet) {
        final float phaseX = Math.max(0f, Math.min(1f, mAnimator.getPhaseX()));
        final float phaseY = mAnimator.getPhaseY();

        final Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mXBounds.set(mChart, dataSet);

        final float intensity = dataSet.getCubicIntensity();

        cubicPath.reset();

        // At least two visible entries are needed for a segment; with fewer, the path stays empty
        // and is still drawn.
        if (mXBounds.range >= 1) {
            int firstIndex = mXBounds.min + 1;

            float prevDx = 0f;
            float prevDy = 0f;
            float curDx = 0f;
            float curDy = 0f;

            // A cubic bezier needs the points around each segment, so `prevPrev` and `cur`
            // start two and one entries to the left.
            final int firstIndexForBezierCurve = Math.max(firstIndex - 2, 0);
            Entry prevPrev = dataSet.getEntryForIndex(firstIndexForBezierCurve);
            Entry cur = dataSet.getEntryForIndex(Math.max(firstIndex - 1, 0));
            int lastIndex = -1;

            // With no starting entry, nothing is stroked and drawExtras is skipped.
            if (cur == null) return;

            // let the spline start
            cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);

            Entry prev = cur;
            Entry next;
            // Each pass ends by shifting the entries one step right and setting lastIndex to the
            // next index, which equals the next i. So cur is fetched again only when that shift
            // did not already supply it.
            for (int i = mXBounds.min + 1; i <= mXBounds.range + mXBounds.min; i++) {

                if (lastIndex != i) {
                    cur = dataSet.getEntryForIndex(i);
                }

                // On the last entry, next repeats cur, so the closing segment's second control
                // point comes from the slope between prev and cur.
                final int nextIndex = i + 1 < dataSet.getEntryCount() ? i + 1 : i;
                next = dataSet.getEntryForIndex(nextIndex);

                prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                curDx = (next.getX() - prev.getX()) * intensity;
                curDy = (next.getY() - prev.getY()) * intensity;

                // Control point y values are scaled by phaseY like the anchors, so the whole curve
                // scales toward value zero during a vertical animation.
                cubicPath.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY,
                    cur.getX() - curDx,
                    (cur.getY() - curDy) * phaseY, cur.getX(), cur.getY() * phaseY);

                prevPrev = prev;
                prev = cur;
                cur = next;

                lastIndex = nextIndex;
            }
        }

        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);

        // When W() returns true, the data set's color is replaced by the line style color from
        // ChartSettings.
        if (dataSet.W()) {
            mRenderPaint.setColor(ChartSettings.getInstance().getChartStyle().lineStyle.value.intValue());
        }

        // The spline is built in chart values and converted in place, so the control points are
        // transformed together with the anchors.
        trans.pathValueToPixel(cubicPath);

        // setAlpha comes after setColor because setColor would reset the alpha. In chart modes 101
        // and 102 the line is drawn at half opacity (127) while a selection is shown, and opaque
        // otherwise.
        if (dataSet instanceof PriceDataSet && (((PriceDataSet) dataSet).getChartMode() == 101 || ((PriceDataSet) dataSet).getChartMode() == 102)) {
            mRenderPaint.setAlpha(((PriceDataSet)dataSet).isShowSelected() ? 127 :255);
        }
        c.drawPath(cubicPath, mRenderPaint);
        // mRenderPaint is shared by every data set, so a dash effect applied in drawDataSet must
        // not reach the next one.
        mRenderPaint.setPathEffect(null);

        if (dataSet instanceof PriceDataSet) {
            drawExtras(c, (PriceDataSet)dataSet);
        }
    }

    /**
     * Hook called after a PriceDataSet's cubic line is stroked; it draws nothing here, so
     * subclasses can add decorations over the line.
     */
    protected void drawExtras(final Canvas c, final PriceDataSet dataSet) {

    }

    /**
     * Draws a linear line segment by segment when the set has several colors, or as one path when
     * it has a single color. For a PriceDataSet with a selection shown, it dims the whole line and
     * redraws the matching entries at full opacity on top. LineIndicatorData sets also get their
     * markers drawn. When refreshing, showing tips or given a selected id, they also get their
     * tips through drawTipsForEntries.
     */
    @Override
    protected void drawLinear(final Canvas c, final ILineDataSet dataSet) {
        final int entryCount = dataSet.getEntryCount();

        final Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = this.mAnimator.getPhaseY();

        this.mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeJoin(Paint.Join.ROUND);

        // When W() is true the color comes from the line style here, and the single-color branch
        // below leaves it in place.
        if (dataSet.W()) {
            mRenderPaint.setColor(ChartSettings.getInstance().getChartStyle().lineStyle.value.intValue());
        }

        boolean needsRefresh = false;
        boolean showTips = false;
        String selectedTip = null;
        currentData = null;
        // The refresh, tip and selection flags come from the set's own type. A RefreshableDataSet
        // contributes only the refresh flag.
        if (dataSet instanceof RefreshableDataSet) {
            needsRefresh = ((RefreshableDataSet) dataSet).needsRefresh();
        } else if (dataSet instanceof LineIndicatorData) {
            LineIndicatorData lineIndicatorData = (LineIndicatorData) dataSet;
            needsRefresh = lineIndicatorData.isNeedsRefresh();
            showTips = lineIndicatorData.isShowTips();
            selectedTip = lineIndicatorData.getSelectedId();

            if (dataSet instanceof PriceDataSet) {
                currentData = (PriceDataSet) dataSet;
                if (highlightList == null) {
                    highlightList = new ArrayList<>();
                } else {
                    highlightList.clear();
                }
            }
        }

        // Old hit areas are dropped only on refresh; otherwise tips drawn in this pass are added
        // to the existing map.
        if (needsRefresh) {
            tipRects.clear();
        }

        mXBounds.set(mChart, dataSet);

        // The base fill is skipped when W() is true.
        if (dataSet.isDrawFilledEnabled() && entryCount > 0 && !dataSet.W()) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }

        // Multi-color branch: each visible entry is drawn as its own segment to the next entry, so
        // each segment can take the color of its starting entry.
        if (dataSet.getColors().size() > 1) {
            // A segment needs four floats; the buffer is grown to eight when it holds four or
            // fewer.
            if (mLineBuffer.length <= 4)
                mLineBuffer = new float[8];

            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

                Entry e = dataSet.getEntryForIndex(j);

                if (e == null) continue;

                this.mLineBuffer[0] = e.getX();
                this.mLineBuffer[1] = e.getY() * phaseY;

                // The last visible entry has no successor, so it becomes a zero-length segment at
                // its own point.
                if (j < mXBounds.max) {
                    e = dataSet.getEntryForIndex(j + 1);
                    if (e == null) break;

                    mLineBuffer[2] = e.getX();
                    mLineBuffer[3] = e.getY() * phaseY;
                } else {
                    mLineBuffer[2] = mLineBuffer[0];
                    mLineBuffer[3] = mLineBuffer[1];
                }

                trans.pointValuesToPixel(mLineBuffer);

                // Entries are ordered by x, so once a segment starts right of the content area,
                // every later one does too.
                if (!mViewPortHandler.isInBoundsRight(mLineBuffer[0]))
                    break;

                // skip segments that lie outside the content bounds
                if (!mViewPortHandler.isInBoundsLeft(mLineBuffer[2])
                        || (!mViewPortHandler.isInBoundsTop(mLineBuffer[1]) && !mViewPortHandler.isInBoundsBottom(mLineBuffer[3])))
                    continue;

                // get the color that is set for this line-segment
                mRenderPaint.setColor(dataSet.getColor(j));

                c.drawLines(mLineBuffer, 0, 4, mRenderPaint);
            }
        } else {
            // Single-color branch: the buffer holds exactly one x, y pair per visible entry,
            // because the path loop below walks its whole length. A visible range of 49 gives 50
            // entries and 100 floats.
            if (mLineBuffer.length != (mXBounds.range + 1) * 2) {
                mLineBuffer = new float[(mXBounds.range + 1) * 2];
            }

            // With W() true the color set above is kept. In chart modes 101 and 102 the alpha
            // drops to 127 while a selection is shown, so the highlight run drawn later stands
            // out.
            if (!dataSet.W()) {
                mRenderPaint.setColor(dataSet.getColor());
            } else {
                if (dataSet instanceof PriceDataSet && (currentData.getChartMode() == 101 || currentData.getChartMode() == 102)) {
                    mRenderPaint.setAlpha(((PriceDataSet)dataSet).isShowSelected() ? 127 :255);
                }
            }

            Entry e1 = dataSet.getEntryForIndex(mXBounds.min);

            if (e1 != null) {
                int index = 0;
                for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                    e1 = dataSet.getEntryForIndex(j);

                    if (e1 == null) continue;

                    mLineBuffer[index++] = e1.getX();
                    mLineBuffer[index++] = e1.getY() * phaseY;
                    // Matching entries are collected in chart values. Mode 101 compares the
                    // entry's export key to the selected key. Mode 102 compares the entry's date
                    // to the set's timestamp by day through isSameDay.
                    if (dataSet.W() && currentData != null && currentData.isShowSelected() && e1.getData() instanceof ChartExport) {
                        if (currentData.getChartMode() == 101) {
                            if (((ChartExport)e1.getData()).getKey().equals(currentData.getSelectedKey())) {
                                highlightList.add(e1.getX());
                                highlightList.add(e1.getY() * phaseY);
                            }
                        } else if (currentData.getChartMode() == 102) {
                            if (isSameDay(currentData.getTimestamp(), ((ChartExport)e1.getData()).getDate())) {
                                highlightList.add(e1.getX());
                                highlightList.add(e1.getY() * phaseY);
                            }
                        }
                    }
                }
                // In mode 101, when every visible entry matched, the highlight list is as long as
                // the line buffer; 50 visible entries give 100 floats in each. The line is then
                // drawn once at full opacity, and the list is cleared so no second pass is made.
                if (dataSet.W() && currentData != null
                        && currentData.isShowSelected() && currentData.getChartMode() == 101
                        && mLineBuffer.length == highlightList.size()) {
                    mRenderPaint.setAlpha(255);
                    highlightList.clear();
                }

                // index stays zero only when every visible entry was null, and then no path is
                // drawn.
                if (index > 0) {
                    trans.pointValuesToPixel(mLineBuffer);

                    boolean drawDirectly = false;
                    // A gradient shader sized to the content area colors the line. When the
                    // gradient set reports itself selected, the path below is not drawn, though
                    // the shader is still set and later cleared.
                    if (dataSet instanceof GradientLineDataSet && !dataSet.W()) {
                        GradientLineDataSet gradientLineDataSet = (GradientLineDataSet) dataSet;

                        drawDirectly = gradientLineDataSet.isSelected();

                        RectF contentRect = mChart.getContentRect();// 背景区域
                        Shader shader = gradientLineDataSet.createGradientShader(contentRect.width(), contentRect.height());
                        mRenderPaint.setShader(shader);
                    }

                    if (!drawDirectly) {
                        linePath.reset();
                        // Walks the buffer in pairs: the loop header and the extra increment
                        // inside together advance j by two, so j is an x and j + 1 its y.
                        for (int j = 0; j < mLineBuffer.length; j++) {
                            if (j == 0) {
                                linePath.moveTo(mLineBuffer[j], mLineBuffer[j+1]);
                            } else {
                                linePath.lineTo(mLineBuffer[j], mLineBuffer[j+1]);
                            }
                            j++;
                        }
                        c.drawPath(linePath, mRenderPaint);
                        // The highlight run is converted to pixels separately and stroked at full
                        // opacity over the dimmed line, so matching entries appear solid.
                        if (dataSet.W() && currentData != null && !highlightList.isEmpty()) {
                            highlightCoords = new float[highlightList.size()];
                            for (int j = 0; j < highlightList.size(); j++) {
                                highlightCoords[j] = highlightList.get(j);
                            }
                            trans.pointValuesToPixel(highlightCoords);

                            linePath.reset();
                            for (int j = 0; j < highlightCoords.length; j++) {
                                if (j == 0) {
                                    linePath.moveTo(highlightCoords[j], highlightCoords[j+1]);
                                } else {
                                    linePath.lineTo(highlightCoords[j], highlightCoords[j+1]);
                                }
                                j++;
                            }

                            mRenderPaint.setAlpha(255);
                            c.drawPath(linePath, mRenderPaint);
                        }
                    }

                    // The shader is set only when W() is false, so only that case needs clearing
                    // before the paint serves the next set.
                    if (!dataSet.W()) {
                        mRenderPaint.setShader(null);
                    }
                }

                // Indicator markers use the same transformer as the line, so they line up with its
                // points.
                if (dataSet instanceof LineIndicatorData) {
                    tipRenderer.drawChartData(c, ((LineIndicatorData) dataSet).getMarkers(), trans);
                }

                // Tips are drawn in overlay mode here, so plain chart items are drawn as well as
                // buy and sell markers and selected events.
                if (needsRefresh || showTips || !TextUtils.isEmpty(selectedTip)) {
                    drawTipsForEntries(c, dataSet, trans, phaseY, true, showTips, selectedTip);
                }
            }
        }
        mRenderPaint.setPathEffect(null);
    }

    /**
     * Walks the visible entries from right to left, pairing each with its left neighbor, and does
     * so only for sets with more than one color. drawIndicators chooses the pass: when false it
     * strokes each segment and draws the arrow of indicator entries; when true it draws only their
     * change numbers. Indicator drawing applies only to IndicatorEntry items in a
     * GradientLineDataSet.
     */
    protected void drawReversedLines(final Canvas c, final ILineDataSet dataSet, boolean drawIndicators) {

        final int entryCount = dataSet.getEntryCount();

        final Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = this.mAnimator.getPhaseY();

        this.mRenderPaint.setStyle(Paint.Style.STROKE);

        mXBounds.set(mChart, dataSet);

        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }

        if (dataSet.getColors().size() > 1) {
            if (mLineBuffer.length <= 4)
                mLineBuffer = new float[8];

            for (int j = mXBounds.range + mXBounds.min;
                 j >= mXBounds.min; j--) {

                Entry e = dataSet.getEntryForIndex(j);

                if (e == null) continue;

                mLineBuffer[0] = e.getX();
                mLineBuffer[1] = e.getY() * phaseY;

                // The leftmost visible entry has no left neighbor, so its segment collapses to a
                // point.
                if (j > mXBounds.min) {
                    e = dataSet.getEntryForIndex(j - 1);
                    if (e == null) break;

                    mLineBuffer[2] = e.getX();
                    mLineBuffer[3] = e.getY() * phaseY;
                } else {
                    mLineBuffer[2] = mLineBuffer[0];
                    mLineBuffer[3] = mLineBuffer[1];
                }

                trans.pointValuesToPixel(mLineBuffer);

                // Moving leftwards, once a segment starts left of the content area, the remaining
                // ones do too.
                if (!mViewPortHandler.isInBoundsLeft(mLineBuffer[0]))
                    break;

                // skip segments that lie outside the content bounds
                if (!mViewPortHandler.isInBoundsLeft(mLineBuffer[2])
                        || (!mViewPortHandler.isInBoundsTop(mLineBuffer[1]) && !mViewPortHandler.isInBoundsBottom(mLineBuffer[3])))
                    continue;

                // get the color that is set for this line-segment
                mRenderPaint.setColor(dataSet.getColor(j));

                if (!drawIndicators) {
                    c.drawLines(mLineBuffer, 0, 4, mRenderPaint);
                }

                Entry current = dataSet.getEntryForIndex(j);
                if (current instanceof IndicatorEntry && dataSet instanceof GradientLineDataSet) {
                    if (drawIndicators) {
                        drawValueLabel(c, (IndicatorEntry) current, (GradientLineDataSet) dataSet, trans);
                    } else {
                        drawIndicatorShape(c, (IndicatorEntry) current, (GradientLineDataSet) dataSet, trans);
                    }
                }
            }
        }
        mRenderPaint.setPathEffect(null);
    }

    /**
     * Writes the absolute change of an indicator entry near the line. A positive change is drawn
     * in the up color above the upper value, and a negative one in the down color below the lower
     * value; the base value is used instead when the set's visible flag is off. A change of zero,
     * or a chosen value of zero, draws nothing. For a change of -3 the text is 3, placed 3 dp left
     * of the entry and 10 dp below the value.
     */
    private void drawValueLabel(Canvas c, IndicatorEntry e, GradientLineDataSet dataSet, Transformer trans) {
        Paint textPaint = this.textPaint;

        e.getSignalType();
        int change = e.getChange();
        double value = 0;
        if (change == 0)
            return;
        boolean isBuySide = false;

        if (change > 0) {
            value = dataSet.isVisibleFlag() ? e.getUpperValue() : e.getBaseValue();
            textPaint.setColor(ChartSettings.getInstance().getUpColor(dataSet.isNightMode()));
        } else if (change < 0) {
            isBuySide = true;
            value = dataSet.isVisibleFlag() ? e.getLowerValue() : e.getBaseValue();
            textPaint.setColor(ChartSettings.getInstance().getDownColor(dataSet.isNightMode()));
        }
        if (value != 0) {
            // center near the line
            MPPointD valuePoint = trans.getPixelForValues(e.getX(), (float) value);
            MPPointD valuePoint2 = trans.getPixelForValues(e.getX() - 0.5f, (float) value);
            float cx = (float)valuePoint.x;
            float cy = (float)valuePoint.y;
            float offset = Utils.convertDpToPixel(5);
            cx -= Utils.convertDpToPixel(3);
            // drawText places the baseline at cy, so text below the point needs twice the offset
            // to clear the line, while text above needs only one.
            if (isBuySide) {
                cy += offset * 2;
            } else {
                cy -= offset;
            }

            textPaint.setTextSize(Utils.convertDpToPixel(11));
            c.drawText(String.valueOf(Math.abs(change)), cx, cy, textPaint);

            MPPointD.recycleInstance(valuePoint);
            MPPointD.recycleInstance(valuePoint2);
        }
    }

    /**
     * Draws a filled, outlined arrow for signal type 1 or type 3. Type 1 sits below the line at
     * the lower value, points up and uses the up color; type 3 sits above at the upper value,
     * points down and uses the down color. Any other type leaves value at zero and draws nothing.
     */
    private void drawIndicatorShape(Canvas c, IndicatorEntry e, GradientLineDataSet dataSet, Transformer trans) {
        Paint textPaint = this.textPaint;
        Paint linePaint = this.strokePaint;
        final Path trianglePath = this.segmentPath;
        trianglePath.reset();

        double value = 0;
        int mode = e.getSignalType();
        boolean isBuySide = false;

        if (mode == 1) {
            isBuySide = true;
            value = dataSet.isVisibleFlag() ? e.getLowerValue() : e.getBaseValue();
            textPaint.setColor(ChartSettings.getInstance().getUpColor(dataSet.isNightMode()));
        } else if (mode == 3) {
            isBuySide = false;
            value = dataSet.isVisibleFlag() ? e.getUpperValue() : e.getBaseValue();
            textPaint.setColor(ChartSettings.getInstance().getDownColor(dataSet.isNightMode()));
        }
        if (value != 0) {
            // center near the line
            MPPointD valuePoint = trans.getPixelForValues(e.getX(), (float) value);
            MPPointD valuePoint2 = trans.getPixelForValues(e.getX() - 0.5f, (float) value);
            float cx = (float)valuePoint.x;
            float cy = (float)valuePoint.y;
            float cxRight = (float)valuePoint2.x;
            // size is the pixel width of half an x unit, at least 3 dp. An entry spacing of 20 px
            // gives size 10, so the head is 20 px wide and the shaft 10 px.
            float shapeLeftWidth = Math.abs(cx - cxRight);
            float size = Math.max(shapeLeftWidth, Utils.convertDpToPixel(3));
            float offset = Utils.convertDpToPixel(5);
            float height = Utils.convertDpToPixel(20);

            // Tracing the buy side from the tip (cx, cy): down-left to (cx - size, cy + size), in
            // to cx - size/2, down the 20 dp shaft, across by size, back up, out to cx + size, and
            // close to the tip. The sell side mirrors this upward.
            if (isBuySide) {
                cy += offset;
                trianglePath.moveTo(cx, cy);
                trianglePath.rLineTo(-size, size);
                trianglePath.rLineTo(size/2, 0);
                trianglePath.rLineTo(0, height);
                trianglePath.rLineTo(size, 0);
                trianglePath.rLineTo(0, -height);
                trianglePath.rLineTo(size/2, 0);
                trianglePath.close();
            } else {
                cy -= offset;
                trianglePath.moveTo(cx, cy);
                trianglePath.rLineTo(-size, -size);
                trianglePath.rLineTo(size/2, 0);
                trianglePath.rLineTo(0, -height);
                trianglePath.rLineTo(size, 0);
                trianglePath.rLineTo(0, height);
                trianglePath.rLineTo(size/2, 0);
                trianglePath.close();
            }
            // Filled first with the signal color, then outlined with the grid-colored stroke.
            c.drawPath(trianglePath, textPaint);
            c.drawPath(trianglePath, linePaint);

            MPPointD.recycleInstance(valuePoint);
            MPPointD.recycleInstance(valuePoint2);
        }
    }

    /**
     * Calls drawTip for each visible entry whose data carries chart items, anchoring the tips at
     * the entry's pixel position. It reuses mXBounds as the caller last set it and expects each
     * entry's data to be null or a ChartExport. It passes the entry's x so hit areas can be mapped
     * back to an entry.
     */
    protected void drawTipsForEntries(final Canvas c, final ILineDataSet dataSet, final Transformer trans,
                                      final float phaseY, boolean overlay, boolean showTips, String selectedId) {
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            Entry e = dataSet.getEntryForIndex(j);

            if (e != null){

                ChartExport data = (ChartExport) e.getData();
                if (data == null || data.getChartItems() == null || data.getChartItems().isEmpty()) {
                    continue;

                }

                // center near the line
                MPPointD v = trans.getPixelForValues(e.getX(), e.getY() * phaseY);

                drawTip(c, data, tipRects, v, e.getX(), showTips, overlay, selectedId);
            }
        }
    }

    /**
     * Draws the tips of one entry and records a hit rectangle for each. Buy and sell markers need
     * showTips and are drawn filled; events need a selected id and are drawn by tipRenderer; other
     * items need overlay and are drawn as outlined circles. Circle tips stack from mainPoint,
     * which starts one series height above the point, or below it when the point is in the top
     * third of the chart. mainPoint moves one tip further after each.
     */
    private void drawTip(Canvas c, ChartExport export, HashMap<TipRect, ChartExport.ChartItem> tipRects, MPPointD v, float x,
                         boolean showTips, boolean overlay, String selectedId) {
        Path connectorPath = this.connectorPath;
        ChartSettings chartSettings = ChartSettings.getInstance();
        List<ChartExport.ChartItem> items = export.getChartItems();

        if (items == null || items.isEmpty()) {
            return;
        }
        final float tipSpacing = ChartUtils.dp(8f);
        final Paint tipPaint = this.tipPaint;
        tipPaint.setTextSize(ChartUtils.dp(10f));
        float maxHeight = mViewPortHandler.getChartHeight();
        // true while tips are stacked upwards from the data point
        boolean drawAbove = true;
        MPPointF mainPoint = null;
        MPPointF markerPoint = null;
        int showTopCount = 0;
        for (int i = 0; i < items.size(); ++i) {
            ChartExport.ChartItem chartItem = items.get(i);

            if (chartItem == null) {
                continue;
            }

            ChartStyle.SeriesStyle series = chartSettings.getSeriesStyle(chartItem.getTipType());

            boolean isBuySellMarker = chartItem instanceof MiniBuySellMarker;
            boolean useEventStyle;
            boolean isFill;
            if (isBuySellMarker) {
                // Only the first buy or sell marker of an entry is drawn; later ones are skipped.
                if (!showTips) continue;
                if (showTopCount >= 1) {
                    continue;
                }
                showTopCount++;

                series = chartSettings.getMiniSeriesStyle(chartItem.getTipType());

                if (series == null) {
                    continue;
                }

                useEventStyle = false;
                isFill = true;

            } else {
                if (chartItem instanceof UsChartEvent) {
                    // Events are drawn only while some event id is selected.
                    if (TextUtils.isEmpty(selectedId)) {
                        continue;
                    }
                    series = chartSettings.getSeriesStyle(chartItem.getTipType());
                    if (series == null) continue;
                    useEventStyle = true;
                } else {
                    if (!overlay) continue;
                    series = chartSettings.getSeriesStyle(chartItem.getTipType());
                    if (series == null) continue;
                    useEventStyle = false;
                }
                isFill = false;
            }

            final float tipRadius = series.radius;
            // Event tips sit at one of two anchors. mainPoint is the tip radius plus 6 dp above
            // the point; markerPoint is 6 dp below it when drawing above, or above it otherwise.
            // Type 1006 takes mainPoint when drawing above and the other anchor otherwise;
            // remaining types take the opposite one.
            if (useEventStyle) {
                float maxY;
                float minY;
                float curX = (float) v.x;
                float curY = (float) v.y;
                if (mainPoint == null) {
                    mainPoint = MPPointF.getInstance(curX, curY - tipRadius - tipPadding * 3);
                    drawAbove = true;
                }
                if (markerPoint == null) {
                    float buySellHeight = tipPadding * 3;
                    markerPoint = MPPointF.getInstance(curX, drawAbove ? curY + buySellHeight : curY - buySellHeight);
                }
                MPPointF usePoint;
                // Type 1006 gets a hit box centered on its anchor. Other types get one that starts
                // just above the anchor and extends down by the diameter. Each is widened by 4 dp
                // of padding.
                if (chartItem.getTipType() == 1006) {

                    usePoint = drawAbove ? mainPoint : markerPoint;
                    minY = usePoint.y - tipRadius - tipPadding * 2;
                    maxY = usePoint.y + tipRadius + tipPadding * 2;
                } else {
                    usePoint = drawAbove ? markerPoint : mainPoint;
                    minY = usePoint.y - tipPadding * 2;
                    maxY = usePoint.y + tipRadius * 2 + tipPadding * 2;
                }
                float left = usePoint.x - tipRadius - tipPadding * 2;
                float right = usePoint.x + tipRadius + tipPadding * 2;
                boolean shouldDraw = true;
                UsChartEvent event = (UsChartEvent)chartItem;
                // An event is drawn and made tappable only when the selection is "all" or equals
                // the event's own id.
                if (!"all".equals(selectedId) && !event.getId().equals(selectedId)) {
                    shouldDraw = false;
                }
                if (shouldDraw) {
                    TipRect tipRect = new TipRect(left, minY, right, maxY);
                    tipRect.setPosition(x);
                    tipRects.put(tipRect, chartItem);

                    tipRenderer.drawTip(c, usePoint, event, series, tipPadding);
                }
            } else {

                float r = series.radius;
                tipPaint.setColor(series.color);
                tipPaint.setStrokeWidth(series.width);
                float cx;
                float cy;
                String label = series.getLabel(chartItem.getSecondType());
                // The first circle tip fixes the stacking direction: tips go below the point when
                // it lies in the top third of the chart. For a chart 900 px high, a point at y 250
                // is within the top 300 px, so its tips go below.
                if (mainPoint == null) {
                    cx = (float) v.x;
                    cy = (float) v.y;
                    drawAbove = !(cy <= maxHeight * 1.0f / 3);
                    float tipHeight = series.getValue();

                    if (drawAbove) {
                        cy -= tipHeight;
                    } else {
                        cy += tipHeight;
                    }
                    mainPoint = MPPointF.getInstance(cx, cy);
                    // The connector runs from the data point to the circle's ring: offset r -
                    // stroke, or stroke - r when below, ends the line just inside the ring. With r
                    // 12 and stroke 2 above the point, it stops 10 px below the center.
                    if (series.enabled) {

                        connectorPath.reset();
                        connectorPath.moveTo(cx, (float) v.y);
                        float stroke = series.width;
                        float offset =  drawAbove ? r - stroke : stroke - r;
                        connectorPath.lineTo(cx, cy + offset);
                        ChartUtils.applyDashStyle(tipPaint, series);
                        c.drawPath(connectorPath, tipPaint);
                    }
                }

                mainPoint.x = ChartUtils.clampToBounds(mainPoint.x, r, mViewPortHandler);
                cx = mainPoint.x;
                cy = mainPoint.y;
                ChartUtils.applyStrokeStyle(tipPaint, series);
                tipPaint.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
                c.drawCircle(cx, cy, r, tipPaint);

                // draw inner text
                ChartUtils.resetPaintStyle(tipPaint, series);
                tipPaint.setColor(isFill ? Color.WHITE : series.color);
                Paint.FontMetricsInt fm = tipPaint.getFontMetricsInt();
                circleBounds.set(cx - r, cy - r, cx + r, cy + r);
                // The baseline centers the text in the circle. With top 100, bottom 120 and font
                // metrics top -10 and bottom 3, (220 - 3 + 10) / 2 truncates to 113.
                c.drawText(label, cx, (int) ((circleBounds.bottom + circleBounds.top - fm.bottom - fm.top) / 2f), tipPaint);
                // A single tip gets a tall hit box reaching four radii above and below. Stacked
                // tips get the radius plus 4 dp, which is less than half the stacking step, so
                // neighboring boxes do not overlap. The box is four radii wide in both cases.
                float detectRadius = items.size() == 1 ? r * 4 : r + tipSpacing * 0.5f;
                TipRect tipRect = new TipRect(cx - 2 * r, cy - detectRadius, cx + 2 * r, detectRadius + cy);
                tipRect.setPosition(x);
                tipRects.put(tipRect, chartItem);


                // Moves mainPoint past this circle, its stroke on both sides and 8 dp of spacing,
                // in the stacking direction, so the next item starts there.
                float offsetHeight = 2 * r + 2 * series.width + tipSpacing;
                if (drawAbove) {
                    mainPoint.y -= offsetHeight;
                } else {
                    mainPoint.y += offsetHeight;
                }

                if (isBuySellMarker) {
                    MiniBuySellMarker marker = (MiniBuySellMarker) chartItem;
                    marker.setX(cx);
                    marker.setY(cy);
                }
            }
        }
        if (mainPoint != null) {

            MPPointF.recycleInstance(mainPoint);
        }

    }

    /**
     * Hit test without index mode, so the stored entry x is used as an entry index.
     */
    public ChartExport findTipAt(float x, float y) {
        return findTipAt(x, y, false);
    }

    /**
     * Finds the first recorded tip rectangle containing (x, y) and looks up its entry in the set
     * labeled trend_line. It marks that entry's ChartExport with the tapped item, its tip type and
     * the rectangle's top center. HashMap order is unspecified, so with overlapping rectangles any
     * of them may win. Returns null when nothing was recorded, nothing matched, the position is
     * negative, or the entry or its export data is missing.
     */
    public ChartExport findTipAt(float x, float y, boolean useIndex) {
        if (tipRects.isEmpty()) return null;
        ChartExport tipItems = null;

        Iterator<TipRect> iterator = tipRects.keySet().iterator();

        while (iterator.hasNext()) {
            TipRect tipRect = iterator.next();

            if (tipRect.contains(x, y)) {
                int position = Math.round(tipRect.getPosition());
                if (position < 0) {
                    return null;
                }
                // The label match is case-sensitive, since the ignore-case flag is false.
                ILineDataSet dataSets = mChart.getLineData().getDataSetByLabel("trend_line", false);
                if (dataSets == null) {
                    break;
                }

                Entry entry;
                // useIndex treats the stored position as an x value and takes the entry closest to
                // it. Otherwise the position is taken as an entry index, which finds the right
                // entry only when entry x values equal their indices.
                if (useIndex) {
                    entry = dataSets.getEntryForXValue(position, Float.NaN);
                } else {
                    entry = dataSets.getEntryForIndex(Math.round(position));
                }
                if (entry == null) {
                    break;
                }
                tipItems = (ChartExport) entry.getData();
                if (tipItems != null) {
                    ChartExport.ChartItem item = tipRects.get(tipRect);
                    tipItems.setSelectedItem(item);
                    if (item != null) {
                        tipItems.setTipType(item.getTipType());
                    }
                    // The tip anchor is the top center of the hit rectangle, stored both as a
                    // point and as separate x and y.
                    tipItems.setTipPosition(MPPointF.getInstance(tipRect.centerX(), tipRect.top));
                    tipItems.setTipX(tipRect.centerX());
                    tipItems.setTipY(tipRect.top);
                }

                break;
            }
        }
        return tipItems;
    }

    /**
     * Draws every visible set except excluded gradient sets, then the fill between the two
     * gradient lines. Then, when the line data itself is a MarkerDataSet, it draws that set's
     * markers against the left axis. The fill comes after the lines, so it is painted over them.
     */
    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData != null && lineData.getDataSets() != null) {
            for (ILineDataSet set : lineData.getDataSets()) {
                if (set instanceof GradientLineDataSet && ((GradientLineDataSet) set).isExcluded()) {
                    continue;
                }
                if (!set.isVisible()) continue;
                drawDataSet(c, set);
            }
            drawFillBetween(c);

            if (lineData instanceof MarkerDataSet) {
                Transformer t = mChart.getTransformer(YAxis.AxisDependency.LEFT);
                tipRenderer.drawChartData(c, ((MarkerDataSet) lineData).getMarkers(), t);
            }
        }
    }

    private List<MPPointF> fillPoints;
    private List<FillSegment> fillSegments;
    /**
     * One closed region of the between-lines fill. It holds the color of the side that was on top,
     * and the count of fillPoints up to and including the pair just after the crossing. It also
     * holds the pixel crossing point where the region ends.
     */
    class FillSegment {
        public int fillColor;
        public int endIndex;
        public MPPointF point;
        public FillSegment(int highColor, int endIndex, MPPointF point) {
            this.fillColor = highColor;
            this.endIndex = endIndex;
            this.point = point;
        }
    }

    /**
     * Four floats per visible entry, line one's x, y then line two's x, y, converted to pixels in
     * one call.
     */
    private float[] fillCoords = new float[2];
    private Paint fillPaint;
    private Path fillPath;
    /**
     * Fills the area between the mode-one and mode-two gradient sets, switching color each time
     * the lines cross. Both sets must exist and have the same entry count; with several sets of
     * one mode, the last one wins. Points are collected as pixel pairs, with line one at even and
     * line two at odd indices of fillPoints. Each sign change of the value difference closes a
     * region at the computed crossing. Values are not scaled by the animation phase here.
     */
    public void drawFillBetween(Canvas canvas) {
        LineData lineData = mChart.getLineData();
        GradientLineDataSet dataSet1 = null;
        GradientLineDataSet dataSet2 = null;
        for (ILineDataSet dataSet : lineData.getDataSets()) {
            if (!(dataSet instanceof GradientLineDataSet)) {
                continue;
            }
            GradientLineDataSet gradSet = (GradientLineDataSet)dataSet;
            if (gradSet.isExcluded()) continue;
            if (gradSet.isModeOne()) {
                dataSet1 = gradSet;
            } else if (gradSet.isModeTwo()) {
                dataSet2 = gradSet;
            }
        }

        if (dataSet1 == null || dataSet2 == null) return;

        if (dataSet1.getEntryCount() != dataSet2.getEntryCount()) {
            return;
        }

        // Each set's top color is its own color, or the other set's color when its swap flag is
        // on.
        if (dataSet1.isSwapColor()) {
            dataSet1.setTopIndex(dataSet2.getColor());
        } else {
            dataSet1.setTopIndex(dataSet1.getColor());
        }
        if (dataSet2.isSwapColor()) {
            dataSet2.setTopIndex(dataSet1.getColor());
        } else {
            dataSet2.setTopIndex(dataSet2.getColor());
        }
        if (fillPath == null) {
            fillPath = new Path();
        } else {
            fillPath.reset();
        }

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStrokeWidth(10);
            fillPaint.setStyle(Paint.Style.FILL);
        }
        Transformer transformer = mChart.getTransformer(dataSet1.getAxisDependency());
        mXBounds.set(mChart, dataSet1);

        // mixColor1 fills regions where line one is at or above line two, and mixColor2 fills the
        // others.
        int mixColor1 = ChartUtils.mixColor(dataSet1.getBottomIndex(), dataSet1.getTopIndex());
        int mixColor2 = ChartUtils.mixColor(dataSet2.getBottomIndex(), dataSet2.getTopIndex());

        MPPointF mc2 = null;
        MPPointF mc1 = null;
        boolean isHigher = true;
        boolean needIntersect = false;

        if (fillPoints == null) {
            fillPoints = new ArrayList<>();
        }

        if (fillSegments == null) {
            fillSegments = new ArrayList<>();
        }
        List<MPPointF> fillPoints = this.fillPoints;
        List<FillSegment> fillSegments = this.fillSegments;

        if (fillCoords.length != (mXBounds.range + 1) * 4) {
            fillCoords = new float[(mXBounds.range + 1) * 4];
        }
        int k = 0;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            Entry e1 = dataSet1.getEntryForIndex(j);
            Entry e2 = dataSet2.getEntryForIndex(j);

            if (e1 == null || e2 == null) continue;

            fillCoords[k++] = e1.getX();
            fillCoords[k++] = e1.getY();
            fillCoords[k++] = e2.getX();
            fillCoords[k++] = e2.getY();
        }
        transformer.pointValuesToPixel(this.fillCoords);
        int pointsAdded = 0;
        // The second pass skips the same null entries as the first, so i stays aligned with the
        // floats k wrote.
        for (int j = mXBounds.min, i = 0; j <= mXBounds.range + mXBounds.min; j++) {
            Entry e1 = dataSet1.getEntryForIndex(j);
            Entry e2 = dataSet2.getEntryForIndex(j);

            if (e1 == null || e2 == null) continue;

            // pointsAdded counts fillPoints including this entry's pair, so a segment created here
            // ends just after the crossing.
            pointsAdded += 2;
            float x1 = fillCoords[i++];
            float y1 = fillCoords[i++];
            float x2 = fillCoords[i++];
            float  y2 = fillCoords[i++];
            if (mc1 == null) {
                // Ties count as line one being higher, so touching lines do not start a new
                // region.
                isHigher = e1.getY() >= e2.getY();
                mc1 = MPPointF.getInstance(x1, y1);
                mc2 = MPPointF.getInstance(x2, y2);
                fillPoints.add(mc1);
                fillPoints.add(mc2);
            } else {
                // When the lines intersect, fill till the intersection
                MPPointF ic1 = MPPointF.getInstance(x1, y1);
                MPPointF ic2 = MPPointF.getInstance(x2, y2);
                boolean nowHigher = e1.getY() >= e2.getY();
                // The sign flipped since the previous entry, so the crossing is the intersection
                // of the two segments from the previous pair to this one. With line one at 5, 6, 3
                // and line two at 4, 4, 4, the third entry flips and pointsAdded is 6. The segment
                // gets mixColor1, end 6, and the crossing between the second and third entries.
                if (isHigher != nowHigher) {
                    MPPointF intersection = ChartUtils.intersectLines(mc1, ic1, mc2, ic2);
                    fillPoints.add(ic1);
                    fillPoints.add(ic2);
                    fillSegments.add(new FillSegment(isHigher ? mixColor1 : mixColor2, pointsAdded, intersection));
                    isHigher = nowHigher;
                    // needIntersect ends true only when the last entry processed did not cross,
                    // and that triggers drawing the region after the last crossing.
                    needIntersect = false;
                } else {
                    needIntersect = true;
                    fillPoints.add(ic1);
                    fillPoints.add(ic2);
                }
                mc1 = ic1;
                mc2 = ic2;
            }
        }
        int markStart = 0;
        Path linePath = fillPath;
        // For each region, the forward walk follows line one's even indices up to endIndex, then
        // goes to the crossing; the backward walk follows line two's odd indices. In the example
        // above, the first region visits points 0, 2, 4, the crossing, then 5, 3, 1.
        for (FillSegment segment : fillSegments) {
            for (int i = (markStart == 0 ? 0 : markStart - 2); i < segment.endIndex; i+=2) {
                MPPointF p1 = fillPoints.get(i);
                if (i == 0) {
                    linePath.moveTo(p1.x, p1.y);
                } else {
                    linePath.lineTo(p1.x, p1.y);
                }
            }
            MPPointF crossPoint = segment.point;
            linePath.lineTo(crossPoint.x, crossPoint.y);
            // Regions after the first go back one pair past `markStart` on both lines, so they
            // include the pair just after the previous crossing.
            for (int i = segment.endIndex - 1; i >= (markStart == 0 ? 0 : markStart - 1); i-= 2) {
                MPPointF p1 = fillPoints.get(i);
                linePath.lineTo(p1.x, p1.y);
            }

            fillPaint.setColor(segment.fillColor);
            linePath.close();
            canvas.drawPath(linePath, fillPaint);
            // The path restarts at the crossing, so the next region begins where this one ended.
            linePath.reset();
            linePath.moveTo(crossPoint.x, crossPoint.y);
            markStart = segment.endIndex;
        }

        // Draws the region after the last crossing, or the whole band when the lines never cross,
        // in the color of the side now on top.
        if (needIntersect) {
            linePath.reset();
            fillPaint.setColor(isHigher ? mixColor1 : mixColor2);
            int startPoint = 0;
            if (ListUtils.isNotEmpty(fillSegments)) {
                FillSegment fillSegment = fillSegments.get(fillSegments.size() - 1);
                startPoint = fillSegment.endIndex;
                MPPointF crossPoint = fillSegment.point;
                linePath.moveTo(crossPoint.x, crossPoint.y);
            }

            for (int i = (startPoint == 0 ? 0 : startPoint - 2); i < fillPoints.size(); i+=2) {
                MPPointF p1 = fillPoints.get(i);
                // Without a crossing, the outline starts at line two's first point and steps to
                // line one's first, so closing the path links the two lines at the far end.
                if (i == startPoint && startPoint == 0) {
                    MPPointF p2 = fillPoints.get(i + 1);
                    linePath.moveTo(p2.x, p2.y);
                    linePath.lineTo(p1.x, p1.y);
                } else {
                    linePath.lineTo(p1.x, p1.y);
                }
            }
            for (int i = fillPoints.size() - 1; i >= (startPoint == 0 ? 0 : startPoint - 1); i-= 2) {
                MPPointF p1 = fillPoints.get(i);
                linePath.lineTo(p1.x, p1.y);
            }
            linePath.close();
            canvas.drawPath(linePath, fillPaint);
        }
        // The lists are emptied so the next frame starts empty, while the list objects are kept
        // for reuse.
        fillPoints.clear();
        fillSegments.clear();
    }

    /**
     * Sets with no entries draw nothing. A gradient set with a non-zero draw style gets its width
     * and dash applied. It is drawn by drawCrossMarkers for style 102 or drawIntervalLine for
     * style 101; any other non-zero style is only logged. All remaining sets go to the base class.
     */
    @Override
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) return;

        if (dataSet instanceof GradientLineDataSet) {
            GradientLineDataSet set = (GradientLineDataSet) dataSet;
            if (isCustomStyled(set)) {
                mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
                mRenderPaint.setPathEffect(dataSet.getDashPathEffect());

                int style = set.getDrawStyle();
                switch (style) {
                    case 102:
                        drawCrossMarkers(c, set);
                        break;
                    case 101:
                        drawIntervalLine(c, set);
                        break;
                    default:
                        ChartSettings.log(GRAPHIC_VIEW, "drawDataSet : use custom style," +
                                "cannot be find draw method");
                }
                // The dash effect is cleared before returning, so the shared paint does not carry
                // it into later sets.
                mRenderPaint.setPathEffect(null);
                return;
            }
        }
        super.drawDataSet(c, dataSet);
    }

    /**
     * Makes sure markerCoords exists before drawCrossMarkers writes into it.
     */
    private void ensureCoordsBuffer() {
        if (markerCoords == null) {
            markerCoords = new float[2];
        }
    }

    /**
     * Draws a small plus sign at each visible entry in that entry's color: two 1 dp lines, each
     * reaching 1.5 dp either side of the point, so 3 dp across. Drawing stops at the first point
     * right of the content area and skips points left of it or outside it vertically. Every entry
     * in the visible range is expected to be non-null.
     */
    private void drawCrossMarkers(Canvas canvas, GradientLineDataSet dataSet) {
        float dp1 = ChartUtils.dp(1f);
        float length = dp1 * 1.5f;

        mRenderPaint.setStrokeWidth(dp1);//设置线宽
        ensureCoordsBuffer();
        mXBounds.set(mChart, dataSet);

        ViewPortHandler viewPortHandler = this.mViewPortHandler;
        Transformer transformer = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();

        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            Entry entry = dataSet.getEntryForIndex(j);
            markerCoords[0] = entry.getX();
            markerCoords[1] = entry.getY() * phaseY;

            transformer.pointValuesToPixel(markerCoords);

            if (!viewPortHandler.isInBoundsRight(markerCoords[0]))
                break;

            if (!viewPortHandler.isInBoundsLeft(markerCoords[0])
                    || !viewPortHandler.isInBoundsY(markerCoords[1])) {
                continue;
            }

            mRenderPaint.setColor(dataSet.getColor(j));

            float centerX = markerCoords[0];
            float centerY = markerCoords[1];
            canvas.drawLine(centerX - length, centerY, centerX + length, centerY, mRenderPaint);
            canvas.drawLine(centerX, centerY - length, centerX, centerY + length, mRenderPaint);
        }
    }


    /**
     * Draws the line as runs of consecutive segments, each followed by one skipped segment, and
     * can label the start of each run. Runs are sized by dashIndex, the set's max count. The first
     * run is shortened by the first x modulo dashIndex, so later breaks line up with multiples of
     * dashIndex when x steps by one. With dashIndex 5 and a first x of 7, xFraction starts at 2
     * and the first run holds 3 segments. At index 0 the first segment joins the entry to itself.
     */
    private void drawIntervalLine(final Canvas c, GradientLineDataSet dataSet) {
        final int entryCount = dataSet.getEntryCount();

        float phaseY = mAnimator.getPhaseY();

        final Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mRenderPaint.setStyle(Paint.Style.STROKE);

        mXBounds.set(mChart, dataSet);

        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }
        // At most one segment of four floats is stored per entry, so 4 floats per entry are
        // needed; a buffer that is too small is replaced with one of twice that size.
        if (mLineBuffer.length < Math.max((entryCount) * 2, 2) * 2)
            mLineBuffer = new float[Math.max((entryCount) * 2, 2) * 4];

        mRenderPaint.setColor(dataSet.getColor());

        Entry entry = dataSet.getEntryForIndex(mXBounds.min);
        if (entry != null) {
            boolean drawDashedText = dataSet.isDashed() && dataSet.getLabelText() != null;
            String labelText = dataSet.getLabelText();
            int dashIndex = dataSet.getMaxCount();
            float offsetX = 0, offsetY = 0;
            if (drawDashedText) {//绘制数字预留
                tipPaint.setStrokeWidth(0f);
                tipPaint.setTextSize(ChartUtils.dp(12));
                tipPaint.setColor(dataSet.getColor());
                tipPaint.setStyle(Paint.Style.STROKE);
                // Offsets are measured on the sample text R2 at 12 dp, not on labelText. The label
                // ends at the run start's x, and its baseline sits half the text height below,
                // centering it on the point.
                tipPaint.getTextBounds("R2", 0, 2, textBounds);
                offsetY = 0.5f * textBounds.height();
                offsetX = -textBounds.width();
            }

            float x = entry.getX();
            float val = entry.getY();
            float xFraction = x % dashIndex;
            int numsOfPointsPerLine = 0;

            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                int prev = j == 0 ? 0 : (j - 1);
                Entry firstEntry = dataSet.getEntryForIndex(prev);
                Entry secondEntry = dataSet.getEntryForIndex(j);
                if (firstEntry != null && secondEntry != null) {
                    float lineEntryStartVal = firstEntry.getY() * phaseY;
                    float lineEntryEndVal = secondEntry.getY() * phaseY;
                    // A full run: its segments are drawn, its start is labeled, and the next run
                    // starts at this entry. The segment leading into this entry is skipped to
                    // leave the gap. xFraction restarts at 1, so later runs hold dashIndex - 1
                    // segments; with dashIndex 5, four segments and one gap repeat every five
                    // entries.
                    if (xFraction >= dashIndex) {
                        if (numsOfPointsPerLine > 0) {
                            drawLinesSafed(numsOfPointsPerLine, trans, c, mLineBuffer);
                        }

                        if (drawDashedText) {
                            drawLabel(c, labelText, offsetX, offsetY, trans.getPixelPointForValues(x, val));
                        }
                        x = secondEntry.getX();
                        val = lineEntryEndVal;
                        xFraction = 1;
                        numsOfPointsPerLine = 0;
                    } else {
                        mLineBuffer[numsOfPointsPerLine++] = firstEntry.getX();
                        mLineBuffer[numsOfPointsPerLine++] = lineEntryStartVal;

                        mLineBuffer[numsOfPointsPerLine++] = secondEntry.getX();
                        mLineBuffer[numsOfPointsPerLine++] = lineEntryEndVal;
                        xFraction += 1;
                    }
                }
            }
            // Draws the last run and its label once the loop ends.
            if (xFraction > 0) {
                drawLinesSafed(numsOfPointsPerLine, trans, c, mLineBuffer);

                if (drawDashedText) {
                    drawLabel(c, labelText, offsetX, offsetY, trans.getPixelPointForValues(x, val));
                }
            }
        }
    }

    /**
     * Draws label text with the shared tipPaint, shifted from a pixel point by the given offsets.
     */
    private void drawLabel(Canvas canvas, String labelValue, float offsetX, float offsetY, MPPointF point) {
        canvas.drawText(labelValue, point.x + offsetX, point.y + offsetY, tipPaint);
    }

    /**
     * Draw style 0 means base class drawing; any other value goes through the custom switch in
     * drawDataSet.
     */
    private boolean isCustomStyled(GradientLineDataSet dataSet) {
        return dataSet.getDrawStyle() != 0;
    }

    /**
     * Converts the whole buffer in place, so the buffer holds pixel values afterwards, then
     * strokes the first numsOfPointsPerLine + 1 floats as lines. Any exception is printed, and the
     * remaining drawing continues.
     */
    protected void drawLinesSafed(int numsOfPointsPerLine, Transformer trans, Canvas c, float[] dashedLine) {
        try {
            trans.pointValuesToPixel(dashedLine);
            c.drawLines(dashedLine, 0, numsOfPointsPerLine + 1, mRenderPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the base value drawing but looks up each entry by its position in the generated
     * array. Each value is written above its point by 1.75 circle radii, halved when circles are
     * off. A radius of 4 gives 7 px, or 3 px without circles.
     */
    @Override
    public void drawValues(Canvas c) {
        // if values are drawn
        if (mChart.getLineData() != null && mChart.getLineData().getDataSets() != null && isDrawingValuesAllowed(mChart)) {
            List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {

                ILineDataSet dataSet = dataSets.get(i);

                if (!shouldDrawValues(dataSet)) continue;

                // apply the text-styling defined by the DataSet
                applyValueTextStyle(dataSet);
                Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

                int iconsOffset = (int) (dataSet.getCircleRadius() * 1.75f);

                if (!dataSet.isDrawCirclesEnabled()) {
                    iconsOffset /= 2;
                }

                mXBounds.set(mChart, dataSet);

                float[] positions = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(),
                        mXBounds.min, mXBounds.max);
                MPPointF iconOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                iconOffset.x = Utils.convertDpToPixel(iconOffset.x);
                iconOffset.y = Utils.convertDpToPixel(iconOffset.y);

                for (int j = 0; j < positions.length; j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    if (!mViewPortHandler.isInBoundsRight(x))
                        break;

                    if (!mViewPortHandler.isInBoundsLeft(x))
                        continue;

                    if (!mViewPortHandler.isInBoundsY(y))
                        continue;
                    // Positions cover min to max at two floats per entry, so adding j / 2 to min
                    // gives the entry index.
                    int nowIndex = j / 2;
                    Entry entry = dataSet.getEntryForIndex(mXBounds.min + nowIndex);

                    if (dataSet.isDrawValuesEnabled()) {
                        drawValue(c, dataSet.getValueFormatter(), entry.getY(),
                                entry, i, x,
                                y - iconsOffset, dataSet.getValueTextColor(nowIndex));
                    }

                    if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                        Drawable icon = entry.getIcon();

                        Utils.drawImage(c,
                                icon,
                                (int) (x + iconOffset.x),
                                (int) (y + iconOffset.y),
                                icon.getIntrinsicWidth(),
                                icon.getIntrinsicHeight());
                    }
                }

                MPPointF.recycleInstance(iconOffset);
            }
        }
    }

    /**
     * Compares UTC day numbers counted from the epoch by integer division. For example,
     * 259,200,005 and 339,200,000 ms both give day 3. A missing date, or a timestamp of zero or
     * less, never matches.
     */
    private boolean isSameDay(long timeStamp, Date data) {
        return (data != null) && timeStamp > 0 && (timeStamp / dayMillis == data.getTime() / dayMillis);
    }
}
