/*
 * Hosts a batched chart inside a vertically scrolling view and sorts every touch into a page
 * scroll, a horizontal chart drag or zoom, a painting-tool or alert touch, or a long-press
 * crosshair. onTouchEvent picks the direction once per gesture and hands the event on in a fixed
 * order: the cross view, the main group and alerts, painting tools, then chart scrolling.
 * Long-press callbacks from the cross view build TouchTrackingData through CrossHelper, report the
 * selected index to the select listener and move the two circle markers. Horizontal drags and
 * finished draws request older data and preloads, limited by flags and timestamps. stepCross and
 * onDrawFinish share layoutMode and overrideMidX to move the crosshair one index, scrolling the
 * chart first when needed.
 */
package com.talvidor.financechats.chart.minichart.pad;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.chart.minichart.BatchGraphicView;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChartGroupView;
import com.talvidor.financechats.chart.minichart.chart.MiniChartGestureHandler;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.listener.ChartTouchListener;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.listener.LongTouchCancelListener;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.views.FMCircleView;
import com.talvidor.financechats.views.cross_view.CrossHelper;
import com.talvidor.financechats.views.cross_view.CrossTransformer;
import com.talvidor.financechats.views.cross_view.FMCrossView;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;

public class ScrollTouchBatchGraphicView extends ScrollBatchGraphicView {
    /**
     * Set by requestLoadMore only when an older-data request is actually sent, and cleared by the
     * runnable posted from drawChart. While it is true, requestLoadMore sends nothing.
     */
    private volatile boolean isLoadingMore = false;
    /**
     * Preload counterpart of isLoadingMore: set by requestPreload and cleared after the next
     * drawChart.
     */
    private volatile boolean isLoadingHistory = false;
    /**
     * Stays true until the first horizontal step longer than scale in handleTouchMove. resetChart
     * sets it back to true when the period changes.
     */
    private boolean firstMove = true;
    protected FMCrossView crossView;
    /**
     * pressX, pressY and pressAction hold the last crosshair touch. handleCrossTouch(null) reuses
     * the coordinates after a fling stops, and updateLongPressHighlight falls back to pressAction
     * when it gets no event.
     */
    private float pressX;
    private float pressY;
    private int pressAction;
    /**
     * Assigned in initView from the scaled touch slop of ViewConfiguration. It is the distance in
     * pixels a finger must travel before a move counts as a drag in either direction.
     */
    private float touchSlop;
    /**
     * Written by both onTouchEvent and handleTouchMove on ACTION_DOWN. handleTouchMove also moves
     * them to the current point after each accepted step.
     */
    private float downX;
    private float downY;
    /**
     * True while a move or down arrives with more than one pointer. It is cleared by an up or
     * cancel, and onDrawFinish uses it to decide whether to redraw the trend line.
     */
    private boolean multiTouch = false;
    private boolean touchDown;
    /**
     * Snapshot of crossView.isCrossActive() taken on each onTouchEvent and cleared on long-press
     * end. isInteractive reports false while it is set.
     */
    private boolean crossActive;
    /**
     * Each crosshair move or step removes the pending hideCrossRunnable and posts it again with
     * this delay, so notifyDayTime runs only once updates pause for this long.
     */
    private long hideDelayMillis = 300L;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view.
     */
    private android.os.Handler handler = new android.os.Handler();
    private Runnable hideCrossRunnable = new Runnable() {
        @Override
        public void run() {
            crossView.notifyDayTime();
        }
    };
    //long press
    private TouchTrackingData longPressData;
    /**
     * Latest non-null tracking data from any crosshair path. stepCross reads its selected index as
     * the starting point for a one-index step.
     */
    private TouchTrackingData lastCrossData;
    //long press callBack
    private final CrossTransformer crossTransformer = new CrossTransformer() {
        @Override
        public MPPointD transform(MPPointD point) {
            // 交给外层容器修正触摸点
            MiniChartGestureHandler gestureHandler = getChartContainerLayout();
            if (gestureHandler != null) {
                point = gestureHandler.mapPoint(point);
            }
            return point;
        }
    };
    private boolean horizontalDrag = false; // 当前手指落点是否为水平拖动（标记而非决定权）
    private boolean verticalDrag = false;    // 当前手指落点是否为垂直拖动（标记而非决定权）
    private boolean touchHandled = false;

    /**
     * Called from onTouchEvent after dispatchScrollTouch during horizontal drags, to drive data
     * loading and series updates. It returns false when a move is not a horizontal drag or there
     * is no parent. ACTION_DOWN resets lastRoundedIndex to -1, so the first accepted step always
     * counts as a new index.
     */
    private boolean handleTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastRoundedIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                float dy = y - downY;
                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);
                // A move qualifies only when its horizontal distance beats both the slop and the
                // vertical distance. With slop 8, dx 20 and dy 5 pass, but dx 20 and dy 25 do not.
                boolean result = absDx > touchSlop && absDx > absDy && getParent() != null;
                if (!result)
                    return false;
                // Keeps ancestors from intercepting the rest of this horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Rightmost visible x rounded to the nearest index, so 199.6 becomes 200.
                int cur = Math.round(getMainChartView().getHighestVisibleX());
                //移动点
                if (Math.abs(dx) > scale) {
                    downX = x;
                    downY = y;
                    // The load checks run once per change of the rounded index, so several small
                    // moves inside one index do not repeat requests.
                    if (cur != lastRoundedIndex) {
                        lastRoundedIndex = cur;
                        // The value from ChartUtils.getDirection picks the action. Two values do
                        // nothing, one triggers a preload and another a load-more check, and both
                        // of these also push cur to the series. Any other value only checks
                        // load-more.
                        int error = ChartUtils.getDirection(dx, dy);
                        switch (error) {
                            case 98:
                                break;
                            case 108:
                                checkPreload();
                                updateCrossIndex(cur);
                                break;
                            case 114:
                                checkLoadMore();
                                updateCrossIndex(cur);
                                break;
                            case 116:
                                break;
                            default:
                                checkLoadMore();
                                break;
                        }
                    }
                    if (firstMove) {
                        firstMove = false;
                        // Sent once after a reset, and only when lastChartId is not -1. Setting
                        // lastChartId to -1 stops later steps from sending it again.
                        if (chartInfo.touchContext != null && chartInfo.touchContext.indicatorListener != null && lastChartId != -1) {
                            chartInfo.touchContext.indicatorListener.onChartScrolled(lastChartType, true);
                            lastChartId = -1;
                        }
                    }
                }

                break;
        }
        return true;
    }

    protected int lastRoundedIndex;

    /**
     * Pushes the index with the current data and touchIndex to the group layout. It does nothing
     * until data has been set.
     */
    private void updateCrossIndex(int index) {
        if (currentData == null) {
            return;
        }
        groupLayout.updateSeries(index, currentData, touchIndex);
    }

    public ScrollTouchBatchGraphicView(Context context) {
        super(context);
    }

    public ScrollTouchBatchGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTouchBatchGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
        // Raw touches reported by the base class go to handleCrossTouch, so an active crosshair
        // follows them.
        chartTouchListener = new BatchGraphicView.TouchEventCallback() {
            @Override
            public void onRawTouch(MotionEvent event) {
                handleCrossTouch(event);
            }
        };
        // 初始化 touchSlop 用于拖拽判定
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void dispatchScrollTouch(MotionEvent vevents) {
        // The current vertical scroll offset goes along with the event to the group layout.
        groupLayout.dispatchChartTouch(vevents, getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cross view is given every new vertical scroll offset.
        super.onScrollChanged(l, t, oldl, oldt);
        if (crossView != null) {
            crossView.setTouchScrollY(getScrollY());
        }
    }

    /**
     * 检测当前是不是在触摸点击，包括点击指标，点击曲线画布，双指滑动之类的
     */
    private boolean hasActiveTouch(BatchMainChartGroupView mainGroup) {
        // Reached only from onTouchEvent, after crossView has been checked for null.
        return crossView.isCrossActive() || mainGroup.isPaintingActive() || mainGroup.isScaling() || mainGroup.isDragging();
    }

    /**
     * Always returns false, so this scroll view never takes events from its children. The base
     * implementation still sees events outside the main chart group, but its result is discarded.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 判断当前的触摸点是不是在主画板中
        if (checkMainGroupTouch(groupLayout.getMainGroupChartView(), ev)) {
            // 在主画板中，不用给ScrollView拦截，返回false
            return false;
        }
        super.onInterceptTouchEvent(ev);
        return false;
    }


    /**
     * 检测touch down的点是否在主画板中，在主画板才需要做记录
     */
    private boolean checkMainGroupTouch(BatchMainChartGroupView mainChartView, MotionEvent ev) {
        // On ACTION_DOWN the test needs both a visible entry under the point and a touched chart,
        // and a hit tells the select listener the scroll state is true. onTouchEvent sends the
        // matching false on up or cancel. For later actions only isChartTouched decides, whatever
        // the position.
        boolean isTouchMainChart = false;
        MPPointF point = MPPointF.getInstance(ev.getX(), ev.getY() + getScrollY());
        int action = ev.getAction();
        boolean inMainChart = mainChartView.isEntryVisible(point);
        if (action == MotionEvent.ACTION_DOWN) {
            // 判定用的点已加上滚动偏移
            if (inMainChart && mainChartView.isChartTouched()) {
                isTouchMainChart = true;
            }
            if (isTouchMainChart) {
                if (chartInfo.touchContext != null && chartInfo.touchContext.selectListener != null) {
                    chartInfo.touchContext.selectListener.onScrollStateChanged(true);
                }
            }
        } else {
            isTouchMainChart = mainChartView.isChartTouched();
        }
        return isTouchMainChart;
    }

    /**
     * Falls back to plain scroll view handling while there is no cross view, a zoom reset is
     * pending, or there is no touch context. Otherwise it classifies the gesture, then lets in
     * turn the scroll view, the cross view, the main group and alerts, painting tools and chart
     * scrolling act on it. A cross view that consumes the event makes this return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (crossView == null || needResetZoom || chartInfo == null || chartInfo.touchContext == null) {
            return super.onTouchEvent(event);
        }
        int pointerCount = event.getPointerCount();
        int action = event.getAction();
        boolean handledByChart = false;
        // 判断手指数
        if (hasActiveTouch(groupLayout.getMainGroupChartView())) {
            // 按住了区域后，水平拖动
            horizontalDrag = true;
            verticalDrag = false;
        } else {
            if (pointerCount > 1) {
                // 多指缩放，让图表处理
                horizontalDrag = true;
                verticalDrag = false;
                // An up or cancel that still carries several pointers clears multiTouch here. The
                // single-pointer up below clears it too.
                multiTouch = !(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP);
                if (chartInfo.touchContext.touchListener != null)
                    chartInfo.touchContext.touchListener.onTouch(event);
            } else {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Down, up and cancel set handledByChart, so both the scroll view and the
                        // chart see the start and end of every single-finger gesture.
                        handledByChart = true;
                        touchHandled = false;
                        downX = event.getX();
                        downY = event.getY();
                        verticalDrag = horizontalDrag = false;
                        touchDown = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The direction is fixed once, on the first move past the slop. With slop
                        // 8, dx 3 and dy 12 give vertical, while dx 12 and dy 3 give horizontal
                        // and fire onScrollStart. With dx and dy both 10 the result is horizontal,
                        // because the vertical test needs dy greater than dx.
                        if (!horizontalDrag && !verticalDrag) {
                            float dx = Math.abs(event.getX() - downX);
                            float dy = Math.abs(event.getY() - downY);
                            if (dy > dx && dy > touchSlop) {
                                verticalDrag = true;
                                horizontalDrag = false;
                            } else if (dx > touchSlop) {
                                verticalDrag = false;
                                horizontalDrag = true;
                                if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.scrollListener != null) {
                                    chartInfo.touchContext.scrollListener.onScrollStart();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        handledByChart = true;
                        verticalDrag = horizontalDrag = false;
                        touchDown = false;
                        multiTouch = false;
                        if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.scrollListener != null) {
                            chartInfo.touchContext.scrollListener.onScrollEnd();
                        }
                        if (chartInfo.touchContext != null && chartInfo.touchContext.selectListener != null) {
                            chartInfo.touchContext.selectListener.onScrollStateChanged(false);
                        }
                        break;
                }
            }
        }
        // The page scrolls only for vertical drags and gesture boundaries, and the cross view is
        // told to cancel its touch for those same events.
        if (verticalDrag || handledByChart) {
            super.onTouchEvent(event);
            crossView.cancelTouch(event);
        }
        crossActive = crossView.isCrossActive();
        if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.selectListener != null) {
            // The listener receives the negation, true while no crosshair is active.
            chartInfo.touchContext.selectListener.onDragStateChanged(!crossActive);
        }
        // When the cross view consumes the event, touchDown is cleared and false is returned
        // before any chart handling.
        if (crossView.onTouchEvent(event)) {
            touchDown = false;
            return false;
        }
        // A main-group or alert touch ends handling here with true, ahead of painting tools and
        // scrolling.
        if (groupLayout.onMainTouch(event, getScrollY())) {
            notifyChartTouch(true);
            return true;
        } else if (groupLayout.dispatchAlertTouch(event, getScrollY())) {
            notifyChartTouch(true);
            return true;
        }
        if (horizontalDrag || handledByChart) {
            // A painting tool that takes the event cancels the cross touch. The method then
            // returns true only for ACTION_DOWN.
            if (groupLayout.getMainGroupChartView().handlePaintingTouch(event, getScrollY())) {
                notifyChartTouch(true);
                crossView.cancelTouch(event);
                touchDown = true;
                return action == MotionEvent.ACTION_DOWN;
            }
            // Scrolling runs only while the main chart accepts touches. Horizontal drags also mark
            // the scroll as custom before the event goes to the chart and then to handleTouchMove.
            if (groupLayout.getMainChartView().isTouchEnabled()) {
                if (horizontalDrag) {
                    isCustomScroll = true;
                    notifyChartTouch(true);
                }
                dispatchScrollTouch(event);
                handleTouchMove(event);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (crossView.isCrossActive()) {
                // When the finger lifts with the crosshair active, the crosshair is placed again
                // at the saved press point once the chart's scroll stops. handleCrossTouch clears
                // this listener first, so it fires once.
                getMainChart().setOnScrollStoppedListener(new com.github.mikephil.charting.listener.OnScrollStoppedListener() {
                    @Override
                    public void onScrollStopped() {
                        handleCrossTouch(null);
                    }
                });
            }
            notifyChartTouch(false);
        }
        return true;
    }

    protected void initCrossListeners() {
        // Must run after crossView exists; onFinishInflate calls it right after creating the view.
        crossView.setLongTouchCancelListener(new LongTouchCancelListener() {
            @Override
            public void onLongTouchCancel() {
                if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.selectListener != null) {
                    chartInfo.touchContext.selectListener.onScrollStateChanged(false);
                }
            }
        });
        crossView.setOnLongPressListener(new LongPressListener() {
            @Override
            public MPPointD onLongPressStart(MotionEvent event) {
                // A new long press cancels any pending stepCross scroll by zeroing overrideMidX.
                // It also suppresses zooming and drops any pending hideCrossRunnable.
                overrideMidX = 0f;
                isCustomScroll = true;
                skipZoom = true;
                handler.removeCallbacks(hideCrossRunnable);
                // The point returned to the cross view takes the y of the tracked cross point when
                // there is data, or the touch y plus the scroll offset when there is none.
                MPPointD result = MPPointD.getInstance(event.getX(), event.getY());

                TouchTrackingData data = buildTrackingData(event);
                if (data != null && event != null) {
                    pressX = event.getX();
                    pressY = event.getY();
                    pressAction = event.getAction();
                }
                notifyLongPressIndex(data);
                if (data != null) {
                    updateLongPressHighlight(event, true, data);
                    result.y = data.getCrossPoint().y;
                } else {
                    result.y += getScrollY();
                }
                int top = getMainChart().getTop();
                crossView.setShowDayTimeBtn(chartConfig != null && chartConfig.isDayTimeEnabled());
                // The label band runs from the chart top plus content height to the chart top plus
                // chart height, so top 100, content 300 and chart 340 give 400 to 440.
                crossView.setBottomLabelBounds(top + getMainChartView().getViewPortHandler().contentHeight(), top + getMainChartView().getViewPortHandler().getChartHeight());
                if (chartConfig != null && chartConfig.isDayTimeEnabled()
                        && chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.dayTimeListener != null) {
                    chartInfo.touchContext.dayTimeListener.onDayTimeShow(getMainChartView(), (int) event.getX(), (int) getMainChartView().getViewPortHandler().contentBottom());
                }
                // Value labels need both label and value enabled in the config, while time labels
                // need only the time flag.
                crossView.setData(data,
                        chartConfig != null && chartConfig.isCrossLabelEnabled() && chartConfig.isCrossValueEnabled(),
                        chartConfig != null && chartConfig.isCrossTimeEnabled());
                crossView.setDayTimeCrossPoint(data);
                crossView.notifyDayTime();

                if (chartConfig != null && chartConfig.isCrossAlignRight()) {
                    updateRightBound();
                }
                isSelecting = crossView.isCrossActive();

                // Index 2 places the sub circle on the average point and index 1 places the main
                // circle on the price point.
                updateCircleForIndex(data, 2);
                updateCircleForIndex(data, 1);

                notifyLongPressIndex(data);
                if (data != null) {
                    lastCrossData = data;
                }
                return result;
            }

            @Override
            public void onLongPressEnd(MotionEvent event) {
                // Zooming is allowed again, the secondary series is reset and both circles are
                // cleared. Cross data is dropped unless the day-time dialog is showing, and the
                // selection resets only if the crosshair has become inactive.
                skipZoom = false;
                notifyLongPressIndex(null);
                if (!crossView.isDayTimeDialogShowing()) {
                    crossView.setData(null, false, false);
                }
                updateMainCircle(event, null);
                updateSubCircle(event, null);
                if (!crossView.isCrossActive()) {
                    if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.selectListener != null) {
                        lastHighlightIndex = Integer.MIN_VALUE;
                        longPressData = null;
                        chartInfo.touchContext.selectListener.onSelect(lastChartType, Integer.MIN_VALUE, null, null);
                    }
                }
                crossActive = false;
            }

            @Override
            public MPPointD onLongPressMove(MotionEvent event) {
                // With data loaded, the crosshair, highlight and circles follow the finger.
                // Without current data the move is passed on as a chart scroll and the returned y
                // is shifted by the scroll offset.
                MPPointD result = MPPointD.getInstance(event.getX(), event.getY());
                if (crossView != null && currentData != null) {
                    TouchTrackingData data = buildTrackingData(event);
                    notifyLongPressIndex(data);
                    if (data != null) {
                        updateLongPressHighlight(event, true, data);
                    } else if (chartInfo.touchContext != null && chartInfo.touchContext.selectListener != null) {
                        lastHighlightIndex = Integer.MIN_VALUE;
                        longPressData = null;
                        chartInfo.touchContext.selectListener.onSelect(lastChartType, Integer.MIN_VALUE, null, null);
                    }
                    crossView.setData(data,
                            chartConfig != null && chartConfig.isCrossLabelEnabled() && chartConfig.isCrossValueEnabled(),
                            chartConfig != null && chartConfig.isCrossTimeEnabled());
                    updateMainCircle(event, data);
                    updateSubCircle(event, data);
                    notifyLongPressIndex(data);
                    // pressX follows the snapped cross point, so a later handleCrossTouch(null)
                    // starts from that x.
                    if (data != null && data.getCrossPoint() != null) {
                        result.y = data.getCrossPoint().y;
                        pressX = data.getCrossPoint().x;
                    }
                    if (data != null) {
                        lastCrossData = data;
                        crossView.setShowDayTimeBtn(chartConfig != null && chartConfig.isDayTimeEnabled());
                        crossView.setDayTimeCrossPoint(data);
                        // Posting again pushes the runnable back, so notifyDayTime runs only after
                        // moves pause for hideDelayMillis.
                        handler.removeCallbacks(hideCrossRunnable);
                        handler.postDelayed(hideCrossRunnable, hideDelayMillis);
                    }
                    return result;
                }
                dispatchScrollTouch(event);
                result.y += getScrollY();
                return result;
            }

            // Uses a pooled MPPointF that is recycled once CrossHelper returns. Point visibility
            // comes from the config when both data and config exist.
            public TouchTrackingData buildTrackingData(final MotionEvent event) {
                MPPointF point = MPPointF.getInstance(event.getX(), event.getY());
                TouchTrackingData data = CrossHelper.buildScrollBatchTouchData(point, ScrollTouchBatchGraphicView.this, touchIndex, currentData, crossTransformer);
                MPPointF.recycleInstance(point);
                if (data != null && chartConfig != null) {
                    data.setVisible(chartConfig.isCrossPointVisible());
                }
                return data;
            }
        });
        crossView.setChartTouchListener(new ChartTouchListener() {
            @Override
            public void onTouch(boolean active) {
                notifyChartTouch(active);
            }
        });
    }

    private void notifyChartTouch(boolean isTouching) {
        // Does nothing without a touch context or select listener.
        if (chartInfo.touchContext != null && chartInfo.touchContext.selectListener != null) {
            chartInfo.touchContext.selectListener.onTouchStateChanged(isTouching);
        }
    }

    @Override
    protected void onChartCleared() {
        // The crosshair is dismissed before the base class clears the chart.
        dismissCrossView();
        super.onChartCleared();
    }

    private void notifyLongPressIndex(TouchTrackingData longPressData) {
        // A null argument maps to Integer.MIN_VALUE, the value used here for no selection.
        int idx = longPressData == null ? Integer.MIN_VALUE : longPressData.getSelectedIndex();
        groupLayout.updateSeriesSecondary(idx, currentData, touchIndex);
    }

    /**
     * When long pressing, the cross point's pixel is turned into a value through the left-axis
     * transformer and x is rounded to an index, so 41.6 gives 42. onSelect fires only when that
     * index is not -1 and differs from the last one. Otherwise the selection resets only if the
     * action, from the event or from the saved pressAction, is up or cancel. Callers must pass
     * non-null trackingData when a listener exists.
     */
    protected void updateLongPressHighlight(MotionEvent event, boolean isLongPressing, TouchTrackingData trackingData) {
        if (chartInfo.touchContext != null && chartInfo.touchContext.selectListener != null) {
            Point point = trackingData.getCrossPoint();
            ChartSelectListener selectListener = chartInfo.touchContext.selectListener;
            if (isLongPressing) {
                MPPointD value = getMainChartView().getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getValuesByTouchPoint(point.x, point.y);
                if (value != null) {
                    int highlightIndex = (int) Math.round(value.x);
                    if (highlightIndex != -1 && highlightIndex != lastHighlightIndex) {
                        lastHighlightIndex = highlightIndex;
                        longPressData = trackingData;
                        selectListener.onSelect(lastChartType, highlightIndex, trackingData, null);
                    }
                }

            } else {
                int action;
                if (event == null) {
                    action = pressAction;
                } else {
                    action = event.getAction();
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    lastHighlightIndex = Integer.MIN_VALUE;
                    longPressData = null;
                    selectListener.onSelect(lastChartType, Integer.MIN_VALUE, trackingData, null);
                }
            }
        }
    }

    /**
     * Integer.MIN_VALUE means nothing selected. It keeps onSelect from firing twice for the same
     * index.
     */
    private int lastHighlightIndex = Integer.MIN_VALUE;

    /**
     * A single instance is reused. getLongPressIndex overwrites its fields on each call and
     * returns it only while the crosshair is active, or null otherwise.
     */
    public CrossViewState chartEvents = new CrossViewState();

    public CrossViewState getLongPressIndex() {
        if (crossView != null && crossView.isCrossActive()) {
            chartEvents.position = lastHighlightIndex;
            chartEvents.crossView = longPressData;
            return chartEvents;
        }
        return null;
    }

    @Override
    protected boolean isInteractive() {
        // Interactive when there is no cross view or the last touch saw no active crosshair.
        return crossView == null || !crossActive;
    }

    @Override
    public void reset() {
        dismissCrossView();
        super.reset();
    }

    public void dismissCrossView() {
        if (crossView != null) {
            crossView.dismissCross();
        }
    }

    @Override
    protected void drawChart(final ChartUpdateEvent data) {
        // The loading flags are cleared in a runnable posted to the main chart view, so they drop
        // only after work already queued ahead of it.
        super.drawChart(data);
        getMainChartView().post(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
                isLoadingHistory = false;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        // Circle views are created first from chartConfig, which must be set by now. crossView is
        // added after them, and its listeners can be wired only once it exists. The dash pattern
        // is 3dp drawn and 3dp blank.
        super.onFinishInflate();
        initChartStyle();
        crossView = new FMCrossView(getContext());
        contentLayout.addView(crossView);
        crossView.setBoundsMinOffset(ChartUtils.dpToPx(1.0F));
        DashPathEffect pathEffect = new DashPathEffect(new float[]{Utils.convertDpToPixel(3.0F), Utils.convertDpToPixel(3.0F)}, 0);
        crossView.setLinePaintPatchEffect(pathEffect);
        crossView.setDrawBottomLabel(true);
        crossView.setBottomOffset(Utils.convertDpToPixel(40f));
        initCrossListeners();
    }

    @Override
    public void setChartInfo(ChartData events) {
        // crossView is used unguarded, so this must come after onFinishInflate.
        super.setChartInfo(events);
        if (events.touchContext != null) {
            this.crossView.setTradeMultiListener(events.touchContext.tradeMultiListener);
            this.crossView.setAlertListener(events.touchContext.alertListener);
        }
    }

    @Override
    protected void resetChart(int period, ChartConfig config) {
        super.resetChart(period, config);
        // A change of period re-arms firstMove, so the next drag sends onChartScrolled again when
        // lastChartId allows it.
        if (period != config.getPeriodType()) {
            firstMove = true;
        }
    }

    private void checkLoadMore() {
        // Load-more is skipped while the crosshair is active.
        if (crossView != null && !crossView.isCrossActive()) {
            requestLoadMore();
        }
    }

    private void checkPreload() {
        requestPreload();
    }

    private long lastLoadMoreTime = -1L;
    private long lastPreloadTime = -1L;

    /**
     * Does nothing for chart types 103 and 104 or without data. It requests when the lowest
     * visible x is below 1.5 × max(pagerWidth, 100), or 100 for intraday. pagerWidth 80 gives 150,
     * so a lowest x of 120 triggers. The timestamp updates even when no request goes out, so
     * checks are at least 1500 ms apart.
     */
    private void requestLoadMore() {
        if ((chartInfo.touchContext == null || currentData == null || lastChartType == 103 || lastChartType == 104)) {
            return;
        }
        float sharedDay = 1.5f * Math.max(pagerWidth, 100);
        if (PeriodTypeUtils.isIntraday(lastChartType)) {
            sharedDay = 100;
        }
        if (!isLoadingMore && !(getMainChartView().getLowestVisibleX() >= sharedDay)) {
            long now = System.currentTimeMillis();
            if (now - lastLoadMoreTime < 1500L) {
                return;
            }
            lastLoadMoreTime = now;
            if (currentData.isHaveMore() && chartInfo.touchContext.loadListener != null) {
                chartInfo.touchContext.loadListener.onLoadOlder(lastChartType);
                isLoadingMore = true;
            }
        }
    }

    /**
     * Needs an inactive crosshair, original data, a load listener and a chart type other than 103
     * or 104. The window is 5 × clamp(pagerWidth, 300, 600), so 100 gives 1500 and 900 gives 3000.
     * With 5000 points and window 1500, a highest visible x of 3600 meets 3600 ≥ 3500 and
     * requests, at most once per 60 ms.
     */
    private void requestPreload() {
        if (crossView != null && !crossView.isCrossActive() && currentData != null && currentData.getOriginData() != null && chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.loadListener != null && this.lastChartType != 103 && this.lastChartType != 104) {
            long now = System.currentTimeMillis();
            float visibleDay = 5.0f * Math.min(Math.max(pagerWidth, 300), 600);
            int size = currentData.getOriginData().size();
            if (!isLoadingHistory && !(getMainChartView().getHighestVisibleX() < (size - visibleDay))) {
                if (now - lastPreloadTime < 60L) {
                    return;
                }
                lastPreloadTime = now;
                chartInfo.touchContext.loadListener.loadMore(lastChartType);
                isLoadingHistory = true;
            }
        }
    }

    protected FMCircleView mainCircleView;
    protected FMCircleView subCircleView;

    @Override
    public void onDrawFinish(float touchX, float touchY) {
        super.onDrawFinish(touchX, touchY);
        if (multiTouch && currentData != null && !needResetZoom) {
            updateTrendLine(touchY);
        }
        if (!needResetZoom && crossView != null && !crossView.isCrossActive()) {
            if (chartConfig != null && chartConfig.isAutoLoadMore()) {
                requestLoadMore();
            }
            requestPreload();
        }
        // Second half of the scroll path in stepCross: overrideMidX above 0 and layoutMode at
        // least 0 mean a step is waiting, and the crosshair is placed at layoutMode after the
        // redraw.
        if (overrideMidX > 0 && layoutMode >= 0 && crossView != null && crossView.isCrossActive()) {
            TouchTrackingData trackingData = CrossHelper.buildScrollBatchIndexData(layoutMode, this, touchIndex, currentData);
            if (trackingData == null) {
                return;
            }
            updateLongPressHighlight(null, true, trackingData);

            crossView.setShowDayTimeBtn(chartConfig != null && chartConfig.isDayTimeEnabled());
            crossView.setDayTimeCrossPoint(trackingData);
            isSelecting = true;
            if (trackingData.getCrossPoint() != null) {
                pressX = trackingData.getCrossPoint().x;
            }
            notifyLongPressIndex(trackingData);
            lastCrossData = trackingData;
            handler.removeCallbacks(hideCrossRunnable);
            handler.postDelayed(hideCrossRunnable, hideDelayMillis);
        }
    }

    @Override
    public void updateChart(ChartViewModel viewModel, ChartConfig config) {
        // Switching to a different intraday chart type clears the custom-scroll mark.
        if (lastChartType != viewModel.getChartType() && PeriodTypeUtils.isIntraday(viewModel.getChartType())) {
            isCustomScroll = false;
        }
        // These flags are set before super.updateChart runs. A fixed range needs a zoom key, at
        // least two range entries, a first entry other than Integer.MAX_VALUE and two entries that
        // differ, so {10, 60} qualifies and {10, 10} does not.
        hasPendingZoom = !TextUtils.isEmpty(config.getZoomKey());
        useFixedRange = hasPendingZoom
                && config.getVisibleRange() != null
                && config.getVisibleRange().length > 1
                && config.getVisibleRange()[0] != Integer.MAX_VALUE
                && config.getVisibleRange()[0] != config.getVisibleRange()[1];
        if (config.getVisibleRange() != null && config.getVisibleRange().length > 1) {
            int leftX_idx = (int) config.getVisibleRange()[0];
        }
        super.updateChart(viewModel, config);
    }

    private void initChartStyle() {
        // Needs a non-null chartConfig and palette. Each circle view is created only once.
        ChartStyle.ColorPalette palette = chartConfig.getColorPalette();
        mainCircleView = createCircleView(mainCircleView, palette.primaryCircleColor.value.intValue(), false);
        subCircleView = createCircleView(subCircleView, palette.secondaryCircleColor.value.intValue(), false);
    }

    /**
     * An existing view is returned as it is, without applying the new color.
     */
    public FMCircleView createCircleView(FMCircleView view, int color, final boolean hollow) {
        if (view != null) {
            return view;
        }
        view = new FMCircleView(getContext());
        view.setCircleColor(color, hollow);
        contentLayout.addView(view);
        return view;
    }

    /**
     * A null event or ACTION_UP clears the circle. With data and an active crosshair, the price
     * point is shifted down by the main group's top, so y 120 with top 48 becomes 168. The color
     * follows the trend direction and visibility.
     */
    protected void updateMainCircle(final MotionEvent event, final TouchTrackingData trackingData) {
        ChartSettings settings = ChartSettings.getInstance();
        if (mainCircleView == null) {
            return;
        }
        if (event == null || event.getAction() == MotionEvent.ACTION_UP) {
            mainCircleView.clearPoint();
        } else if (trackingData != null && crossView.isCrossActive()) {
            MPPointD point = trackingData.getPricePoint();
            if (point != null) {
                point.y += groupLayout.getMainGroupChartView().getTop();
            }
            mainCircleView.setCircleColor(trackingData.isTrendUp() ? settings.getRiseColor(trackingData.isVisible()) : settings.getFallColor(trackingData.isVisible()), false);
            mainCircleView.setPoint(point);
        } else {
            mainCircleView.clearPoint();
        }
    }

    /**
     * Works like updateMainCircle but uses the average point and keeps the color.
     */
    protected void updateSubCircle(final MotionEvent event, final TouchTrackingData trackingData) {
        if (subCircleView == null) {
            return;
        }
        if (event == null || event.getAction() == MotionEvent.ACTION_UP) {
            subCircleView.clearPoint();
        } else if (trackingData != null && crossView.isCrossActive()) {
            MPPointD point = trackingData.getAvgPoint();
            if (point != null) {
                point.y += groupLayout.getMainGroupChartView().getTop();
            }
            subCircleView.setPoint(point);
        } else {
            subCircleView.clearPoint();
        }
    }

    /**
     * 按索引更新圆点
     *
     * @param data       十字线数据
     * @param viewIndex  1=主圆点, 2=副圆点
     */
    public void updateCircleForIndex(TouchTrackingData data, int viewIndex) {
        ChartSettings settings = ChartSettings.getInstance();
        // Null data does nothing, and indices other than 1 and 2 are ignored.
        if (data == null) return;
        MPPointD point;
        switch (viewIndex) {
            case 1:
                if (mainCircleView != null) {
                    point = data.getPricePoint();
                    if (point != null) {
                        point.y += groupLayout.getMainGroupChartView().getTop();
                    }
                    mainCircleView.setCircleColor(data.isTrendUp() ? settings.getRiseColor(data.isVisible()) : settings.getFallColor(data.isVisible()), false);
                    mainCircleView.setPoint(point);
                }
                break;
            case 2:
                if (subCircleView != null) {
                    point = data.getAvgPoint();
                    if (point != null) {
                        point.y += groupLayout.getMainGroupChartView().getTop();
                    }
                    subCircleView.setPoint(point);
                }
                break;
        }
    }

    public UsPaintingsGroupView getPaintingGroupView() {
        // Null when there is no main chart group.
        BatchMainChartGroupView value = groupLayout.getMainGroupChartView();
        return value != null ? value.getPaintingsView() : null;
    }

    public void resetGroupHighlight() {
        BatchMainChartGroupView value = groupLayout.getMainGroupChartView();
        if (value == null) {
            return;
        }
        value.resetHighlight(true);
    }

    public MiniChartGestureHandler getChartContainerLayout() {
        // Walks up the parent chain to the first MiniChartGestureHandler, or returns null if there
        // is none.
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof MiniChartGestureHandler)) {
            parent = parent.getParent();
        }
        MiniChartGestureHandler result = null;
        if (parent instanceof MiniChartGestureHandler) {
            result = (MiniChartGestureHandler) parent;
        }
        return result;
    }

    /**
     * 清除十字线选中状态
     */
    public void resetCrossState() {
        if (crossView != null) {
            crossView.setDayTimeDialogShowing(false);
        }
        isSelecting = false;
        // A layoutMode of -1 stops onDrawFinish from finishing a pending step.
        layoutMode = -1;
        if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.selectListener != null) {
            lastHighlightIndex = Integer.MIN_VALUE;
            longPressData = null;
            chartInfo.touchContext.selectListener.onSelect(lastChartType, Integer.MIN_VALUE, null, null);
        }
    }

    /**
     * 十字线前后移动一格；需要先滚动图表时返回 1，新位置没有数据时返回 -1
     *
     * @param before true 向前移动
     */
    public int stepCross(boolean before) {
        // Any fling is stopped first so the visible range holds still.
        if (getMainChart() != null) {
            getMainChart().stopFling();
        }
        if (lastCrossData != null && crossView.isCrossActive()) {
            int newIdx = lastCrossData.getSelectedIndex();
            // The target is the selected index minus or plus one.
            layoutMode = before ? newIdx - 1 : newIdx + 1;
            boolean needScroll = false;
            // A target at or beyond either visible edge needs a scroll. overrideMidX starts from
            // the visible center and moves by one toward the target, so range 100..160 with index
            // 100 stepping back gives target 99, center 130 and overrideMidX 129.
            if (groupLayout != null && groupLayout.getMainChartView() != null && (layoutMode <= groupLayout.getMainChartView().getLowestVisibleX() || layoutMode >= groupLayout.getMainChartView().getHighestVisibleX())) {

                if (overrideMidX == 0f) {
                    overrideMidX = groupLayout.getMainChartView().getVisibleCenterX();
                }
                if (layoutMode <= groupLayout.getMainChartView().getLatestVisibleMinX()) {
                    overrideMidX--;
                } else {
                    overrideMidX++;
                }
                needScroll = true;
            } else {
                overrideMidX = 0;
            }
            TouchTrackingData trackingData = CrossHelper.buildScrollBatchIndexData(layoutMode, this, touchIndex, currentData);

            // With no data at the target, layoutMode goes back to the old index and -1 is
            // returned. Any change to overrideMidX stays.
            if (trackingData == null) {
                if (before) {
                    layoutMode += 1;
                } else {
                    layoutMode -= 1;
                }
                return -1;
            } else if (!needScroll) {
                updateLongPressHighlight(null, true, trackingData);

                crossView.setShowDayTimeBtn(chartConfig != null && chartConfig.isDayTimeEnabled());
                crossView.setDayTimeCrossPoint(trackingData);
                isSelecting = true;
                if (trackingData.getCrossPoint() != null) {
                    pressX = trackingData.getCrossPoint().x;
                }
                notifyLongPressIndex(trackingData);
                lastCrossData = trackingData;

                handler.removeCallbacks(hideCrossRunnable);
                handler.postDelayed(hideCrossRunnable, hideDelayMillis);
            }

            // A return of 1 means the cross is not moved yet. onDrawFinish places it at
            // layoutMode once the scroll reports, because overrideMidX is then above 0.
            return needScroll ? 1 : 0;
        }
        return 0;
    }


    // 十字线文字靠右显示，并以内容区右边界为准
    private void updateRightBound() {
        // Aligns crosshair text to the right, 9dp inside the content's right edge when that edge
        // is positive. At density 3, a right edge of 1000 gives 973.
        if (crossView == null || getMainChartView() == null || getMainChartView().getViewPortHandler() == null) {
            return;
        }
        crossView.setPositionRight(true);
        float right = getMainChartView().getViewPortHandler().contentRight();
        if (right > 0) {
            right -= Utils.convertDpToPixel(9.0F);
        }
        crossView.setContentRight(right);
    }

    /**
     * Receives raw touches from the initView callback, or null from the scroll-stopped listener.
     * It first drops that listener and any pending step. It returns false when the crosshair is
     * inactive or no data lies under the point.
     */
    public boolean handleCrossTouch(MotionEvent event) {
        getMainChart().setOnScrollStoppedListener(null);
        overrideMidX = 0f;
        if (crossView == null || !crossView.isCrossActive()) {
            return false;
        }
        // A null event reuses the saved press point, which is then snapped to the cross point.
        float touchX = event == null ? pressX : event.getX();
        float touchY = event == null ? pressY : event.getY();
        MPPointF point = MPPointF.getInstance(touchX, touchY);
        TouchTrackingData trackingData = CrossHelper.buildScrollBatchTouchData(point, this, touchIndex, currentData, crossTransformer);
        if (trackingData == null) {
            return false;
        }
        if (trackingData != null) {
            if (event != null) {
                pressX = event.getX();
                pressY = event.getY();
                pressAction = event.getAction();
            } else {
                if (trackingData.getCrossPoint() != null) {
                    pressX = trackingData.getCrossPoint().x;
                    pressY = trackingData.getCrossPoint().y;
                }
            }
        }
        if (trackingData != null) {
            updateLongPressHighlight(event, true, trackingData);
            point.y = trackingData.getCrossPoint().y;
        } else {
            point.y += getScrollY();
        }
        MPPointF.recycleInstance(point);

        // The bottom label band is computed the same way as on long-press start.
        int top = getMainChart().getTop();

        crossView.setShowDayTimeBtn(chartConfig != null && chartConfig.isDayTimeEnabled());
        crossView.setBottomLabelBounds(top + getMainChartView().getViewPortHandler().contentHeight(), top + getMainChartView().getViewPortHandler().getChartHeight());
        crossView.setDayTimeCrossPoint(trackingData);
        crossView.notifyDayTime();
        isSelecting = true;
        notifyLongPressIndex(trackingData);
        if (trackingData != null) {
            lastCrossData = trackingData;
        }
        return true;
    }

}
