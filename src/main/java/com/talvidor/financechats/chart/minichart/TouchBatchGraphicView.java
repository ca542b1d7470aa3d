/*
 * Adds touch handling on top of a batch chart view. Each touch is routed between the parent's
 * scrolling, the crosshair view and the chart group. A long press draws a crosshair with two
 * marker circles and reports the selected candle index to the listeners in the chart's touch
 * context. A pinned crosshair (day-time dialog showing) can be stepped one candle at a time; a
 * step that needs the chart to scroll first is finished in onDrawFinish through pendingState and
 * fixedMidX. Swipes and finished draws ask the load listener for more data when the visible range
 * nears either end, with guard flags and time debounces to limit repeat requests.
 */
package com.talvidor.financechats.chart.minichart;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChartGroupView;
import com.talvidor.financechats.chart.minichart.chart.MiniChartGestureHandler;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartConfigViewModel;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.listener.ChartTouchListener;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.listener.LongTouchCancelListener;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.uschart.view.UsCrossView;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.views.FMCircleView;
import com.talvidor.financechats.views.cross_view.CrossHelper;
import com.talvidor.financechats.views.cross_view.CrossTransformer;
import com.talvidor.financechats.views.cross_view.FMCrossView;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;

/**
 * Batch chart view with touch handling: long-press crosshair, horizontal swipes
 * through the candles and loading more data near either end.
 */
public class TouchBatchGraphicView extends BatchGraphicView {

    /**
     * Set true on a single-pointer ACTION_DOWN and on a baseline touch. Set false on up or cancel,
     * and when the cross view consumes the event.
     */
    private boolean touchDown;

    
    /** Main crosshair view */
    protected FMCrossView crossView;

    /**
     * Initialize crosshair view and listeners
     */
    @Override
    protected void initChildViews() {
        // setChartInfo calls this for every new chart info, so any existing cross view is removed
        // before a new one is added. This keeps a single cross view in contentLayout. The circle
        // views are reused through obtainCircleView, so they are not added twice.
        super.initChildViews();
        if (crossView != null) {
            contentLayout.removeView(crossView);
        }
        crossView = new FMCrossView(getContext());
        contentLayout.addView(crossView);
        initCircleViews();
        crossView.setBoundsMinOffset(ChartUtils.dpToPx(1.0F));
        // The dash pattern uses equal on and off lengths of Utils.convertDpToPixel(3) each.
        crossView.setLinePaintPatchEffect(new DashPathEffect(new float[]{Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f)},0.0f));
        crossView.setDrawBottomLabel(true);
        // Listeners are attached here because the cross view instance was just replaced. The old
        // instance's listeners leave with it.
        bindCrossListeners();
    }

    /**
     * Copied from crossView.isCrossActive() on each onTouchEvent and cleared when a long press
     * ends. canHandleTap reads it to decide whether a tap may be handled.
     */
    private boolean crossShowing;
    @Override
    public void setChartInfo(ChartData chartInfo) {
        super.setChartInfo(chartInfo);
        // The cross view is rebuilt before the touch-context listeners are set, so they land on
        // the new instance. chartInfo is dereferenced without a null check, so it must not be
        // null.
        initChildViews();
        if (chartInfo.touchContext != null) {
            crossView.setTradeMultiListener(chartInfo.touchContext.tradeMultiListener);
            crossView.setAlertListener(chartInfo.touchContext.alertListener);
        }
    }

    /**
     * Rounded highest visible x at the last swipe step
     */
    protected int lastVisibleIndex;

    public TouchBatchGraphicView(Context context) {
        super(context);
    }
    
    public TouchBatchGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TouchBatchGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unpins the crosshair and leaves crosshair mode. When a select listener exists, it also
     * clears the stored selection and reports Integer.MIN_VALUE as "nothing selected".
     */
    public void resetCrossSelection() {
        FMCrossView view = crossView;
        if (view != null) {
            view.setDayTimeDialogShowing(false);
        }
        isCrosshairMode = false;
        if (touchIndex != null) {
            touchIndex.setDayTimeActive(false);
        }
        // -1 stops onDrawFinish from finishing a pending cross step.
        pendingState = -1;
        if (chartInfo != null && ((ChartData) chartInfo).touchContext != null
                && ((ChartData) chartInfo).touchContext.selectListener != null) {
            // Resetting lastIndex lets the next selection of the same candle be reported again,
            // because selectCrossPoint only notifies when the index differs from lastIndex.
            lastIndex = Integer.MIN_VALUE;
            pendingCrossPoint = null;
            ((ChartData) chartInfo).touchContext.selectListener.onSelect(lastChartType, Integer.MIN_VALUE, null, null);
        }
    }

    /**
     * Moves the pinned cross one candle back or forward.
     * Returns 1 when the chart has to scroll first, -1 when no candle was found, else 0.
     */
    public int stepCross(boolean backward) {
        // A step is only taken while the day-time dialog pins the cross. The target index is kept
        // in pendingState so that a step needing a scroll can finish in onDrawFinish once the
        // chart has moved.
        TouchTrackingData<ChartExport> current = lastCrossPoint;
        int result = 0;
        if (current != null && crossView.isDayTimeDialogShowing()) {
            int index = lastCrossPoint.getSelectedIndex();
            // For example, a selected index of 40 gives a target of 39 when stepping backward and
            // 41 when stepping forward.
            pendingState = backward ? index - 1 : index + 1;
            // A scroll is needed when the target sits on or past a visible edge. With visible x
            // from 20 to 60, a forward target of 60 counts as a scroll case, while 59 does not.
            if (groupLayout != null && groupLayout.getMainChartView() != null
                    && (pendingState <= groupLayout.getMainChartView().getLowestVisibleX()
                    || pendingState >= groupLayout.getMainChartView().getHighestVisibleX())) {
                // On the first scroll step, fixedMidX starts from the current visible center. Each
                // later step then moves it by one unit toward the target; for example, a center of
                // 40.0 becomes 39.0 when the target lies at or before the latest visible minimum.
                if (fixedMidX == 0.0F) {
                    fixedMidX = groupLayout.getMainChartView().getVisibleCenterX();
                }
                fixedMidX = pendingState <= groupLayout.getMainChartView().getLatestVisibleMinX() ? fixedMidX - 1.0F : fixedMidX + 1.0F;
                result = 1;
            } else {
                // Zero means no scroll is pending. onDrawFinish re-places the cross only while
                // fixedMidX is above zero.
                fixedMidX = 0.0F;
            }
            // Builds the cross data straight from the candle index rather than from a touch
            // position.
            TouchTrackingData<ChartExport> trackingData = CrossHelper.buildBatchIndexData(
                    pendingState,
                    TouchBatchGraphicView.this,
                    touchIndex,
                    currentData
            );
            if (trackingData == null || trackingData.getCrossPoint() == null) {
                // Undoes the index change so the next step starts from the same candle. For
                // example, a failed backward step to 39 restores 40, and the method returns -1.
                pendingState = backward ? pendingState + 1 : pendingState - 1;
                return -1;
            }
            // When a scroll is needed (result 1), nothing is drawn here. The cross is rebuilt at
            // pendingState from onDrawFinish after the chart moves.
            if (result == 0) {
                selectCrossPoint(null, true, trackingData);
                crossView.setShowDayTimeBtn(touchIndex.isDayTimeBtnEnabled());
                crossView.setDayTimeCrossPoint(trackingData);
                isCrosshairMode = true;
                if (trackingData.getCrossPoint() != null) {
                    crossX = trackingData.getCrossPoint().x;
                }
                notifyCrossPoint(trackingData);
                lastCrossPoint = trackingData;
                // Restarts the delayed refresh of the day-time state so it runs hideDelayMs after
                // the latest step.
                handler.removeCallbacks(hideCrossRunnable2);
                handler.postDelayed(hideCrossRunnable2, hideDelayMs);
            }
        }
        return result;
    }

    /**
     * Called from the long-press start only when touchIndex.isCrossUpdateRight() is true. It puts
     * the cross labels on the right side, bounded by the main chart's content area.
     */
    private void updateContentRight() {
        if (crossView != null && getMainChartView() != null && getMainChartView().getViewPortHandler() != null) {
            crossView.setPositionRight(true);
            float contentRight = getMainChartView().getViewPortHandler().contentRight();
            // A positive right edge is pulled in by the Utils.convertDpToPixel(9) inset. A zero or negative edge
            // is used unchanged.
            float right = contentRight > 0.0F ? contentRight - Utils.convertDpToPixel(9.0F) : contentRight;
            crossView.setContentRight(right);
        }
    }

    @Override
    public void setCurrentData(ChartViewModel data, ChartConfig config) {
        // lastChartType is compared before super.setCurrentData runs, so it still holds the type
        // seen before this call.
        if (lastChartType!=data.getChartType()) {
            // A type change into group 600 clears zoomLocked, so the new type starts from its
            // default position.
            if (PeriodTypeUtils.isGroup600(data.getChartType())) {
                zoomLocked=false;
            }
        }
        // A non-empty range mark id means a fixed range. Further down this forces zoomLocked to
        // true after the group-600 reset, so a fixed range keeps the zoom locked even on a type
        // change.
        isFixedRange = !TextUtils.isEmpty(config.getRangeMarkId());
        if (groupLayout!=null && groupLayout.getMainGroupChartView()!=null) {
            // horizontalScroll is recomputed from whether a crosshair, baseline, alert or trade
            // order is active on the main group.
            horizontalScroll = isCrossShown(groupLayout.getMainGroupChartView());
        }
        if (isFixedRange) {
            zoomLocked = true;
        }
        // A range counts as marked only with at least two bounds, a first bound other than
        // Integer.MAX_VALUE, and two bounds that differ. For example, {5, 5} gives false and {5,
        // 20} gives true.
        isRangeMarked = isFixedRange && config.getRangeMarkBounds() != null &&
                config.getRangeMarkBounds().length > 1 &&
                config.getRangeMarkBounds()[0]!=Integer.MAX_VALUE &&
                config.getRangeMarkBounds()[0] != config.getRangeMarkBounds()[1];

        if (config.getRangeMarkBounds()!=null && config.getRangeMarkBounds().length>1) {
            int min = config.getRangeMarkBounds()[0];
        }
        super.setCurrentData(data, config);
    }

    @Override
    protected void initView() {
        super.initView();
        // Raw touches delivered through this callback re-place the pinned crosshair at the touch
        // position.
        touchCallback = new TouchEventCallback() {

            @Override
            public void onRawTouch(MotionEvent event) {
                moveCrossToTouch(event);
            }

        };
        // The scaled touch slop in pixels is the distance a finger must travel before onTouchEvent
        // and handleDragGesture treat a move as a scroll.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    /**
     * Touch origin, shared by onTouchEvent and handleDragGesture. handleDragGesture moves it
     * forward each time a drag passes baseScale, so its deltas are measured per step.
     */
    private float downX;
    private float downY;
    private float touchSlop;
    private boolean horizontalScroll;
    private boolean verticalScroll;
    /**
     * These flags record that the main-chart touch or the alert touch has already sent a
     * touch-state callback in this gesture. They are reset on a single-pointer down, so the
     * callback fires at most once per gesture.
     */
    private boolean leftEdgeTouched;
    private boolean rightEdgeTouched;
    /**
     * Direction of the last counted swipe step. It is passed to dispatchScrollState on ACTION_UP.
     */
    private boolean swipeLeft;

    // Cross Tracking
    private int lastIndex =Integer.MIN_VALUE; // Previous selected index, MIN_VALUE indicates no selection

    /**
     * Always returns false, so this view never takes events away from its children. It only lets
     * handleGroupTouch run its side effects, and hands the event to super when the group does not
     * claim it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!handleGroupTouch(groupLayout.getMainGroupChartView(), ev)) {
            super.onInterceptTouchEvent(ev);
        }
        return false;
    }
    /**
     * On ACTION_DOWN, the touch is claimed only when the point lies over visible entries and the
     * group reports a chart touch. A claimed down also reports scroll and touch state and hides
     * any shown trading panel. For every other action, only isChartTouched decides.
     */
    private boolean handleGroupTouch(BatchMainChartGroupView groupChartView,MotionEvent ev) {
        boolean handle;
        // getScrollY is added to y to turn view coordinates into scrolled content coordinates.
        MPPointF point = MPPointF.getInstance(ev.getX(), ev.getY() + getScrollY());
        int action = ev.getAction();
        boolean touched = groupChartView.isEntryVisible(point);
        if (action == MotionEvent.ACTION_DOWN) {
            handle = touched && groupChartView.isChartTouched();
            if (handle) {
                if (((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.selectListener!=null) {
                    ((ChartData) chartInfo).touchContext.selectListener.onScrollStateChanged(true);
                }
                dispatchTouchState(true);

                if (groupChartView.isTradingShown()) {
                    groupChartView.showTrading(false);
                }
            }
        } else {
            handle = groupChartView.isChartTouched();
        }
        return handle;
    }
    /**
     * True while more than one pointer is down and the action is neither up nor cancel.
     * onDrawFinish then updates the trend line with the draw's dy.
     */
    private boolean multiTouchActive = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Plain base handling is used until a cross view exists, while a refresh is pending, or
        // when there is no touch context.
        if (crossView==null||needsRefresh || chartInfo==null || ((ChartData) chartInfo).touchContext==null) {
            return super.onTouchEvent(event);
        }
        int pointerCount = event.getPointerCount();
        int action = event.getAction();
        boolean scrolling = false;

        // While a crosshair, baseline, alert or trade order is active, every move counts as
        // horizontal, so slop classification is skipped.
        boolean touchOverChart = isCrossShown(groupLayout.getMainGroupChartView());
        if (touchOverChart) {
            horizontalScroll = true;
            verticalScroll = false;
            scrolling = false;
            if (action == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            }
        } else if (pointerCount <= 1) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    leftEdgeTouched = false;
                    rightEdgeTouched = false;
                    downX = event.getX();
                    downY = event.getY();
                    horizontalScroll = false;
                    verticalScroll = false;
                    scrolling = true;
                    touchDown = true;
                    if (((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.selectListener!=null) {
                        ((ChartData) chartInfo).touchContext.selectListener.onScrollStateChanged(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!horizontalScroll && !verticalScroll) {
                        // Worked case with touchSlop 8: dx 3 and dy 12 marks a vertical scroll; dx
                        // 12 and dy 3 marks a horizontal scroll; dx 5 and dy 5 stays undecided and
                        // is checked again on the next move.
                        float dx = Math.abs(event.getX() - downX);
                        float dy = Math.abs(event.getY() - downY);
                        if (dy > dx && dy > touchSlop) {
                            verticalScroll = true;
                            horizontalScroll = false;
                            if (((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.selectListener!=null) {
                                ((ChartData) chartInfo).touchContext.selectListener.onScrollStateChanged(false);
                            }
                        } else if (dx > touchSlop) {
                            verticalScroll = false;
                            horizontalScroll = true;

                            if (chartInfo!=null && ((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.scrollListener!=null) {
                                ((ChartData) chartInfo).touchContext.scrollListener.onScrollStart();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    horizontalScroll = false;
                    verticalScroll = false;
                    touchDown = false;
                    multiTouchActive = false;
                    if (chartInfo!=null && ((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.scrollListener!=null) {
                        ((ChartData) chartInfo).touchContext.scrollListener.onScrollEnd();
                    }
                    if (((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.selectListener!=null) {
                        ((ChartData) chartInfo).touchContext.selectListener.onScrollStateChanged(false);
                    }
                    scrolling = true;
                    break;
                default:
                    break;
            }
        } else {
            // Two or more pointers are treated as a horizontal gesture such as a pinch, and the
            // touch state is reported as active.
            horizontalScroll = true;
            verticalScroll = false;
            scrolling = false;
            multiTouchActive = (action!=MotionEvent.ACTION_CANCEL && action!=MotionEvent.ACTION_UP);
            dispatchTouchState(true);
        }
        // Downs, ups, cancels and vertical scrolls reach the base class, and any touch the cross
        // view had started is canceled.
        if (verticalScroll || scrolling) {
            //同时处理图表和当前手势事件的组
            super.onTouchEvent(event);
            crossView.cancelTouch(event);
        }
        crossShowing = crossView.isCrossActive();
        // Runs only while the cross is active, so the value passed to onDragStateChanged is always
        // false.
        if (crossShowing && chartInfo!=null && ((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.selectListener!=null) {
            ((ChartData) chartInfo).touchContext.selectListener.onDragStateChanged(!crossShowing);
        }
        // When the cross view consumes the event, processing stops here and the event is not
        // reported as handled by this view.
        if (crossView.onTouchEvent(event)) {
            touchDown = false;
            return false;
        }
        // Main-chart and alert touches get the scroll offset. Each sends one touch-state callback
        // per gesture, tracked by its flag.
        boolean mainTouch = groupLayout.onMainTouch(event, getScrollY());
        if (mainTouch && !leftEdgeTouched) {
            leftEdgeTouched = true;
            dispatchTouchState(true);
        }
        boolean alertTouch = groupLayout.dispatchAlertTouch(event, getScrollY());
        if (alertTouch && !rightEdgeTouched) {
            rightEdgeTouched = true;
            dispatchTouchState(true);
        }

        // A baseline touch takes priority. It cancels the cross touch and returns true only for
        // ACTION_DOWN. Otherwise the event goes to the group, and on a touch-enabled chart a
        // horizontal drag also sets zoomLocked before the swipe steps run.
        if ((horizontalScroll || scrolling) && !mainTouch) {
            if (groupLayout.getMainGroupChartView().onBaseLineTouch(event, getScrollY())) {
                dispatchTouchState(true);
                crossView.cancelTouch(event);
                touchDown = true;
                return action == MotionEvent.ACTION_DOWN;
            } else {
                forwardTouchToGroup(event);
                if (groupLayout.getMainChartView().isTouchEnabled()) {
                    if (horizontalScroll) {
                        zoomLocked = true;
                    }
                    handleDragGesture(event);
                }
            }
            
        }

        // 处理滚动停止事件
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // With the crosshair pinned, a one-shot listener re-places it at the stored
            // crossX/crossY once any fling stops. moveCrossToTouch clears the listener as its
            // first step.
            if (crossView.isDayTimeDialogShowing()) {
                getMainChart().setOnScrollStoppedListener(new com.github.mikephil.charting.listener.OnScrollStoppedListener() {
                    @Override
                    public void onScrollStopped() {
                        moveCrossToTouch(null);
                    }

                });
            }
            dispatchTouchState(false);
        }
        
        // Any event other than a down that neither the main chart nor the alerts took dismisses
        // the crosshair, unless the day-time dialog pins it.
        if ((!mainTouch) && (!alertTouch) && event.getAction() != MotionEvent.ACTION_DOWN && !crossView.isDayTimeDialogShowing()) {
            hideShareCross();
        }
        return true;
    }

    private boolean handleDragGesture(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Setting -1 makes the first step of the drag always count as a new visible index.
                lastVisibleIndex = -1;
                resetInteraction();
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - downX;
                float deltaY = y - downY;
                float dx = Math.abs(deltaX);
                float dy = Math.abs(deltaY);
                // A move is handled only when it passes the slop and is more horizontal than
                // vertical; otherwise the method returns false.
                boolean scrolling = dx > touchSlop && dx > dy;
                if (!scrolling || getParent() == null) {
                    return false;
                }
                // Stops ancestors from intercepting the rest of this horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // For example, a highest visible x of 99.6 rounds to 100. If the previous counted
                // step also gave 100, the step does nothing.
                int visibleIndex = Math.round(getMainChartView().getHighestVisibleX());
                // Each time the drag passes baseScale, the origin moves to the current point. A
                // step acts only when the rounded visible index has changed.
                if (Math.abs(deltaX) > baseScale) {
                    downX = x;
                    downY = y;
                    if (visibleIndex != lastVisibleIndex) {
                        lastVisibleIndex = visibleIndex;
                        // getSwipeDirection returns a character code. 'l' asks for newer data and
                        // reports edge state; 'r' and any code other than 'b' or 't' try to load
                        // older data when no cross is active.
                        int swipeDirection = ChartUtils.getSwipeDirection(deltaX, deltaY);
                        switch (swipeDirection) {
                            case 'l':
                                swipeLeft = true;
                                tryLoadNewer();
                                notifyIndexChanged(visibleIndex);
                                dispatchScrollState(false);
                                break;
                            case 'r':
                                swipeLeft = false;
                                lockGroupTouchIfNeeded();
                                notifyIndexChanged(visibleIndex);
                                break;
                            case 'b':
                            case 't':
                                break;
                            default:
                                lockGroupTouchIfNeeded();
                                break;
                        }
                    }
                    // firstScroll is re-armed by onChartModeChanged. onChartScrolled is reported
                    // at most once per mode, and only while lastChartMode is not -1.
                    if (firstScroll) {
                        firstScroll = false;
                        if (((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.indicatorListener!=null && lastChartMode!=-1){
                            ((ChartData) chartInfo).touchContext.indicatorListener.onChartScrolled(lastChartType,true);
                            lastChartMode=-1;
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // On release, the edge state is reported using the direction of the last counted
                // step.
                dispatchScrollState(swipeLeft);
                resetInteraction();
                return true;
            default:
                return true;
        }
    }
    private boolean firstScroll=true;
    /**
     * Reaching the left edge gives touch control back to the parent. The second argument of
     * onScrollEdge is true only when an intercept was requested and both edges are reached; for
     * example, a left swipe on data that fits the screen reports true.
     */
    private void dispatchScrollState(boolean requestIntercept) {
        boolean leftEdge = groupLayout.getMainChartView().isLeftEdgeReached();
        boolean rightEdge = groupLayout.getMainChartView().isRightEdgeReached();
        if (((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.touchListener!=null) {
            if (leftEdge && getParent()!=null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            ((ChartData) chartInfo).touchContext.touchListener.onScrollEdge(leftEdge, requestIntercept && leftEdge && rightEdge);
        }

        if (((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.dragListener!=null) {
            ((ChartData) chartInfo).touchContext.dragListener.onDragEdge(leftEdge);
        }
    }

    /**
     * Runs the same steps as reset(): dismiss the crosshair, then reset the base view.
     */
    protected void release() {
        hideShareCross();
        super.reset();
    }

    /**
     * Does nothing until data exists. Otherwise it passes the visible index to the group so it
     * updates its series.
     */
    private void notifyIndexChanged(int index) {
        if (currentData==null){
            return;
        }
        groupLayout.updateSeries(index, currentData,touchIndex);
    }

    private void forwardTouchToGroup(MotionEvent event) {
        groupLayout.dispatchChartTouch(event, getScrollY());
    }

    /**
     * True when any of four overlays is active: the crosshair, the baseline, an alert, or a trade
     * order. It is false with no cross view or no group.
     */
    private boolean isCrossShown(BatchMainChartGroupView groupChartView) {
        if (crossView ==null || groupChartView ==null) {
            return false;
        }
        return (crossView.isCrossActive() || groupChartView.isBaseLineActive() || groupChartView.isAlertReady() || groupChartView.isTradeOrderReady());
    }

    protected void bindCrossListeners() {
        crossView.setLongTouchCancelListener(new LongTouchCancelListener() {
            @Override
            public void onLongTouchCancel() {
                if (chartInfo!=null && ((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.selectListener!=null){
                    ((ChartData) chartInfo).touchContext.selectListener.onScrollStateChanged(false);
                }
            }
        });
        /**
         * CrossHair clear callback
         */
        crossView.setCLearListener(new UsCrossView.CrossClearListener() {
            @Override
            public void onClear() {
                showDefaultInfo(true);
            }
        });

        crossView.setOnLongPressListener(new LongPressListener() {
            @Override
            public MPPointD onLongPressStart(MotionEvent e) {
                // A new long press cancels any pending step scroll, locks zoom, and stops the
                // delayed day-time refresh.
                fixedMidX = 0;
                zoomLocked = true;
                isTouching = true;
                handler.removeCallbacks(hideCrossRunnable2);
                // The returned point tells the cross view where to draw. Its y becomes the
                // candle's cross y when one is found, or the touch y plus scroll offset when none
                // is.
                MPPointD siz = MPPointD.getInstance(e.getX(), e.getY());
                TouchTrackingData<ChartExport> trackingData = findCrossPoint(e);
                
                // Save original event information for re-selection
                if (trackingData != null && e != null) {
                    crossX = e.getX();
                    crossY = e.getY();
                    crossAction = e.getAction();
                }
                
                notifyCrossPoint(trackingData);
                if (trackingData != null) {
                    selectCrossPoint(e, true, trackingData);
                    siz.y = trackingData.getCrossPoint().y;
                } else {
                    siz.y += getScrollY();
                }
                // 为顶部和底部标签正确定位十字线FMCrossView
                int chartTop = getMainChart().getTop();
                crossView.setLiteMode(touchIndex.isLiteMode());
                crossView.setShowDayTimeBtn(touchIndex.isDayTimeBtnEnabled());
                // The bottom label sits between the content height and the full chart height,
                // offset by the main chart's top.
                crossView.setBottomLabelBounds(
                    chartTop + getMainChartView().getViewPortHandler().contentHeight(),
                    chartTop + getMainChartView().getViewPortHandler().getChartHeight()
                );
                if (touchIndex.isDayTimeBtnEnabled() && chartInfo!=null && ((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.dayTimeListener!=null) {
                    ((ChartData) chartInfo).touchContext.dayTimeListener.onDayTimeShow(getMainChartView(),(int)e.getX(),(int)getMainChartView().getViewPortHandler().contentBottom());
                }
                crossView.setData(trackingData, isTradeEnabled(),touchIndex!=null && touchIndex.isShowSubChart());
                crossView.setDayTimeCrossPoint(trackingData);
                crossView.notifyDayTime();

                if (touchIndex.isCrossUpdateRight()) {
                    updateContentRight();
                }

                // Crosshair mode follows whether the day-time dialog is showing after
                // notifyDayTime.
                isCrosshairMode = crossView.isDayTimeDialogShowing();
                // Mode 2 places the average-point circle and mode 1 the price-point circle.
                updateCircleByMode(trackingData, 2);
                updateCircleByMode(trackingData, 1);
                notifyCrossPoint(trackingData);
                if (trackingData != null) {
                    lastCrossPoint = trackingData;
                }
                return siz;
            }

            @Override
            public void onLongPressEnd(MotionEvent event) {
                // isTouching is updated here only when touch tracking is on.
                if (touchIndex!=null && touchIndex.isTrackTouch()) {
                    if (event!=null){
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            isTouching = true;
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            isTouching = false;
                        }
                    }
                }
                notifyCrossPoint(null);
                // Keeps the crosshair data while the day-time dialog is open, so a pinned cross
                // stays drawn.
                if (!crossView.isDayTimeDialogOpen()){
                    crossView.setData(null, false,false);
                }
                if (chartInfo != null && ((ChartData) chartInfo).touchContext != null && ((ChartData) chartInfo).touchContext.dayTimeListener != null){
                    ((ChartData) chartInfo).touchContext.dayTimeListener.onDayTimeTracking(false);
                }
                updatePrimaryCircle(event, null);
                updateSecondaryCircle(event, null);

                // The selection is cleared only when no dialog pins it, so a pinned selection
                // stays reported.
                if (!crossView.isDayTimeDialogShowing() && chartInfo!=null && ((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.selectListener!=null){
                    lastIndex = Integer.MIN_VALUE;
                    pendingCrossPoint = null;
                    ((ChartData) chartInfo).touchContext.selectListener.onSelect(lastChartType, Integer.MIN_VALUE,null,null);
                }
                crossShowing = false;

            }

            @Override
            public MPPointD onLongPressMove(MotionEvent event) {
                MPPointD siz = MPPointD.getInstance(event.getX(), event.getY());
                if (touchIndex.isDayTimeBtnEnabled() && chartInfo!=null && ((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.dayTimeListener!=null){
                    ((ChartData) chartInfo).touchContext.dayTimeListener.onDayTimeTracking(true);
                }
                // With no cross view or no data, the move goes to the group and the raw point,
                // shifted by the scroll offset, is returned.
                if (crossView ==null || currentData==null){
                    forwardTouchToGroup(event);
                    siz.y += getScrollY();
                    return siz;
                }
                TouchTrackingData<ChartExport> trackingData = findCrossPoint(event);
                notifyCrossPoint(trackingData);
                showDefaultInfo(false);
                if (trackingData != null) {
                    selectCrossPoint(event, true, trackingData);
                } else {
                    // When no candle lies under the finger, the selection is cleared, except in
                    // lite mode.
                    if (((ChartData) chartInfo).touchContext!=null && ((ChartData) chartInfo).touchContext.selectListener!=null && !touchIndex.isLiteMode()) {
                        lastIndex = Integer.MIN_VALUE;
                        pendingCrossPoint = null;
                        ((ChartData) chartInfo).touchContext.selectListener.onSelect(lastChartType, Integer.MIN_VALUE,null,null);
                    }
                }

                int chartTop = getMainChart().getTop();
                crossView.setBottomLabelBounds(
                    chartTop + getMainChartView().getViewPortHandler().contentHeight(),
                    chartTop + getMainChartView().getViewPortHandler().getChartHeight()
                );
                crossView.setData(trackingData, isTradeEnabled(),touchIndex!=null && touchIndex.isShowSubChart());
                updatePrimaryCircle(event, trackingData);
                updateSecondaryCircle(event, trackingData);
                notifyCrossPoint(trackingData);
                if (trackingData != null && trackingData.getCrossPoint()!=null) {
                    siz.y = trackingData.getCrossPoint().y;

                    crossX = trackingData.getCrossPoint().x;
                }
                if (trackingData != null) {
                    lastCrossPoint = trackingData;
                    crossView.setShowDayTimeBtn(touchIndex.isDayTimeBtnEnabled());

                    crossView.setDayTimeCrossPoint(trackingData);

                    // Each move that finds a candle pushes the day-time refresh back by
                    // hideDelayMs.
                    handler.removeCallbacks(hideCrossRunnable2);
                    handler.postDelayed(hideCrossRunnable2, hideDelayMs);
                }
                return siz;
            }


            /**
             * Finds the cross point under the touch position
             */
            public TouchTrackingData<ChartExport> findCrossPoint(MotionEvent event) {
                TouchTrackingData<ChartExport> data;
                MPPointF point = MPPointF.getInstance(event.getX(), event.getY());
                try {
                    data = CrossHelper.buildBatchTouchData(
                            point,
                            TouchBatchGraphicView.this,
                            touchIndex,
                            (ChartViewModel) currentData,
                            crossTransformer);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                MPPointF.recycleInstance(point);

                if (data !=null && touchIndex!=null){
                    data.setVisible(touchIndex.isCrossVisible());
                }
                return data;
            }
        });

        // Touches seen by the cross view are forwarded as touch-state callbacks.
        crossView.setChartTouchListener(new ChartTouchListener() {
            @Override
            public void onTouch(boolean isDown) {
                dispatchTouchState(isDown);
            }
        });
    }


    /**
     * Passes Integer.MIN_VALUE when there is no point, which tells the group that no candle is
     * selected in its secondary series.
     */
    private void notifyCrossPoint(TouchTrackingData<ChartExport> point) {
        int secondaryIndex = Integer.MIN_VALUE;
        if (point !=null) {
            secondaryIndex = point.getSelectedIndex();
        }
        groupLayout.updateSeriesSecondary(secondaryIndex, currentData,touchIndex);
    }


    /**
     * Tracking data reported together with lastIndex. getLongPressIndex returns both.
     */
    private TouchTrackingData<ChartExport> pendingCrossPoint;
    protected FMCircleView primaryCircleView;

    /**
     * Original touch event type - for re-selection
     */
    private int crossAction;
    /**
     * Original touch event coordinates - for re-selection
     */
    private float crossX;
    private float crossY;
    private TouchTrackingData<ChartExport> lastCrossPoint;
    protected FMCircleView secondaryCircleView;
    /**
     * With touchFlag true, the cross pixel is mapped through the left-axis transformer and x is
     * rounded to an index (41.6 gives 42). The index is reported only when it is not -1 and
     * differs from lastIndex. With touchFlag false, only up or cancel clears the selection, using
     * crossAction when there is no event.
     */
    protected void selectCrossPoint(MotionEvent event, boolean touchFlag, TouchTrackingData<ChartExport> point){
        if (((ChartData) chartInfo).touchContext == null || ((ChartData) chartInfo).touchContext.selectListener == null) {
            return;
        }
        Point secondaryPoint = point.getCrossPoint();
        ChartSelectListener selectListener = ((ChartData) chartInfo).touchContext.selectListener;
        if (touchFlag) {
            MPPointD values = getMainChartView().getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(secondaryPoint.x, secondaryPoint.y);
            if (values != null) {
                int index = (int) Math.round(values.x);
                if (index != -1 && index != lastIndex) {
                    lastIndex = index;
                    pendingCrossPoint = point;
                    selectListener.onSelect(lastChartType, index, point, null);
                }
            }
        } else {
            // Use real touch event action type, first try MotionEvent, then original value
            int action = event == null ? crossAction : event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                lastIndex = Integer.MIN_VALUE;
                pendingCrossPoint = null;
                selectListener.onSelect(lastChartType, Integer.MIN_VALUE,point, null);
            }
        }
    }

    /**
     * Get current long-press index
     * @return Index set during long-press, or null if the cross is not shown
     */
    public CrossViewState longPressIndex = new CrossViewState();
    /**
     * The same CrossViewState instance is filled and returned on every call. It returns null while
     * the cross is inactive.
     */
    public CrossViewState getLongPressIndex() {
        if (crossView!=null && crossView.isCrossActive()) {
            longPressIndex.position = lastIndex;
            longPressIndex.crossView = pendingCrossPoint;
            return longPressIndex;
        }
        return null;
    }

    /**
     * Check if tap event can be handled
     */
    @Override
    protected boolean canHandleTap() {
        // Taps are allowed when there is no cross view or when no cross was active at the last
        // touch.
        return crossView == null || !crossShowing;
    }

    @Override
    public void reset() {
        hideShareCross();
        super.reset();
    }

    public void hideShareCross() {
        if (crossView !=null && crossView.isCrossActive()) {
            crossView.dismissCross();
        }
    }

    /**
     * Calls the base class's hideShareCross directly, bypassing the override above that dismisses
     * crossView.
     */
    public void resetInteraction() {
        super.hideShareCross();
    }

    @Override
    protected void renderChart(ChartUpdateEvent event) {
        super.renderChart(event);
        // resetInteraction is skipped only for chart type 301.
        if (lastChartType != 301) {
            resetInteraction();
        }
        // The loading flags are cleared in a runnable posted to the main chart view, so they are
        // reset after this render call returns. Both edge loads can then fire again.
        getMainChartView().post(new Runnable() {
            @Override
            public void run() {
                TouchBatchGraphicView.this.loadingNewer = false;
                TouchBatchGraphicView.this.loadingOlder = false;
            }
        });
    }

    /**
     * A non-null view passed in is returned unchanged, and its color is not reapplied. Otherwise a
     * new circle is created, colored and added to contentLayout; the caller must store the result.
     */
    public FMCircleView obtainCircleView(FMCircleView primaryCircleView, int color, boolean isSmall) {
        if (primaryCircleView!=null){
            return primaryCircleView;
        }

        primaryCircleView = new FMCircleView(getContext());
        primaryCircleView.setCircleColor(color, isSmall);
        contentLayout.addView(primaryCircleView);
        return primaryCircleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * 初始化圆形 View
     */
    private void initCircleViews() {
        // Both circles take their colors from the chart config's palette and use the non-small
        // size.
        ChartStyle.ColorPalette palette = chartConfig.getColorPalette();
        primaryCircleView = obtainCircleView(this.primaryCircleView, palette.primaryCircleColor.value.intValue(), false);
        secondaryCircleView = obtainCircleView(this.secondaryCircleView, palette.secondaryCircleColor.value.intValue(), false);

    }

    /**
     * Moves the primary circle to the cross point
     */
    protected void updatePrimaryCircle(MotionEvent event, TouchTrackingData<ChartExport> trackingData) {
        ChartSettings settings = ChartSettings.getInstance();

        if (primaryCircleView==null) {
            return;
        }
        // The circle is cleared when there is no event, on ACTION_UP, when there is no tracking
        // data, or when the cross is inactive.
        if (event==null || event.getAction() == MotionEvent.ACTION_UP) {
            primaryCircleView.clearPoint();
        } else {
            if (trackingData!=null && crossView.isCrossActive()) {
                primaryCircleView.applyTheme(touchIndex.isLiteMode(),touchIndex.getChartType() != 501);


                MPPointD point = trackingData.getPricePoint();
                if(point!=null) {
                    // Shifts the price point down by the group view's top so it is placed in
                    // content-layout coordinates. This changes the tracking data's point object
                    // itself.
                    point.y += groupLayout.getMainGroupChartView().getTop();
                }


                // The circle color follows the candle's trend, using the up or down color for the
                // point's visibility.
                primaryCircleView.setCircleColor(trackingData.isTrendUp()?settings.getUpColor(trackingData.isVisible()):settings.getDownColor(trackingData.isVisible()), false);
                primaryCircleView.setPoint(point);
            } else {
                primaryCircleView.clearPoint();
            }
        }
    }

    protected void updateSecondaryCircle(MotionEvent event,TouchTrackingData<ChartExport> trackingData) {
        if (secondaryCircleView==null) {
            return;
        }
        if (event==null || event.getAction() == MotionEvent.ACTION_UP) {
            secondaryCircleView.clearPoint();
        } else {
            if (trackingData!=null && crossView.isCrossActive()) {


                // Same steps as the primary circle but with the average point. Theme and color
                // stay as set at creation.
                MPPointD point = trackingData.getAvgPoint();
                if(point!=null) {
                    point.y += groupLayout.getMainGroupChartView().getTop();
                }

                secondaryCircleView.setPoint(point);
            } else {
                secondaryCircleView.clearPoint();
            }
        }
    }

    /**
     * Returns null while the main group view does not exist.
     */
    public UsPaintingsGroupView getPaintingGroupView() {
        BatchMainChartGroupView chartGroupView = groupLayout.getMainGroupChartView();
        if (chartGroupView!=null) {
            return chartGroupView.getPaintingsView();
        }
        return null;
    }


    /**
     * Locks touch on the main group view. Does nothing when the group view does not exist.
     */
    public void setLockTouch(){
        BatchMainChartGroupView chartGroupView = groupLayout.getMainGroupChartView();
        if (chartGroupView==null) {
            return;
        }
        chartGroupView.setTouchLocked(true);
    }

    /**
     * Trigger touch state callback - for updating touch state
     */
    private void dispatchTouchState(boolean isTouch){
        // chartInfo is cast without a null check, so it must be set before any touch-state
        // callback.
        if (((ChartData) chartInfo).touchContext!= null && ((ChartData) chartInfo).touchContext.selectListener!=null){
            ((ChartData) chartInfo).touchContext.selectListener.onTouchStateChanged(isTouch);
        }
    }


    /**
     * Check whether trade is enabled
     */
    private boolean isTradeEnabled(){
        // Trading needs float and share enabled on touchIndex, and a view model. With a view
        // model, trading is allowed when the restriction is null or false, or when trading is
        // enabled. For example, restricted true with enabled null gives false, restricted true
        // with enabled true gives true, and no view model gives false.
        boolean shouldTrade = touchIndex!=null && touchIndex.isFloatEnabled() && touchIndex.isShareEnabled();
        ChartConfigViewModel viewModel = ChartConfigViewModel.Factory.fromContext(getContext());
        boolean tradeAllowed;
        if (viewModel!=null) {
            Boolean tradeEnabled = (Boolean) viewModel.getTradeEnabled().getValue();
            Boolean tradeForbidden = (Boolean) viewModel.getTradeRestricted().getValue();
            tradeAllowed = tradeForbidden == null || !tradeForbidden || tradeEnabled != null && tradeEnabled;
        } else {
            tradeAllowed = false;
        }
        return shouldTrade && tradeAllowed;
    }

    public MiniChartGestureHandler getChartContainerLayout() {
        // Walks up the ancestors to the nearest MiniChartGestureHandler, returning null when none
        // is found.
        ViewParent p1 = getParent();
        while (p1!=null && !(p1 instanceof MiniChartGestureHandler) ) {
            p1 = p1.getParent();
        }
        if (p1 instanceof MiniChartGestureHandler) {
            return (MiniChartGestureHandler) p1;
        }
        return null;
    }



    /**
     * Re-places the pinned cross at the given touch, or at the last touch when event is null.
     */
    public boolean moveCrossToTouch(MotionEvent event) {
        // Clearing the scroll-stopped listener first makes the listener registered in onTouchEvent
        // fire only once. Setting fixedMidX to 0 cancels any pending step scroll.
        getMainChart().setOnScrollStoppedListener(null);
        fixedMidX = 0;
        if (crossView!=null && crossView.isDayTimeDialogShowing()) {
            // A null event reuses the stored crossX/crossY. Afterward they are refreshed from the
            // resolved cross point, so repeated re-placements stay on the candle.
            MPPointF point = MPPointF.getInstance(event == null ? crossX : event.getX(),event ==null ? crossY : event.getY());
            TouchTrackingData<ChartExport> trackingData = CrossHelper.buildBatchTouchData(
                    point,
                    TouchBatchGraphicView.this,
                    touchIndex,
                    currentData,
                    crossTransformer);
            if (trackingData == null) {
                return false;
            }

            if (trackingData != null) {
                if (event!=null){
                    crossX=event.getX();
                    crossY=event.getY();
                    crossAction=event.getAction();
                } else {
                    if (trackingData.getCrossPoint()!=null){
                        crossX=trackingData.getCrossPoint().x;
                        crossY=trackingData.getCrossPoint().y;
                    }
                }
            }
            if (trackingData != null) {
                selectCrossPoint(event, true, trackingData);
                point.y = trackingData.getCrossPoint().y;
            } else {
                point.y += getScrollY();
            }
            MPPointF.recycleInstance(point);

            // 为顶部和底部标签正确定位十字线FMCrossView
            int chartBottom = getMainChart().getTop();
            crossView.setShowDayTimeBtn(touchIndex.isDayTimeBtnEnabled());
            crossView.setBottomLabelBounds(chartBottom + getMainChartView().getViewPortHandler().contentHeight(), chartBottom + getMainChartView().getViewPortHandler().getChartHeight());

            crossView.setDayTimeCrossPoint(trackingData);
            crossView.notifyDayTime();

            // A re-placed cross always counts as pinned crosshair mode.
            isCrosshairMode = true;

            // 通知重定位后的交叉点以更新叠加
            notifyCrossPoint(trackingData);

            // 如果trackingData 有效则更新lastCrossPoint
            if (trackingData != null) {
                lastCrossPoint = trackingData;
            }
            return true;
        }
        return false;
    }

    // Maps cross points through the enclosing container, if there is one
    private final CrossTransformer crossTransformer = new CrossTransformer() {
        @Override
        public MPPointD transform(MPPointD point) {
            MiniChartGestureHandler container = getChartContainerLayout();
            return container!=null ? container.mapPoint(point) : point;
        }
    };


    /**
     * Delay in milliseconds before hideCrossRunnable2 refreshes the day-time state.
     */
    private long hideDelayMs = 300L;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the view.
     */
    private Handler handler = new Handler();

    /**
     * Only refreshes the cross view's day-time state; it does not dismiss the crosshair.
     */
    private Runnable hideCrossRunnable2 = new Runnable() {
        @Override
        public void run() {

            crossView.notifyDayTime();
        }
    };
    /**
     *  1 为主列，2为副列
     */
    public void updateCircleByMode(TouchTrackingData<ChartExport> trackingData, int mode) {
        ChartSettings settings = ChartSettings.getInstance();

        if (trackingData == null) {
            return;
        }
        switch (mode) {
            case 1:
                if (primaryCircleView !=null) {

                    MPPointD point = trackingData.getPricePoint();
                    if(point!=null) {
                        point.y += groupLayout.getMainGroupChartView().getTop();
                    }

                    primaryCircleView.applyTheme(touchIndex.isLiteMode(),touchIndex.getChartType() != 501);
                    primaryCircleView.setCircleColor(trackingData.isTrendUp()?settings.getUpColor(trackingData.isVisible()):settings.getDownColor(trackingData.isVisible()), false);
                    primaryCircleView.setPoint(point);
                }
                break;
            case 2:
                if (secondaryCircleView !=null) {

                    MPPointD point = trackingData.getAvgPoint();
                    if(point!=null) {
                        point.y += groupLayout.getMainGroupChartView().getTop();
                    }
                    secondaryCircleView.setPoint(point);
                }
                break;
        }
    }

    @Override
    protected void onChartModeChanged(int chartMode, ChartConfig chartConfig) {
        super.onChartModeChanged(chartMode, chartConfig);

        // firstScroll is re-armed only when the new mode differs from the config's mode, so the
        // next swipe reports onChartScrolled again.
        if (chartMode != chartConfig.getChartMode()) {
            firstScroll = true;
        }
    }

    /**
     * loadingNewer is set by tryLoadOlder after onLoadOlder. loadingOlder is set by loadNewerData
     * after loadMore. Each blocks its own request until renderChart clears both.
     */
    private volatile boolean loadingNewer = false;
    private volatile boolean loadingOlder = false;
    /**
     * Tries an older-data load only when a cross view exists and no cross is active.
     */
    private void lockGroupTouchIfNeeded() {
        if (crossView!=null && !crossView.isCrossActive()) {
            tryLoadOlder();
        }
    }

    private void tryLoadOlder() {
        // Chart types 103 and 104 never trigger this load.
        if (((ChartData) chartInfo).touchContext!=null && currentData!=null && lastChartType!=103 && lastChartType!=104) {
            float threshold;
            if (!PeriodTypeUtils.isGroup600(lastChartType)) {
                // For example, a candleWidth of 20 gives 1.5 × 100 = 150, so a lowest visible x
                // below 150 starts a load. Group-600 types use a fixed 100.
                threshold =  1.5f * Math.max(candleWidth, 100);
            } else {
                threshold = 100;
            }
            if (!loadingNewer &&
                    !(getMainChartView().getLowestVisibleX() >= threshold)) {
                long now = System.currentTimeMillis();
                // 防抖：1500ms 内不重复触发
                if (now - lastNewerLoadTime < 1500) return;
                // The timestamp is stored even when nothing is loaded, so the debounce also
                // applies when there is no more data.
                lastNewerLoadTime = now;
                if (currentData.isHaveMore() && ((ChartData) chartInfo).touchContext.loadListener != null) {
                    ((ChartData) chartInfo).touchContext.loadListener.onLoadOlder(lastChartType);
                    loadingNewer = true;
                }
            }
        }
    }
    /**
     * Starting at -1 lets the first check pass the 1500 ms debounce.
     */
    private long lastNewerLoadTime = -1;

    private void tryLoadNewer() {
        loadNewerData();
    }

    /**
     * Timestamp of the last loadMore request, used for a 60 ms debounce.
     */
    private long lastOlderLoadTime = -1;
    /**
     * 当用户已在最新端继续向右滑动时检查并加载更多较新的 K 线数据
     */
    private void loadNewerData() {
        if (crossView!=null && !crossView.isCrossActive()) {
            if (currentData == null || ((ChartViewModel) currentData).getOriginData() == null || chartInfo == null || ((ChartData) chartInfo).touchContext == null || ((ChartData) chartInfo).touchContext.loadListener == null) return;
            if (lastChartType == 103 || lastChartType == 104) return;
            // The clamp keeps candleWidth between 300 and 600. For example, a candleWidth of 20
            // gives 5 × 300 = 1500; with 2000 source items, a load starts once the highest visible
            // x reaches 500.
            float threshold = 5 * (Math.min(Math.max(candleWidth, 300), 600));
            int dataSize = ((ChartViewModel) currentData).getOriginData().size();
            if (loadingOlder) return;
            if (!(getMainChartView().getHighestVisibleX() < dataSize - threshold)) {
                long now = System.currentTimeMillis();
                if (now - lastOlderLoadTime < 60) {
                    return;
                }


                lastOlderLoadTime = now;
                ((ChartData) chartInfo).touchContext.loadListener.loadMore(lastChartType);
                loadingOlder = true;
            }
        }
    }

    @Override
    public void onDrawFinish(float dx, float dy) {
        // Runs after each finished draw. It updates the trend line during multi-touch, checks both
        // edge loads when no dialog pins the cross, and finishes a pending cross step.
        super.onDrawFinish(dx, dy);
        if (multiTouchActive) {
            if (currentData!=null && !needsRefresh) {
                updateTrendLine(dy);
            }
        }
        if (!needsRefresh && crossView !=null && !crossView.isDayTimeDialogShowing()){
            if (touchIndex!=null && touchIndex.isLoadMoreEnabled()) {
                // Older data is requested here only when load-more is enabled and the chart type
                // is not a supported combo.
                if (!PeriodTypeUtils.isSupportedCombo(lastChartType)) {
                    tryLoadOlder();
                }
            }
            loadNewerData();
        }
        // fixedMidX above zero with a non-negative pendingState marks a step waiting for a scroll.
        // While the chart is still scrolling nothing happens, and a later draw tries again.
        // fixedMidX is not reset here, so each finished draw re-places the cross at pendingState
        // until a long press, a direct step, moveCrossToTouch or resetCrossSelection clears the
        // state.
        if (fixedMidX >0 && pendingState >=0 && crossView !=null && crossView.isDayTimeDialogShowing()){
           if (getMainChart()!=null && !getMainChart().isScrolling()) {
               TouchTrackingData<ChartExport> trackingData = CrossHelper.buildBatchIndexData(
                       pendingState,
                       TouchBatchGraphicView.this,
                       touchIndex,
                       currentData
               );
               // When no candle matches pendingState, the cross stays where it was.
               if (trackingData == null) {
                   return;
               }
               selectCrossPoint(null, true, trackingData);
               crossView.setShowDayTimeBtn(touchIndex.isDayTimeBtnEnabled());
               crossView.setDayTimeCrossPoint(trackingData);
               isCrosshairMode = true;
               if (trackingData.getCrossPoint() != null) {
                   crossX = trackingData.getCrossPoint().x;
               }
               // 通知重定位后的交叉点以更新叠加
               notifyCrossPoint(trackingData);

               if (trackingData != null) {
                   lastCrossPoint = trackingData;
               }
               // As in stepCross, the day-time refresh is pushed back by hideDelayMs after the
               // cross is re-placed.
               handler.removeCallbacks(hideCrossRunnable2);
               handler.postDelayed(hideCrossRunnable2, hideDelayMs);
           }
        }
    }



}
