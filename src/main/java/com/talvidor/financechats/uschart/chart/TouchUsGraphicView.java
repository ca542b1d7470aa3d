/*
 * Turns touch input on the chart view into scrolling, pinch-zoom, crosshair tracking and loading
 * of more data. onTouchEvent first offers every event to a single-tap detector. It then sorts a
 * one-finger gesture into vertical or horizontal once the finger passes the touch slop, while two
 * or more pointers always count as horizontal; the event then goes in turn to the scale, drag,
 * mini-map, cross view and chart-group handlers, and several of these end the processing when they
 * consume it. The long-press callbacks on the cross view build a TouchTrackingData for the pressed
 * point, which drives the circle markers, the indicator legends and the select listener through
 * lastSelectedIndex. Horizontal swipe steps and onDrawFinish call requestHistory and
 * requestMoreData, which are throttled by time and guarded by isDataPending and isIndexPending.
 */
package com.talvidor.financechats.uschart.chart;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnScrollStoppedListener;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.data.CandleDataSet;
import com.talvidor.financechats.chart.minichart.chart.MiniChartGestureHandler;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartConfigViewModel;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.listener.ChartTouchListener;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.trade.listener.TradeStateListener;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.data.LineIndicatorData;
import com.talvidor.financechats.uschart.model.UsChartLoadData;
import com.talvidor.financechats.uschart.painting.MeasureListener;
import com.talvidor.financechats.uschart.view.UsChartGroupView;
import com.talvidor.financechats.uschart.view.UsCrossView;
import com.talvidor.financechats.uschart.view.UsMainChartGroupView;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.FMCircleView;
import com.talvidor.financechats.views.cross_view.CrossHelper;
import com.talvidor.financechats.views.cross_view.CrossTransformer;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;

public class TouchUsGraphicView extends UsGraphicView {
    /**
     * Rounded highest visible x index at the last swipe step that ran a load check. ACTION_DOWN
     * sets it to -1, so the first step of a swipe always passes the change test.
     */
    protected int lastRoundedX;
    /**
     * Stays true until the first swipe step longer than defaultScale; onOrderChanged sets it back
     * to true when the order changes, so the indicator listener is told about a scroll again.
     */
    private boolean firstScroll = true;
    /**
     * Start point for sorting the gesture direction. handleHorizontalSwipe moves it to the current
     * position after each step longer than defaultScale, so there it measures the distance since
     * the last step.
     */
    private float downX;
    private float downY;
    /**
     * Scaled platform touch slop, read in initView; movement at or below it leaves the direction
     * undecided.
     */
    private float touchSlop;
    /**
     * Direction flags for the current gesture: both false until a move passes the slop, then at
     * most one is true until UP or CANCEL.
     */
    private boolean horizontalScroll = false;
    private boolean verticalScroll = false;
    /**
     * Makes onTouchStateChanged(true) fire only once per gesture, on the first event the scale
     * dispatcher reports as applied; ACTION_DOWN clears it.
     */
    private boolean zoomHandled = false;
    private boolean touchDown;
    private boolean noSelection = true;
    /**
     * Endpoints of the current measure selection as reported by selectionListener; both become
     * null when the measure is cleared.
     */
    private MPPointF start;
    private MPPointF end;
    /**
     * Tracking data that goes with lastSelectedIndex, returned by getLongPressIndex; it is always
     * cleared together with that index.
     */
    private TouchTrackingData pressedCrossPoint;

    private boolean multiTouch = false;
    /**
     * Price marker (top) and average marker (bottom) shown on the crosshair, created once in
     * initCircleViews.
     */
    protected FMCircleView topCircleView;
    protected FMCircleView bottomCircleView;
    protected UsCrossView crossView;
    /**
     * While true, vertical-scroll and start/end events are not passed to the superclass touch
     * handling.
     */
    protected boolean tradeActive = false;
    protected GestureDetector gestureDetector2;
    /**
     * Updates tradeActive only while the global trade lock is off; while it is on, tradeActive
     * keeps its last value.
     */
    private final TradeStateListener tradeListener = new TradeStateListener() {
        @Override
        public void onTradeStateChanged(boolean enable, boolean lock) {
            if (!ChartSettings.getInstance().isTradeLocked()) {
                tradeActive = enable && !lock;
            }
        }
    };
    /**
     * Maps cross points through the nearest MiniChartGestureHandler ancestor and returns the point
     * unchanged when there is none.
     */
    private final CrossTransformer crossViewListener = new CrossTransformer() {
        @Override
        public MPPointD transform(MPPointD point) {
            MiniChartGestureHandler containerLayout = getChartContainerLayout();
            if (containerLayout != null) {
                return containerLayout.mapPoint(point);
            }
            return point;
        }
    };
    /**
     * Copy of crossView.isCrossActive() taken just before an event goes to the cross view.
     * isTouchEnabled reads it, and onLongPressEnd clears it.
     */
    private boolean crossWasActive;
    /**
     * Most recent tracking data from a long press, tap or neighbour step; moveCrossToNeighbor
     * steps from its index.
     */
    private TouchTrackingData lastCrossPoint;
    private long hideDelayMs = 300;
    /**
     * Built with no Looper argument, so its callbacks run on the looper of the thread that builds
     * the view.
     */
    private Handler handler = new Handler();

    public TouchUsGraphicView(Context context) {
        super(context);
    }

    public TouchUsGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchUsGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only calls notifyTradeMultiChange on the cross view. Every post is preceded by
     * removeCallbacks, so repeated moves push it back instead of stacking runs.
     */
    private Runnable hideCrossRunnable = new Runnable() {
        @Override
        public void run() {
            crossView.notifyTradeMultiChange();
        }
    };

    /**
     * Resets the day-time dialog flag, the quote listener's cross flag, zoomLocked and
     * pendingCount. The selection index and pressed point are cleared, and onSelect is sent, only
     * when a select listener is present in the touch context.
     */
    public void clearCross() {
        if (crossView != null) crossView.setDayTimeDialogShowing(false);

        if (quoteListener != null) {
            quoteListener.setCrossShowing(false);
        }

        // 重置状态变量
        zoomLocked = false;
        pendingCount = -1;

        if (chartData != null && chartData.touchContext != null && chartData.touchContext.selectListener != null) {
            lastSelectedIndex = Integer.MIN_VALUE;
            pressedCrossPoint = null;
            chartData.touchContext.selectListener.onSelect(lastChartType, lastSelectedIndex, null, null);
        }
    }


    /**
     * Moves the crosshair one index left or right. Returns 0 when the cross moved or no cross
     * point exists, 1 when the target lies at or past a visible edge (only pendingMidX is nudged
     * and the cross stays), and -1 when no tracking data could be built for the target.
     */
    public int moveCrossToNeighbor(boolean isPrev) {
        int code = 0;
        if (getChartAdapter() != null && getChartAdapter().getMainChartGroup() != null) {
            UsMainChartGroupView mainChartGroup = getChartAdapter().getMainChartGroup();
            // Stops any running scroll first, so the visible range used in the edge test below no
            // longer changes.
            mainChartGroup.stopScroll();
        }
        if (lastCrossPoint != null) {
            int index = lastCrossPoint.getSelectedIndex();
            // Example: lastCrossPoint at index 50 with isPrev true gives pendingCount 49; if the
            // lowest visible x is 49.3, then 49 <= 49.3 and the step counts as needing a scroll.
            this.pendingCount = isPrev ? index - 1 : index + 1;
            boolean needScroll = false;
            if (this.chartAdapter != null && this.chartAdapter.getMainChart() != null
                    && (this.pendingCount <= this.chartAdapter.getMainChart().getLowestVisibleX()
                    || this.pendingCount >= this.chartAdapter.getMainChart().getHighestVisibleX())) {
                needScroll = true;
                // A pendingMidX of 0 means no scroll step has run yet, so it is first set from the
                // chart's current center x.
                if (this.pendingMidX == 0) {
                    this.pendingMidX = this.chartAdapter.getMainChart().getCenterX();

                }

                // Targets at or below the latest visible minimum move the center down by one,
                // others move it up by one; example: center 120 and target below the minimum gives
                // 119.
                if (this.pendingCount <= this.chartAdapter.getMainChart().getLatestVisibleMinX()) {
                    this.pendingMidX--;
                } else {
                    this.pendingMidX++;
                }

                code = 1;
            } else {
                // A target inside the visible range ends any pending center shift.
                this.pendingMidX = 0;
            }

            TouchTrackingData crossPoint = CrossHelper.buildUsIndexData(this.pendingCount, this, quoteListener, crossConfig, chartModel, crossViewListener, false);
            if (crossPoint == null) {
                // Puts pendingCount back so a failed step leaves the index where it was; example:
                // index 50 stepping forward to 51 fails, and pendingCount returns to 50.
                this.pendingCount = isPrev ? this.pendingCount + 1 : this.pendingCount - 1;
                return -1;
            }

            // When a scroll is needed, nothing is applied to the cross here and lastCrossPoint
            // keeps its old index.
            if (!needScroll) {
                updateSelection(null, true, crossPoint);
                crossView.setShowDayTimeBtn(quoteListener.isDayTimeBtnEnabled());
                crossView.setDayTimeCrossPoint(crossPoint);
                // Zoom stays locked for as long as the day-time panel is showing.
                zoomLocked = crossView.isDayTimeShowing();

                notifyCrossChanged(crossPoint);
                if (crossPoint.getCrossPoint() != null) {
                    crossX = crossPoint.getCrossPoint().x;
                }

                this.lastCrossPoint = crossPoint;

                // Restarts the delayed trade-multi notification so it fires hideDelayMs after the
                // last step.
                handler.removeCallbacks(hideCrossRunnable);
                handler.postDelayed(hideCrossRunnable, hideDelayMs);
            }
        }

        return code;
    }

    @Override
    protected void updateChart(ClassicChartViewModel viewModel, final ChartConfig quoteListener) {
        // Clears zoomPending only when the chart type changes to one for which
        // PeriodTypeUtils.isGroup600 holds.
        if (this.lastChartType != viewModel.getChartType() && PeriodTypeUtils.isGroup600(viewModel.getChartType())) {
            this.zoomPending = false;
        }
        super.updateChart(viewModel, quoteListener);
    }

    @Override
    protected void initView() {
        super.initView();

        // Single-tap detector that sees each event before the rest of onTouchEvent; it has to be
        // built here before any touch arrives.
        gestureDetector2 = new GestureDetector(getContext(), new SingleTapListener());
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        this.touchSlop = vc.getScaledTouchSlop();
    }

    private int lastAction;

    /**
     * Always returns false, so child views keep receiving events. When a painting selection takes
     * the event, the superclass intercept step is skipped.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        UsMainChartGroupView mainGroup = getChartAdapter().getMainChartGroup();
        boolean isHandled = mainGroup != null && handleSelectionTouch(mainGroup, event);
        if (isHandled) return false;

        super.onInterceptTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A confirmed single tap is consumed here and the rest of the routing is skipped for that
        // event.
        if (gestureDetector2.onTouchEvent(event)) {
            return true;
        }

        final UsMainChartGroupView mainGroup = getChartAdapter().getMainChartGroup();
        // Without the cross view, main group or chart events, or while a reset is needed, the
        // event goes only to the superclass.
        if (crossView != null && !this.needsReset && mainGroup != null && chartEvents != null) {

            int pointerCount = event.getPointerCount();
            int action = event.getAction();
            boolean touchBusy;
            // Any touch marks the first load as done and stops following the latest data.
            this.firstLoadDone = true;
            if (quoteListener != null) {
                quoteListener.setFollowLatest(false);
            }

            // While the cross, a measure or a painting drag or move is active, the gesture is
            // forced horizontal so it goes to the cross view and mini-map branch; touchBusy stays
            // false so the vertical branch is skipped.
            if (isTouchBusy(mainGroup)) {
                this.horizontalScroll = true;
                this.verticalScroll = false;
                touchBusy = false;
            } else {

                if (pointerCount <= 1) {
                    switch (action) {
                        // 手指一接触屏幕
                        case MotionEvent.ACTION_DOWN: {
                            zoomHandled = false;
                            downX = event.getX();
                            downY = event.getY();

                            horizontalScroll = false;
                            verticalScroll = false;
                            touchDown = true;

                            // Resets the shared cross through the superclass version of
                            // refreshShareCross, not the override in this class.
                            clearHighlights();
                            // touchBusy true lets DOWN reach both the vertical and the horizontal
                            // branch below.
                            touchBusy = true;
                            break;
                        }

                        case MotionEvent.ACTION_MOVE: {
                            if (!horizontalScroll && !verticalScroll) {

                                float xDelta = (float) Math.abs(event.getX() - this.downX);
                                float yDelta = (float) Math.abs(event.getY() - this.downY);
                                // Vertical needs y to lead and pass the slop; horizontal needs
                                // only x past the slop. Example with slop 8: dx 12, dy 20 is
                                // vertical; dx 12, dy 5 is horizontal; dx 5, dy 6 stays undecided
                                // and is tested again on the next move.
                                if (yDelta > xDelta && yDelta > this.touchSlop) {
                                    verticalScroll = true;
                                    horizontalScroll = false;
                                } else if (xDelta > this.touchSlop) {
                                    verticalScroll = false;
                                    horizontalScroll = true;
                                }
                            }
                            touchBusy = false;
                            break;
                        }

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            // The end of a gesture also gets touchBusy true, so UP and CANCEL
                            // reach both branches and can end scrolling and cross tracking.
                            horizontalScroll = false;
                            verticalScroll = false;
                            touchDown = false;
                            multiTouch = false;
                            clearHighlights();
                            touchBusy = true;
                            break;
                        }

                        default:
                            touchBusy = false;
                            break;
                    }
                } else {
                    // With two or more pointers the gesture is always horizontal. multiTouch stays
                    // true until UP or CANCEL and is what lets onDrawFinish rescale.
                    this.horizontalScroll = true;
                    this.verticalScroll = false;
                    // Stays true while the extra pointers are down and becomes false on the final
                    // UP or CANCEL.
                    this.multiTouch = action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP;
                    touchBusy = false;
                    // Multi-pointer events are also forwarded to the chart events touch listener.
                    if (chartEvents != null && chartEvents.touchListener != null) {
                        chartEvents.touchListener.onTouch(event);
                    }
                }
            }

            boolean zoomApplied;
            if (chartAdapter != null) {
                // Offers the event to the adapter's scale handling with the current scroll offset;
                // while it reports true, the scroll, mini-map and cross routing below are skipped.
                zoomApplied = chartAdapter.dispatchScaleTouch(event, getScrollY());
            } else {
                zoomApplied = false;
            }
            if (zoomApplied && !zoomHandled) {
                zoomHandled = true;
                if (chartData.touchContext != null && chartData.touchContext.selectListener != null) {
                    chartData.touchContext.selectListener.onTouchStateChanged(true);
                }
            }

            boolean miniDragActive;
            if (chartAdapter != null) {
                // Same for the adapter's drag handling; an active drag also blocks the routing
                // below.
                miniDragActive = chartAdapter.dispatchDragTouch(event, getScrollY());
            } else {
                miniDragActive = false;
            }

            // Vertical scrolls and start/end events go to the superclass handling and cancel the
            // cross view's touch, except while trading is active.
            if ((verticalScroll || touchBusy) && !zoomApplied && !tradeActive && !miniDragActive) {
                super.onTouchEvent(event);
                crossView.cancelTouch(event);
            }

            if ((horizontalScroll || touchBusy) && !zoomApplied && !miniDragActive) {
                // try mini map scroller
                if (mainGroup.dispatchMiniMapTouch(event, getScrollY())) {
                    crossView.cancelTouch(event);
                    touchDown = true;
                    return action == MotionEvent.ACTION_DOWN;
                }

                // The cross state is recorded before dispatch, so isTouchEnabled still sees the
                // state from before this event.
                crossWasActive = crossView.isCrossActive();
                // When the cross view consumes the event, the chart groups and the swipe load
                // logic do not see it.
                if (crossView.dispatchViewTouch(this, event)) {
                    touchDown = false;
                    return false;
                }

                if (horizontalScroll) {
                    // zoomPending lets requestHistory and requestMoreData load even while the
                    // quote listener is paused.
                    zoomPending = true;
                }
                if (mainGroup.getChartView().isDragEnabled()) {
                    dispatchTouchToGroups(event);
                    handleHorizontalSwipe(event);
                }
            }

            // When a gesture ends while the day-time panel is showing, the cross is placed again
            // at the stored crossX and crossY once the scroll stops; onSingleTap then removes this
            // listener.
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && crossView.isDayTimeShowing()) {
                mainGroup.setOnScrollStoppedListener(new OnScrollStoppedListener() {
                    @Override
                    public void onScrollStopped() {
                        onSingleTap(null);
                    }
                });
            }

            // Resets the cross view for every event except DOWN, unless zoom, drag or the day-time
            // panel is active.
            if (!zoomApplied && !miniDragActive && event.getAction() != MotionEvent.ACTION_DOWN && !crossView.isDayTimeShowing()) {
                this.refreshShareCross();
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Converts the point to content coordinates by adding the scroll offset. On DOWN a selection
     * needs both a hit on a painting and a selected painting, and painting editing is switched
     * off; later events only need a selected painting.
     */
    private boolean handleSelectionTouch(UsMainChartGroupView mainGroup, MotionEvent event) {
        MPPointF converted = MPPointF.getInstance(event.getX(), event.getY() + this.getScrollY());
        int action = event.getAction();

        boolean selectingHit = mainGroup.hitPainting(converted);
        boolean isSelecting;
        if (action == MotionEvent.ACTION_DOWN) {
            isSelecting = selectingHit && mainGroup.isPaintingSelected();

            if (mainGroup.isPaintingEditing()) {
                mainGroup.setPaintingEditing(false);
            }
        } else {
            isSelecting = mainGroup.isPaintingSelected();
        }

        if (isSelecting) {
            // Sends the main group's measure changes to this view while a painting selection is
            // handling the touch.
            mainGroup.setMeasureListener(selectionListener);
        }
        return isSelecting;
    }

    private MeasureListener selectionListener = new MeasureListener() {
        @Override
        public void onMeasureChanged(MotionEvent event, MPPointF first, MPPointF last, boolean showLine) {
            // Both endpoints null means the measure was cleared, so the stored endpoints are
            // dropped and the cross is reset.
            if (first == null && last == null) {
                start = null;
                end = null;
                refreshShareCross();
                return;
            }
            start = first;
            end = last;
            noSelection = false;
            showSelection(event, first, last, showLine);
        }
    };


    /**
     * Builds tracking data for each endpoint that is present, copies it into fp or lp and then
     * returns the MPPointF input to its pool. Both cross points are set together, then the price
     * labels are placed at the endpoints' y values.
     */
    private void showSelection(MotionEvent event, MPPointF first, MPPointF last, boolean showLine) {
        if (this.crossView == null)
            return;

        MPPointD fp = null;
        MPPointD lp = null;
        TouchTrackingData pointF = null;
        if (first != null) {
            fp = MPPointD.getInstance(first.x, first.y);
            pointF = CrossHelper.buildUsTouchData(first, this, quoteListener, crossConfig, this.chartModel, crossViewListener, true);
            MPPointF.recycleInstance(first);

            if (pointF != null && this.quoteListener != null) {
                // The cross visibility setting of the quote listener is applied to each endpoint's
                // tracking data.
                pointF.setVisible(this.quoteListener.isCrossVisible());
            }
        }
        TouchTrackingData pointL = null;
        if (last != null) {
            lp = MPPointD.getInstance(last.x, last.y);
            pointL = CrossHelper.buildUsTouchData(last, this, quoteListener, crossConfig, this.chartModel, crossViewListener, true);
            MPPointF.recycleInstance(last);
            if (pointL != null && this.quoteListener != null) {
                pointL.setVisible(this.quoteListener.isCrossVisible());
            }
        }

        // Shifts the bounds by the top of the main parent chart, or by 0 when there is none.
        int offsetY = getMainParentChart() != null ? getMainParentChart().getTop() : 0;
        this.crossView.setTopBounds(this.getMainChartView().getViewPortHandler().contentBottom() + offsetY, this.getMainChartView().getViewPortHandler().getChartHeight() + offsetY);
        this.crossView.setCrossPoints(pointF, pointL, showLine);

        if (event != null) {
            if (fp != null && (this.crossView == null || this.chartModel == null)) {
                dispatchTouchToGroups(event);
                fp.y += (double) this.getScrollY();
            }

            if (lp != null && (this.crossView == null || this.chartModel == null)) {
                dispatchTouchToGroups(event);
                lp.y += (double) this.getScrollY();
            }
        }

        // A missing endpoint passes NaN as its label position.
        float startPrice = fp == null ? Float.NaN : (float) fp.y;
        float endPrice = lp == null ? Float.NaN : (float) lp.y;
        this.crossView.setLabelPositions(getMainChartStartX(), startPrice, endPrice, getChartYAxisWidth());
    }

    /**
     * True while any of the cross, a measure, painting drawing or painting moving is active.
     */
    private boolean isTouchBusy(UsMainChartGroupView mainGroup) {
        return crossView.isCrossActive() || mainGroup.isMeasuring() || mainGroup.isPaintingDrawing() || mainGroup.isPaintingMoving();
    }

    /**
     * Returns false only on a move that is not yet a horizontal drag, and true in every other
     * case.
     */
    private boolean handleHorizontalSwipe(MotionEvent event) {
        final float currentX = event.getX();
        final float currentY = event.getY();

        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = currentX;
            downY = currentY;
            lastRoundedX = -1;
        } else if (action == MotionEvent.ACTION_MOVE) {
            final float dx = currentX - downX;
            final float dy = currentY - downY;

            final float distanceX = Math.abs(dx);
            final float distanceY = Math.abs(dy);
            // Horizontal means past the slop, larger than the vertical distance, and with a parent
            // present for the request below.
            final boolean horizontal = distanceX > this.touchSlop && distanceX > distanceY && getParent() != null;

            if (horizontal) {
                // Stops ancestors from intercepting the rest of the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                return false;
            }

            int rounded = Math.round(getMainChartView().getHighestVisibleX());
            // A step happens only after the finger moves more than defaultScale since the last
            // step, and the start point then moves up to the finger. Example: with defaultScale
            // 10, moves of 12, 12 and 11 pixels each make a step.
            if (Math.abs(dx) > defaultScale) {
                downX = currentX;
                downY = currentY;

                // Load checks and legend updates run only when the rounded highest visible index
                // has changed since the last step.
                if (rounded != lastRoundedX) {
                    lastRoundedX = rounded;
                    // For direction 98 or 116 nothing happens; 108 requests more data and updates
                    // the legends; 114 runs the edge load check and updates the legends; any other
                    // value only runs the edge load check.
                    int status = ChartUtils.getDirection(dx, dy);
                    switch (status) {
                        case 98:
                        case 116:
                            break;

                        case 108:
                            requestExtraData();
                            notifyClick(rounded);
                            break;

                        case 114:
                            checkEdgeLoad();
                            notifyClick(rounded);
                            break;

                        default:
                            checkEdgeLoad();
                            break;
                    }
                }

                if (firstScroll) {
                    firstScroll = false;
                    // Tells the indicator listener about the first scroll once, and only while
                    // lastOrder is not -1; lastOrder is then set to -1.
                    if (chartEvents != null && chartEvents.indicatorListener != null && lastOrder != -1) {
                        chartEvents.indicatorListener.onChartScrolled(lastChartType, true);
                        lastOrder = -1;
                    }
                }
            }
        }
        return true;
    }

    private void initCircleViews() {
        ChartStyle.ColorPalette style = chartConfig.getColorPalette();
        topCircleView = ensureCircleView(topCircleView, style.primaryCircleColor.value.intValue(), false);
        bottomCircleView = ensureCircleView(bottomCircleView, style.secondaryCircleColor.value.intValue(), false);
    }

    /**
     * Returns the given view unchanged when it exists; otherwise it creates a view with the given
     * color and adds it to contentLayout, so repeated calls never add a second view.
     */
    public FMCircleView ensureCircleView(FMCircleView view, int color, boolean centered) {
        if (view != null) {
            return view;
        }
        FMCircleView circleView = new FMCircleView(this.getContext());
        circleView.setCircleColor(color, centered);
        contentLayout.addView(circleView);
        return circleView;
    }

    /**
     * Clears the marker when there is no event, on UP, when there is no data or when the cross is
     * inactive. Otherwise it places the marker at the price point, with y shifted by the main
     * parent chart's top.
     */
    protected void updateTopCircle(MotionEvent event, TouchTrackingData dataX) {
        final ChartSettings colorCfg = ChartSettings.getInstance();
        if (this.topCircleView == null) return;

        if (event == null || event.getAction() == MotionEvent.ACTION_UP || dataX == null || !crossView.isCrossActive()) {
            this.topCircleView.clearPoint();
        } else {
            MPPointD crossPoint = dataX.getPricePoint();
            if (crossPoint != null) {
                crossPoint.y = crossPoint.y + (double) (this.getMainParentChart().getTop());
            }
            // Uses the main circle color when the data is shown on the main chart and the sub
            // color otherwise, each chosen by the data's visibility.
            this.topCircleView.setCircleColor(dataX.isShowMain() ? colorCfg.getMainCircleColor(dataX.isVisible()) : colorCfg.getSubCircleColor(dataX.isVisible()), false);
            this.topCircleView.setPoint(crossPoint);
        }
    }

    /**
     * Same clearing rules as updateTopCircle, but places the marker at the average point and keeps
     * its color.
     */
    protected void updateBottomCircle(MotionEvent event, TouchTrackingData dataX) {
        if (bottomCircleView == null) return;

        if (event == null || event.getAction() == MotionEvent.ACTION_UP || dataX == null || !crossView.isCrossActive()) {
            bottomCircleView.clearPoint();
        } else {
            MPPointD avgPoint = dataX.getAvgPoint();
            if (avgPoint != null) {
                avgPoint.y = avgPoint.y + (double) (this.getMainParentChart().getTop());
            }
            bottomCircleView.setPoint(avgPoint);
        }
    }

    /**
     * Type 1 places the top price marker and type 2 places the bottom average marker; other types
     * do nothing. Unlike updateTopCircle, it does not check whether the cross is active.
     */
    public void updateCircleViews(TouchTrackingData dataX, int type) {
        final ChartSettings colorCfg = ChartSettings.getInstance();
        if (dataX == null) return;

        switch (type) {
            case 1: {
                if (this.topCircleView != null) {
                    MPPointD pricePoint = dataX.getPricePoint();
                    if (pricePoint != null) {
                        pricePoint.y = pricePoint.y + (double) (this.getMainParentChart().getTop());
                    }
                    this.topCircleView.setCircleColor(dataX.isShowMain() ? colorCfg.getMainCircleColor(dataX.isVisible()) : colorCfg.getSubCircleColor(dataX.isVisible()), false);
                    this.topCircleView.setPoint(pricePoint);
                }
                break;
            }
            case 2: {
                if (bottomCircleView != null) {
                    MPPointD avgPoint = dataX.getAvgPoint();
                    if (avgPoint != null) {
                        avgPoint.y = avgPoint.y + (double) (this.getMainParentChart().getTop());
                    }
                    bottomCircleView.setPoint(avgPoint);
                }
                break;
            }
        }
    }

    /**
     * Updates the indicator legends of every chart group for the given index; does nothing when
     * there is no chart model.
     */
    private void notifyClick(int index) {
        if (this.chartModel == null) return;
        for (UsChartGroupView group : getAllChartGroup())
            group.onIndicatorLegendChanged(index, this.chartModel, this.quoteListener);
    }

    /**
     * Forwards the event with the scroll offset to every chart group. The result is always false.
     */
    private boolean dispatchTouchToGroups(MotionEvent event) {
        for (UsChartGroupView group : getChartAdapter().getChartGroups()) {
            group.dispatchChartTouch(event, getScrollY());
        }
        return false;
    }

    /**
     * onSingleTapConfirmed runs only after the double-tap timeout. It returns onSingleTap's
     * result, so a tap is consumed only while the day-time panel is showing.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return TouchUsGraphicView.this.onSingleTap(e);
        }
    }

    /**
     * Needs crossView to exist; onFinishInflate calls it right after creating the cross view.
     */
    protected void setupCrossListeners() {
        crossView.setOnLongPressListener(new LongPressListener() {
            @Override
            public MPPointD onLongPressStart(MotionEvent event) {
                // A long press counts as a pending zoom, ends any center shift from neighbour
                // steps, and cancels a queued trade-multi notification.
                zoomPending = true;
                pendingMidX = 0;
                touchActive = true;
                handler.removeCallbacks(hideCrossRunnable);

                MPPointD dray2 = MPPointD.getInstance(event.getX(), event.getY());
                TouchTrackingData dataX = findCross(event);
                // Indicator values are sent here and again at the end, once the cross view has the
                // new data.
                notifyCrossChanged(dataX);

                if (dataX != null) {
                    updateSelection(event, true, dataX);
                    // Snaps the returned y to the data point.
                    dray2.y = dataX.getCrossPoint().y;
                } else {
                    dray2.y = dray2.y + TouchUsGraphicView.this.getScrollY();
                }

                if (dataX != null && event != null) {
                    // Stores the screen position so onSingleTap(null) can place the cross there
                    // again later.
                    crossX = event.getX();
                    crossY = event.getY();
                    lastAction = event.getAction();
                }

                int offsetY = getMainParentChart() != null ? getMainParentChart().getTop() : 0;
                crossView.setShowDayTimeBtn(quoteListener.isDayTimeBtnEnabled());
                if (quoteListener.isDayTimeBtnEnabled()) {
                    if (chartData != null && chartData.touchContext != null && chartData.touchContext.dayTimeListener != null) {
                        // Tells the day-time listener where the panel goes: the event's x and the
                        // bottom of the main chart content.
                        chartData.touchContext.dayTimeListener.onDayTimeShow(TouchUsGraphicView.this.getMainChartView(), (int) event.getX(), (int) getMainChartView().getViewPortHandler().contentBottom());
                    }
                }

                crossView.setTopBounds(TouchUsGraphicView.this.getMainChartView().getViewPortHandler().contentBottom() + offsetY, TouchUsGraphicView.this.getMainChartView().getViewPortHandler().getChartHeight() + offsetY);
                crossView.setBidAskHeight(getChartAdapter().getBidAskHeight());
                crossView.setCrossData(dataX, TouchUsGraphicView.this.getMainChartStartX(), TouchUsGraphicView.this.getChartYAxisWidth(), shouldShowDayTime(), TouchUsGraphicView.this.getScrollY(), quoteListener != null && quoteListener.isShowBidAsk());
                crossView.setDayTimeCrossPoint(dataX);
                crossView.notifyTradeMultiChange();
                zoomLocked = crossView.isDayTimeShowing();
                // The average marker is placed before the price marker.
                updateCircleViews(dataX, 2);
                updateCircleViews(dataX, 1);

                notifyCrossChanged(dataX);

                if (dataX != null) {
                    lastCrossPoint = dataX;
                }
                return dray2;
            }

            @Override
            public void onLongPressEnd(MotionEvent e) {
                if (quoteListener != null && quoteListener.isTrackTouch() && e != null) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        touchActive = true;
                    } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                        touchActive = false;
                    }
                }
                notifyCrossChanged((TouchTrackingData) null);
                updateTopCircle(e, null);
                updateBottomCircle(e, null);
                if (!crossView.isDayTimeDialogShowing()) {
                    crossView.setCrossData(null, -1.0f, -1.0f, false, 0, false);
                }

                // hide the message bar
                if (chartData != null && chartData.touchContext != null && chartData.touchContext.dayTimeListener != null) {
                    chartData.touchContext.dayTimeListener.onDayTimeTracking(false);
                }

                // While the day-time panel is showing, the selection is kept; otherwise listeners
                // get the MIN_VALUE index with null data.
                if (!crossView.isDayTimeShowing() && chartEvents != null && chartEvents.selectListener != null) {
                    lastSelectedIndex = Integer.MIN_VALUE;
                    pressedCrossPoint = null;
                    chartEvents.selectListener.onSelect(lastChartType, lastSelectedIndex, null, null);
                }
                crossWasActive = false;
            }

            @Override
            public MPPointD onLongPressMove(MotionEvent e) {
                MPPointD drag2 = MPPointD.getInstance(e.getX(), e.getY());
                if (quoteListener.isDayTimeBtnEnabled()) {
                    // show the message bar
                    if (chartData != null && chartData.touchContext != null && chartData.touchContext.dayTimeListener != null) {
                        chartData.touchContext.dayTimeListener.onDayTimeTracking(true);
                    }
                }

                TouchTrackingData traX = null;
                if (crossView != null && chartModel != null) {
                    // Main visibility turns off while tracking; the cross view's clear listener
                    // turns it back on.
                    setMainVisible(false);
                    traX = findCross(e);
                    notifyCrossChanged(traX);

                    updateTopCircle(e, traX);
                    updateBottomCircle(e, traX);

                    // notify selection changed
                    if (traX != null) {
                        updateSelection(e, true, traX);
                    } else {
                        // A point with no data clears the selection right away.
                        if (chartEvents != null && chartEvents.selectListener != null) {
                            lastSelectedIndex = Integer.MIN_VALUE;
                            pressedCrossPoint = null;
                            chartEvents.selectListener.onSelect(lastChartType, lastSelectedIndex, null, null);
                        }
                    }

                    crossView.setCrossData(traX, TouchUsGraphicView.this.getMainChartStartX(), TouchUsGraphicView.this.getChartYAxisWidth(), shouldShowDayTime(), TouchUsGraphicView.this.getScrollY(), quoteListener != null && quoteListener.isShowBidAsk());
                    notifyCrossChanged(traX);

                    if (traX != null && traX.getCrossPoint() != null) {
                        drag2.y = traX.getCrossPoint().y;
                        crossX = traX.getCrossPoint().x;
                    }

                    if (traX != null) {
                        lastCrossPoint = traX;
                        crossView.setShowDayTimeBtn(quoteListener.isDayTimeBtnEnabled());
                        crossView.setDayTimeCrossPoint(lastCrossPoint);
                        handler.removeCallbacks(hideCrossRunnable);
                        // Moves delay the notification by a fixed 500 ms instead of hideDelayMs.
                        handler.postDelayed(hideCrossRunnable, 500);
                    }
                    return drag2;
                } else {
                    dispatchTouchToGroups(e);
                    drag2.y = drag2.y + getScrollY();
                    return drag2;
                }
            }

            // Any exception from building the data is printed and treated as no data; the pooled
            // point is recycled either way.
            public TouchTrackingData findCross(MotionEvent event) {
                // scroll偏移需要去掉，传给底层的是图实际位置的
                final MPPointF converted = MPPointF.getInstance(event.getX(), event.getY() - getScrollY());
                TouchTrackingData dataX = null;
                try {
                    dataX = CrossHelper.buildUsTouchData(converted, TouchUsGraphicView.this, quoteListener, crossConfig, chartModel, crossViewListener, false);
                } catch (Exception err) {
                    err.printStackTrace();
                }
                MPPointF.recycleInstance(converted);
                if (dataX != null && quoteListener != null) {
                    dataX.setVisible(quoteListener.isCrossVisible());
                }
                return dataX;
            }
        });

        crossView.setChartTouchListener(new ChartTouchListener() {

            @Override
            public void onTouch(boolean touched) {
                // Forwards the cross view's touch state to the select listener.
                if (chartEvents != null && chartEvents.selectListener != null) {
                    chartEvents.selectListener.onTouchStateChanged(touched);
                }
            }
        });
    }

    @Override
    protected void onChartReset() {
        // After the superclass reset the cross view is reset too.
        super.onChartReset();
        this.refreshShareCross();
    }

    /**
     * One shared instance that every call of getLongPressIndex fills and returns.
     */
    public CrossViewState longPressIndex = new CrossViewState();

    /**
     * Returns null unless the cross is active; otherwise the shared state with the current index
     * and pressed point.
     */
    public CrossViewState getLongPressIndex() {
        if (crossView != null && crossView.isCrossActive()) {
            longPressIndex.position = lastSelectedIndex;
            longPressIndex.crossView = pressedCrossPoint;
            return longPressIndex;
        }
        return null;
    }

    private void notifyCrossChanged(TouchTrackingData crossX) {
        // A null point sends Integer.MIN_VALUE, which stands for no selection.
        int index = crossX == null ? Integer.MIN_VALUE : crossX.getSelectedIndex();
        for (UsChartGroupView group : getChartAdapter().getChartGroups()) {
            group.onIndicatorValuesChanged(index, this.chartModel, this.quoteListener);
        }
    }

    /**
     * Integer.MIN_VALUE means nothing is selected; onSelect fires only when this value changes.
     */
    private int lastSelectedIndex = Integer.MIN_VALUE;

    /**
     * dataX must not be null. In tracker mode the cross pixel is turned into an x value and
     * rounded, for example 41.6 becomes 42, and onSelect fires only when the index is not -1 and
     * differs from the last one. Otherwise the selection is cleared only on UP or CANCEL, taken
     * from lastAction when event is null.
     */
    protected void updateSelection(MotionEvent event, boolean isCrossTracker, TouchTrackingData dataX) {
        if (chartEvents == null || chartEvents.selectListener == null)
            return;

        Point crossPoint = dataX.getCrossPoint();
        ChartSelectListener selectListener = chartEvents.selectListener;
        if (isCrossTracker) {
            MPPointD ratio = this.getMainChartView().getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(crossPoint.x, crossPoint.y);
            if (ratio != null) {
                int index = (int) Math.round(ratio.x);
                if (index != -1 && index != lastSelectedIndex) {
                    lastSelectedIndex = index;
                    pressedCrossPoint = dataX;
                    selectListener.onSelect(this.lastChartType, lastSelectedIndex, dataX, buildValueMap(lastSelectedIndex));
                }
            }
        } else {
            int action = event == null ? lastAction : event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {

                lastSelectedIndex = Integer.MIN_VALUE;
                pressedCrossPoint = null;
                selectListener.onSelect(this.lastChartType, lastSelectedIndex, dataX, null);
            }
        }
    }

    @Override
    protected boolean isTouchEnabled() {
        // Touch stays enabled unless the cross was active when the last event reached the cross
        // view.
        return crossView == null || !crossWasActive;
    }

    @Override
    public void clearAll() {
        // The cross is reset and the main group cleared before the superclass clears its own
        // state.
        refreshShareCross();

        UsMainChartGroupView mainGroup = getChartAdapter().getMainChartGroup();
        if (mainGroup != null) {
            mainGroup.reset();
        }
        super.clearAll();
    }

    /**
     * Resets only the cross view; clearHighlights calls the superclass version instead.
     */
    @Override
    public void refreshShareCross() {
        if (crossView == null) return;
        crossView.resetCross();

    }

    public void clearHighlights() {
        super.refreshShareCross();
    }

    @Override
    protected void renderChart(UsChartLoadData viewData) {

        if (getChartAdapter() != null && getChartAdapter().getMainChartGroup() != null) {
            UsMainChartGroupView mainChartGroup = getChartAdapter().getMainChartGroup();
            // Before rendering, the horizontal flag is set to the current busy state.
            horizontalScroll = isTouchBusy(mainChartGroup);
        }

        super.renderChart(viewData);

        // Highlights are kept only for chart type 301.
        if (lastChartType != 301) {
            clearHighlights();
        }

        // The pending load flags clear only after the main chart works through its message queue,
        // so a new load can start only after this render.
        getMainChartView().post(new Runnable() {
            @Override
            public void run() {
                isDataPending = false;
                isIndexPending = false;
                if (sizeChanged) {
                    sizeChanged = false;
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cross view and the circle views are created here. setupCrossListeners, bindData and
        // the touch routing all depend on this having run.
        crossView = new UsCrossView(getContext());
        contentLayout.addView(crossView);

        // 上下红绿点显示
        initCircleViews();
        crossView.setBoundsMinOffset(ChartUtils.dpToPx(1f));
        // Dashed cross lines, 3 dp on and 3 dp off.
        crossView.setLinePaintPatchEffect(new DashPathEffect(new float[]{Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f)}, 0));

        setupCrossListeners();
        crossView.setDrawBottomLabel(true);
        crossView.setCLearListener(new UsCrossView.CrossClearListener() {
            @Override
            public void onClear() {
                setMainVisible(true);
            }
        });

        EventDispatcher.register(this, TradeStateListener.class, tradeListener);

        // When a scroll step from moveCrossToNeighbor is pending and the day-time panel is
        // showing, the cross is placed again at pendingCount; if no data can be built, nothing is
        // restored.
        if (pendingMidX > 0 && pendingCount >= 0) {
            if (crossView != null && crossView.isDayTimeShowing()) {
                TouchTrackingData crossPoint = CrossHelper.buildUsIndexData(pendingCount, this, quoteListener, crossConfig, chartModel, crossViewListener, false);
                if (crossPoint == null) return;

                updateSelection(null, true, crossPoint);
                crossView.setShowDayTimeBtn(quoteListener.isDayTimeBtnEnabled());
                crossView.setDayTimeCrossPoint(crossPoint);
                zoomLocked = crossView.isDayTimeShowing();

                if (crossPoint.getCrossPoint() != null) {
                    crossX = crossPoint.getCrossPoint().x;
                }

                notifyCrossChanged(crossPoint);
                this.lastCrossPoint = crossPoint;

                handler.removeCallbacks(hideCrossRunnable);
                handler.postDelayed(hideCrossRunnable, hideDelayMs);
            }
        }
    }

    @Override
    public void bindData(ChartData viewData) {
        super.bindData(viewData);

        // Hands the trade-multi and alert listeners of the touch context to the cross view;
        // crossView must already exist.
        if (viewData.touchContext != null) {
            crossView.setTradeMultiListener(viewData.touchContext.tradeMultiListener);
            crossView.setAlertListener(viewData.touchContext.alertListener);
        }
    }

    @Override
    protected void onOrderChanged(int order, ChartConfig settings) {
        super.onOrderChanged(order, settings);

        // An order that differs from the settings' order makes the next swipe notify the indicator
        // listener again.
        if (order != settings.getOrder()) {
            firstScroll = true;
        }
    }

    private void checkEdgeLoad() {
        // History loads are not requested while the cross is active.
        if (this.crossView != null && !this.crossView.isCrossActive()) {
            requestHistory();
        }
    }

    private long lastLoadRequestTime = -1L;

    /**
     * Asks for older data when the left edge is near. It skips types 103 and 104 and skips one
     * call after a width change. The call time is stored before the threshold check, so a rejected
     * call still starts the 1500 ms window. Example: visibleCount 60 gives max(60,100)*1.5 = 150,
     * so a lowest visible x of 120 asks for data; isGroup600 types use 100.
     */
    private void requestHistory() {
        if (chartEvents == null || chartModel == null) {
            return;
        }

        int type = this.lastChartType;
        if (type == 103 || type == 104)
            return;

        if (sizeChanged) {
            sizeChanged = false;
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastLoadRequestTime < 1500L) {
            return;
        }
        lastLoadRequestTime = now;

        float threshold = PeriodTypeUtils.isGroup600(type) ? 100 : Math.max(visibleCount, 100) * 1.5f;
        final UsMainChart chart = getMainChartView();
        if (chart == null) return;

        if (!isDataPending && !(chart.getLowestVisibleX() >= threshold) && (zoomPending || quoteListener == null || !quoteListener.isPaused())) {
            // isDataPending blocks further requests until renderChart's posted runnable clears it.
            if (chartModel.isHaveMore() && chartEvents.loadListener != null) {
                chartEvents.loadListener.onLoadOlder(type);
                isDataPending = true;
            }
        }
    }

    private void requestExtraData() {
        requestMoreData();
    }

    private long lastPreloadTime = -1;

    /**
     * Asks for newer data near the right end. Example: visibleCount 100 gives
     * min(max(100,300),600)*5 = 1500, so with 2000 points it runs once the highest visible x is at
     * least 500; visibleCount 800 gives 3000.
     */
    private void requestMoreData() {
        if (crossView == null || crossView.isCrossActive()) {
            return;
        }

        if (this.chartModel == null || this.chartModel.getOriginData() == null || this.chartData == null || chartData.touchContext == null
                || chartData.touchContext.loadListener == null) {
            return;
        }

        int type = this.lastChartType;
        if (type == 103 || type == 104)
            return;
        float extra = Math.min(Math.max(visibleCount, 300), 600) * 5;
        int size = this.chartModel.getOriginData().size();
        if (!isIndexPending && !(getMainChartView().getHighestVisibleX() < size - extra)) {
            // While following the latest data, nothing is loaded until the view reaches the end of
            // the data.
            if (quoteListener.isFollowLatest() && getMainChartView().getHighestVisibleX() < size) return;

            // A call within 60 ms of the last one is dropped; the time is stored before the pause
            // check.
            long now = System.currentTimeMillis();
            if (now - lastPreloadTime < 60L) {
                return;
            }
            lastPreloadTime = now;

            if (this.zoomPending || this.quoteListener == null || !this.quoteListener.isPaused()) {
                // isIndexPending takes the listener's return value, so a load that was refused
                // does not block later ones.
                isIndexPending = chartData.touchContext.loadListener.loadMore(type);
            }
        }
    }

    private boolean sizeChanged;

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Set on a real width change but not on the first layout, when oldWidth is 0;
        // requestHistory uses it to skip one request.
        if (width != oldWidth && oldWidth != 0) {
            sizeChanged = true;
        }
    }

    @Override
    public void onDrawFinish(float dx, float dy) {
        super.onDrawFinish(dx, dy);

        // While extra pointers are down and no reset is needed, the scale width is worked out
        // again after each draw.
        if (multiTouch && this.chartModel != null && !needsReset) {
            calcScaleWidth(dx, dy);
        }

        // Loads run only when no reset is needed, the view is not following the latest data, and
        // no day-time panel is showing; older data is also gated by isLoadMoreEnabled.
        if (!needsReset && quoteListener != null && !quoteListener.isFollowLatest() && crossView != null && !crossView.isDayTimeShowing()) {
            if (quoteListener.isLoadMoreEnabled()) {
                requestHistory();
            }

            requestMoreData();
        }
    }

    public void setMainGroupSelected() {
        // Does nothing when the adapter has no main chart group.
        UsMainChartGroupView mainChartGroupView = getChartAdapter().getMainChartGroup();

        if (mainChartGroupView == null) return;
        mainChartGroupView.setGroupSelected(true);
    }

    public UsPaintingsGroupView getPaintingGroupView() {
        UsMainChartGroupView group = getChartAdapter().getMainChartGroup();
        if (group != null) {
            return group.getPaintingsView();
        }
        return null;
    }

    /**
     * Keys are dataset labels. Candle sets store their close under mainSeriesKey, and line
     * indicator sets that show values store their y, with trend_line mapped to mainSeriesKey. DOWN
     * rounding takes the entry at or before the index, a missing entry stores 0, and a later set
     * with the same key overwrites an earlier one. Returns null with no chart, no selection, no
     * data sets or on any exception.
     */
    private ArrayMap<String, Float> buildValueMap(int selectedIndex) {
        final UsMainChart mainChart = getMainChartView();
        if (mainChart == null || selectedIndex == Integer.MIN_VALUE) {
            return null;
        }
        final ArrayMap<String, Float> map = new ArrayMap<>();

        CombinedData data = mainChart.getData();

        if (data == null || data.getDataSets() == null || data.getDataSets().isEmpty()) {
            return null;
        }

        try {
            String trendLabel = mainSeriesKey;
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                if (set instanceof CandleDataSet) {
                    int position = set.getEntryIndex(selectedIndex, Float.NaN, DataSet.Rounding.DOWN);
                    if (position != -1) {
                        CandleDataSet candleDataSet = (CandleDataSet) set;
                        map.put(trendLabel, ((CandleEntry) candleDataSet.getValues().get(position)).getClose());
                    }

                } else if (set instanceof LineIndicatorData) {
                    LineIndicatorData lineDataSet = (LineIndicatorData) set;
                    boolean available = lineDataSet.isShowValue();
                    if (available) {
                        String label = "trend_line".equals(set.getLabel()) ? trendLabel : set.getLabel();
                        int position = set.getEntryIndex(selectedIndex, Float.NaN, DataSet.Rounding.DOWN);
                        float value = 0;
                        if (position != -1) {
                            value = ((Entry) ((LineDataSet) set).getValues().get(position)).getY();
                        }
                        map.put(label, value);
                    }
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs the cross visible and the day-time button enabled, and not in the middle of loading
     * unless the content is visible. Example: loading true and visible false gives false; loading
     * null gives true.
     */
    private boolean shouldShowDayTime() {
        boolean initState = quoteListener != null && quoteListener.isCrossVisible() && quoteListener.isDayTimeBtnEnabled();
        boolean complete = false;
        ChartConfigViewModel model = ChartConfigViewModel.Factory.fromContext(getContext());
        if (model != null) {
            Boolean visibleState = (Boolean) model.getVisibleLiveData().getValue();
            Boolean loading = (Boolean) model.getLoadingLiveData().getValue();
            complete = loading == null || !loading || (visibleState != null && visibleState);
        }
        return initState && complete;
    }

    /**
     * Walks up the parent chain and returns the first MiniChartGestureHandler, or null when there
     * is none.
     */
    public MiniChartGestureHandler getChartContainerLayout() {
        ViewParent parent = this.getParent();
        while (parent != null && !(parent instanceof MiniChartGestureHandler)) {
            parent = parent.getParent();
        }
        if (parent instanceof MiniChartGestureHandler) {
            return (MiniChartGestureHandler) parent;
        } else {
            return null;
        }
    }

    /**
     * Last cross position in screen coordinates; onSingleTap(null) uses it to place the cross
     * again after a scroll stops.
     */
    private float crossX;
    private float crossY;

    /**
     * Every call ends the center shift and removes the scroll-stopped listener. Only while the
     * day-time panel is showing does it place the cross at the tap, or at crossX and crossY when
     * event is null, and return true.
     */
    private boolean onSingleTap(MotionEvent event) {
        pendingMidX = 0;
        chartAdapter.getMainChartGroup().setOnScrollStoppedListener(null);

        if (this.crossView != null && crossView.isDayTimeShowing()) {

            // The scroll offset is taken off, because the data builder expects chart positions.
            final MPPointF converted = MPPointF.getInstance(event == null ? crossX :
                    event.getX(), (event == null ? crossY : event.getY()) - this.getScrollY());
            TouchTrackingData dataX = CrossHelper.buildUsTouchData(converted, this, quoteListener, crossConfig, this.chartModel, crossViewListener, false);
            if (dataX != null) {
                if (event != null) {
                    crossX = event.getX();
                    crossY = event.getY();
                    lastAction = event.getAction();
                } else if (dataX.getCrossPoint() != null) {
                    crossX = dataX.getCrossPoint().x;
                    crossY = dataX.getCrossPoint().y;
                }
            }
            MPPointF.recycleInstance(converted);

            if (dataX != null) {
                updateSelection(event, true, dataX);
                converted.y = dataX.getCrossPoint().y;
            } else {
                converted.y = converted.y + (float) getScrollY();
            }

            int offsetY = getMainParentChart() != null ? getMainParentChart().getTop() : 0;
            crossView.setShowDayTimeBtn(quoteListener.isDayTimeBtnEnabled());
            this.crossView.setTopBounds(TouchUsGraphicView.this.getMainChartView().getViewPortHandler().contentBottom() + offsetY, TouchUsGraphicView.this.getMainChartView().getViewPortHandler().getChartHeight() + offsetY);
            crossView.setDayTimeCrossPoint(dataX);
            crossView.notifyTradeMultiChange();
            // Zoom stays locked while the day-time panel remains showing.
            zoomLocked = crossView.isDayTimeShowing();
            notifyCrossChanged(dataX);

            if (dataX != null) {
                lastCrossPoint = dataX;
            }
            return true;

        }
        return false;
    }

}
