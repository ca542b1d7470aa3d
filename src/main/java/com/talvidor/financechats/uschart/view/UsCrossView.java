/*
 * Draws a crosshair overlay for a chart and turns touch input into crosshair movement and button
 * taps. A long press, detected by the GestureDetector, activates the cross. MOVE events then set
 * the horizontal line's y (centerY), while the vertical line, labels and cross point come from
 * TouchTrackingData pushed in by setCrossData. During onDraw the buy, sell and alert circles and
 * the day-time label record their hit rectangles, and CrossGestureListener.onSingleTapUp tests
 * taps against those rectangles. Touches arrive through dispatchViewTouch, which shifts y into
 * this view's space. After UP or CANCEL, TimeoutHandler calls resetCross once delayMillis has
 * passed. A separate day-time line and a two-sided pair of price and bottom labels, joined by
 * filler rectangles, are drawn from their own state.
 */
package com.talvidor.financechats.uschart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.chart.event.ChartInteractionEvent;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.listener.ChartTouchListener;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.sdk.AnchorLocator;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.VibrationHelper;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.resource.R;

import java.lang.ref.WeakReference;

public class UsCrossView extends View {
    private static final String TAG = "UsCrossView";
    /**
     * Set at once when the day-time label is tapped, while dayTimeShowing is set 500 ms later
     * through postDelayed; setDayTimeDialogShowing sets both together.
     */
    private boolean dayTimeDialogShowing;
    /**
     * Supplies the cross point, the text labels and getYOffset, which the code uses as the width
     * of the right-side label area; setCrossData and setDayTimeCrossPoint both replace it.
     */
    private TouchTrackingData crossData;
    /**
     * Right end of the horizontal line and x origin of the top label; onDraw draws the live cross
     * only while both crossStartX and crossStartY are above 0.
     */
    private float crossStartX;
    private float crossStartY;
    private boolean showBidButton;
    private boolean showAlertButton;
    private int crossIndex;
    private TradeMultiListener tradeMultiListener;
    private AlertChangeListener alertListener;
    private boolean showDayTimeButton;
    private String lastDayTimeText;
    private Point dayTimeCrossPoint;
    /**
     * Set to true in onDraw before the live cross is drawn, so drawCrossLine in the same pass
     * skips its solid line and the two vertical lines are not drawn together.
     */
    private boolean lineHidden;
    private Path arrowPath = new Path();
    private boolean dayTimeShowing;
    private Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Cleared by hideTopLabel; no member in this class sets it back to true.
     */
    private boolean drawTopLabel = true;

    /**
     * Called as the last step of resetCross, after the listeners and cross points have been
     * cleared.
     */
    public interface CrossClearListener {
        void onClear();
    }

    /**
     * The other two constructors chain here, so every instance builds its paints and gesture
     * detector through initPaints.
     */
    public UsCrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public UsCrossView(Context context) {
        this(context, null);
    }

    public UsCrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setShowDayTimeBtn(boolean show) {
        this.showDayTimeButton = show;
    }

    /**
     * Hiding clears lastDayTimeText so the next notifyTradeMultiChange reports even an unchanged
     * label, and clears dayTimeCrossPoint so onDraw stops drawing the day-time line.
     */
    public void setDayTimeDialogShowing(boolean show) {
        this.dayTimeShowing = show;
        this.dayTimeDialogShowing = show;
        if (!show) {
            this.lastDayTimeText = null;
            this.dayTimeCrossPoint = null;
            invalidate();
        }
    }

    public boolean isDayTimeShowing() {
        return this.dayTimeShowing;
    }

    public boolean isDayTimeDialogShowing() {
        return this.dayTimeDialogShowing;
    }

    /**
     * Runs after the field initializers further down, so timeoutHandler, the trackers, cornerGap
     * and dashEffect already exist when this is called.
     */
    private void initPaints() {
        gestureDetector = new GestureDetector(getContext(), new CrossGestureListener());
        ChartSettings instance = ChartSettings.getInstance();
        ChartStyle.ChartMetrics chartMetrics = instance.getChartMetrics();
        ChartStyle.ColorPalette colorPalette = instance.getColorPalette();
        ChartUtils.resolveColor(chartMetrics.bgColor);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(colorPalette.crossLineColor.value);
        linePaint.setStyle(Paint.Style.STROKE);
        // drawCrossLine restores this same 0.8dp width after drawing its thinner 0.5dp line.
        linePaint.setStrokeWidth(Utils.convertDpToPixel(0.8f));
        bottomBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomBgPaint.setColor(colorPalette.crossLineColor.value);
        bottomBgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(Utils.convertDpToPixel(11f));
        if (chartMetrics.typeface != null) {
            textPaint.setTypeface(chartMetrics.typeface);
        }
        // These rectangles start empty: setTopBounds and setBottomBounds fill in their vertical
        // extent, and drawBottomLabel fills in the horizontal extent during each draw.
        topLabelRect = new RectF(0, 0, 0, 0);
        dayTimeRect = new RectF(0, 0, 0, 0);
        dayTimeRectDown = new RectF(0, 0, 0, 0);
        alertIcon = getContext().getDrawable(R.drawable.ic_alert_create);
        labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBgPaint.setColor(colorPalette.crossLineColor.value);
        labelBgPaint.setStyle(Paint.Style.FILL);

        bidAskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bidAskPaint.setColor(colorPalette.bidAskColor.value);
        bidAskPaint.setStyle(Paint.Style.FILL);

        priceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        priceTextPaint.setColor(Color.WHITE);
        priceTextPaint.setStrokeWidth(2);
        priceTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        if (chartMetrics.typeface != null) {
            priceTextPaint.setTypeface(chartMetrics.typeface);
        }

        bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomTextPaint.setColor(Color.WHITE);
        bottomTextPaint.setStrokeWidth(2);
        bottomTextPaint.setTextSize(Utils.convertDpToPixel(10f));
        if (chartMetrics.typeface != null) {
            bottomTextPaint.setTypeface(chartMetrics.typeface);
        }

        leftLabelRect = new RectF(0, 0, 0, 0);
        rightLabelRect = new RectF(0, 0, 0, 0);
        leftBottomRect = new RectF(0, 0, 0, 0);
        rightBottomRect = new RectF(0, 0, 0, 0);
        connectorRect = new RectF(0, 0, 0, 0);
        gapRect = new RectF(0, 0, 0, 0);
    }

    public void setTradeMultiListener(TradeMultiListener listener) {
        this.tradeMultiListener = listener;
    }

    public void setAlertListener(AlertChangeListener listener) {
        this.alertListener = listener;
    }

    private CrossClearListener clearListener;

    private GestureDetector gestureDetector;
    private LongPressListener longPressListener;
    private ChartTouchListener chartTouchListener;
    private Paint linePaint;
    private Paint bottomBgPaint;
    private Paint textPaint;
    private float centerY;
    private Path linePath = new Path();
    private Rect textBounds = new Rect();
    private RectF topLabelRect;
    private RectF bottomLabelRect;
    private Drawable alertIcon;
    private RectF alertIconRect = new RectF();
    private RectF dayTimeRect;

    private Paint circlePaint;

    /**
     * 底部标签左侧边界（像素坐标）。
     */
    private int contentLeft = -1;
    /**
     * 底部标签右侧边界。
     */
    private int contentRight = -1;

    private Paint labelBgPaint;
    private Paint bidAskPaint;
    private Paint priceTextPaint;
    private Paint bottomTextPaint;

    private RectF leftLabelRect;
    private RectF rightLabelRect;
    private RectF leftBottomRect;
    private RectF rightBottomRect;
    private RectF connectorRect;
    private RectF gapRect;

    /**
     * Vertical centres of the left and right price labels; setLabelPositions supplies them
     * together with priceX.
     */
    private float leftPriceY;
    private float rightPriceY;
    /**
     * Stays NaN until setLabelPositions supplies the x where the price labels start.
     */
    private float priceX = Float.NaN;

    /**
     * Connector and gap rectangles reach this far into the neighbouring labels so they overlap the
     * labels' 4dp rounded corners.
     */
    private float cornerGap = Utils.convertDpToPixel(4f);
    /**
     * When above 0, drawLineToPoint breaks the vertical line below dayTimeRect.bottom for this
     * height plus 5dp.
     */
    private float bidAskHeight = 0f;
    private boolean pendingUpdate;

    // 防止竖线画出顶部
    private float topStartY = 0;
    /**
     * Cached in onLayout and used as the bottom end of the vertical lines; it is 0 until the first
     * layout.
     */
    private int viewHeight = 0;
    private int viewWidth = 0;

    /**
     * Gates drawing of the live cross in onDraw, all touch handling after the gesture detector,
     * and buy and sell taps.
     */
    private boolean crossActive = false;
    private boolean drawBottomLabel = false;
    private boolean drawBottomLabelDown = false;
    private RectF dayTimeRectDown;
    /**
     * Delay in milliseconds between ACTION_UP or ACTION_CANCEL and the automatic resetCross.
     */
    private long delayMillis = 5_000;
    /**
     * Inset applied to both ends of each line and to the right edge used to place the buttons.
     */
    private float boundsMinOffset = 0;
    /**
     * Filled only in drawDayTimeButtons, so they keep the positions from the last frame that drew
     * the buttons; buy and sell taps also require crossActive.
     */
    private RectF buyRect = new RectF();
    private RectF sellRect = new RectF();
    /**
     * Holds the view through a WeakReference, so a queued message does not keep the view
     * reachable; only messages carrying the same what code that onTouchEvent posts and resetCross
     * removes trigger a reset.
     */
    public static class TimeoutHandler extends Handler {
        private final WeakReference<UsCrossView> viewRef;
        TimeoutHandler(UsCrossView view) { this.viewRef = new WeakReference<>(view); }

        @Override
        public void handleMessage(Message msg) {
            UsCrossView view = viewRef.get();
            if (view == null) return;
            if (msg.what == 1_0001 /* timeout */) {
                 view.resetCross();
             }
        }
    }

    /**
     * onDown returns true so the detector keeps following the gesture and can report long presses
     * and single taps.
     */
    private class CrossGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            startLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // With no trade listener, every tap returns false, including taps on the alert icon
            // and the day-time label.
            if(tradeMultiListener==null) {
                return false;
            }

            float x = e.getX();
            float y = e.getY();

            // 判断是否在买入按钮范围内
            if (crossActive && buyRect.contains(x, y)) {
                tradeMultiListener.onBuyClick(crossData  != null ? crossData.getRightLabel() : null, getContext());
            }
            // 判断是否在卖出按钮范围内
            else if (crossActive && sellRect.contains(x, y)) {
                tradeMultiListener.onSellClick(crossData != null ? crossData.getRightLabel() :       null, getContext());
            }
            // 判断是否在闹钟图标范围内
            else if (alertIconRect.contains(x, y)) {
                if (alertListener != null && crossData != null) {
                    alertListener.onPriceChanged(crossData.getRightLabel());
                }
            }
            // 判断是否在dayTimeBtn方框范围内
            else if (showDayTimeButton && dayTimeRect.contains(x, y) && crossData != null
                    && !UsCrossView.this.dayTimeShowing) {
                // onDraw only starts drawing dayTimeCrossPoint once this runnable has set
                // dayTimeShowing; until then drawBottomLabel still adds the range suffix and
                // arrow.
                UsCrossView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UsCrossView.this.dayTimeShowing = true;
                        invalidate();
                    }
                }, 500);
                UsCrossView.this.dayTimeDialogShowing = true;
                // Hides the live cross on the next draw without going through resetCross, so
                // crossData is kept and the long-press and touch listeners are not told the press
                // ended.
                crossActive = false;
                lineHidden = false;
                tradeMultiListener.onDesignatedRangeClick(crossData.getTime(), crossData.getUpdateTime(),   crossData.getLabels(), getContext());
            }

            return true;
        }
    }

    /**
     * Returns false without calling super, so the framework's own dispatch neither consumes
     * touches nor reaches onTouchEvent through this path; input is fed in through
     * dispatchViewTouch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return false;
    }

    /**
     * Moves the event into this view's coordinates by the vertical difference between the two
     * trackers. If the target's tracker reports y 300 and this view's reports 200, deltaY is -100,
     * so y 50 becomes 150.
     */
    public boolean dispatchViewTouch(View target, MotionEvent event) {
        MotionEvent newEvent = MotionEvent.obtain(event);
        float crossY = event.getY();

        // The left tracker is pointed at the current target on every call, and both trackers are
        // refreshed before their locations are read.
        leftSideTracker.setView(target);
        leftSideTracker.refresh();
        rightSideTracker.refresh();
        int deltaY = rightSideTracker.getLocation()[1] - leftSideTracker.getLocation()[1];

        crossY -= deltaY;
        newEvent.setLocation(event.getX(), crossY);

        return onTouchEvent(newEvent);

    }

    /**
     * True when the current gesture began on a button or label; it stops MOVE events from dragging
     * the horizontal line.
     */
    private boolean touchInLabel = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector sees every event first, even while the cross is inactive, which is how a
        // long press can turn the cross on.
        gestureDetector.onTouchEvent(event);


        if (!crossActive) {
            touchInLabel = false;
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        // When the cross is already active, a DOWN outside every button and label resets it at
        // once, and the DOWN is always reported as unhandled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (!buyRect.contains(x, y) && !sellRect.contains(x, y) && !alertIconRect.contains(x, y) && !(showDayTimeButton && dayTimeRect.contains(x, y))) {
                // Lets the parent intercept again so it can take over scrolling after the
                // dismissing tap.
                getParent().requestDisallowInterceptTouchEvent(false);
                resetCross();
            }

            if(buyRect.contains(x, y) || sellRect.contains(x, y) || alertIconRect.contains(x, y) || showDayTimeButton && dayTimeRect.contains(x, y)) {
                touchInLabel = true;
            }else{
                touchInLabel = false;
            }

            return false;
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                touchInLabel = false;

                return false;
            case MotionEvent.ACTION_MOVE: {
                if (longPressListener != null && !touchInLabel) {
                    // The y of the listener's returned point becomes centerY as it is; without a
                    // listener point, the raw y plus the vertical scroll offset is used instead.
                    final MPPointD h = longPressListener.onLongPressMove(event);
                    if (h != null) {
                        centerY = (float) h.y;
                    } else {
                        centerY = event.getY() + getScrollY();
                    }
                    invalidate();
                }
                if (chartTouchListener != null) {
                    chartTouchListener.onTouch(true);
                }
                // Keeps the parent from stealing the drag while the cross is being moved.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Each UP or CANCEL queues another timeout message; resetCross removes all of them
                // by their what code, so only the first one to fire has an effect.
                Message message = new Message();
                message.what = 1_0001;
                message.obj = event;
                timeoutHandler.sendMessageDelayed(message, delayMillis);
                touchInLabel = false;
                return true; //handle ACTION_UP so that Highlight values can be removed
            }
        }

        return true;
    }

    /**
     * Sends a CANCEL copy only to the gesture detector, so a pending long press or tap is dropped
     * while crossActive and touchInLabel stay as they are.
     */
    public void cancelTouch(MotionEvent event) {
        MotionEvent canceledEvent = MotionEvent.obtain(event);
        canceledEvent.setAction(MotionEvent.ACTION_CANCEL);
        gestureDetector.onTouchEvent(canceledEvent);
    }


    private void invalidateCross() {
        invalidate();
    }

    /**
     * Does nothing when a ChartInteractionEvent in edit mode is found for this view. Otherwise it
     * activates the cross and claims the touch stream from the parent. centerY starts at the
     * listener's highlight b if there is one, else at the raw y. Unlike MOVE, no scroll offset is
     * added here.
     */
    public void startLongPress(MotionEvent event) {
        ChartInteractionEvent interaction = EventDispatcher.findEvent(this, ChartInteractionEvent.class);
        if (interaction != null && interaction.isEdit) return;

        VibrationHelper.vibrate(getContext());
        crossActive = true;
        if (chartTouchListener != null) {
            chartTouchListener.onTouch(true);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        if (longPressListener != null) {
            // The returned point's y is used as a drawing y in this view, with no conversion.
            final MPPointD highlight = longPressListener.onLongPressStart(event);
            if (highlight != null) {
                centerY = (float) highlight.y;
                invalidate();
            } else {
                centerY = event.getY();
                invalidate();
            }
        } else {
            centerY = event.getY();
            invalidate();
        }
    }

    public TouchTrackingData getData(){
        return crossData;
    }

    /**
     * Clears dayTimeCrossPoint, so any day-time line disappears until setDayTimeCrossPoint is
     * called again. crossStartX and crossStartY must both be above 0 for onDraw to draw the live
     * cross.
     */
    public void setCrossData(TouchTrackingData crossData, float crossStartX, float crossStartY, boolean isShowBidButton, int crossIndex, boolean isShowAlertButton) {
        this.crossData = crossData;
        this.dayTimeCrossPoint = null;
        this.crossStartX = crossStartX;
        this.crossStartY = crossStartY;
        this.showBidButton = isShowBidButton;
        this.showAlertButton = isShowAlertButton;
        this.crossIndex = crossIndex;
        invalidate();
    }

    /**
     * Also replaces crossData; a null argument clears crossData but leaves the previous
     * dayTimeCrossPoint in place.
     */
    public void setDayTimeCrossPoint(TouchTrackingData data) {
        this.crossData = data;
        if (data != null) {
            this.dayTimeCrossPoint = data.getCrossPoint();
        }
        invalidate();
    }

    public boolean isCrossActive(){
        return crossActive;
    }

    /**
     * Sets only vertical extents; their left and right are written while drawing. If 2dp is 4 px,
     * the arguments (100, 130) give top 104 and bottom 130 for all four rectangles.
     */
    public void setTopBounds(float dayTimeBtnTop, float dayTimeBtnBottom) {
        float gap = Utils.convertDpToPixel(2f);
        dayTimeRect.top = dayTimeBtnTop + gap;
        dayTimeRect.bottom = dayTimeBtnBottom;
        leftBottomRect.top = dayTimeBtnTop + gap;
        leftBottomRect.bottom = dayTimeBtnBottom;
        rightBottomRect.top = dayTimeBtnTop + gap;
        rightBottomRect.bottom = dayTimeBtnBottom;
        gapRect.top = dayTimeBtnTop + gap;
        gapRect.bottom = dayTimeBtnBottom;
    }


    public void setBidAskHeight(float height) {
        bidAskHeight=height;
    }

    /**
     * Affects only the second, lower copy of the bottom label, which is drawn when
     * drawBottomLabelDown is set.
     */
    public void setBottomBounds(float dayTimeBtnTop, float dayTimeBtnBottom) {
        float gap = Utils.convertDpToPixel(2f);
        dayTimeRectDown.top = dayTimeBtnTop + gap;
        dayTimeRectDown.bottom = dayTimeBtnBottom;
    }

    public void setOnLongPressListener(LongPressListener lengPressListener) {
        longPressListener = lengPressListener;
    }

    public void setChartTouchListener(ChartTouchListener chartTouchListener) {
        this.chartTouchListener = chartTouchListener;
    }

    public void setDrawBottomLabel(boolean drawBottomLabel) {
        this.drawBottomLabel = drawBottomLabel;
    }

    public void setDrawBottomLabelDown(boolean drawBottomLabelDown) {
        this.drawBottomLabelDown = drawBottomLabelDown;
    }

    /**
     * Truncates to int. -1 is the value the drawing code treats as unset, falling back to 0 for
     * the left bound and getWidth() for the right.
     */
    public void setContentLeft(float left) {
        contentLeft = (int) left;
    }

    public void setContentRight(float right) {
        contentRight = (int) right;
    }

    /**
     * Removing the queued timeout messages stops an earlier ACTION_UP from resetting the cross
     * again later. The listeners are told the press ended before clearListener is notified.
     */
    public void resetCross(){
        crossActive = false;
        pendingUpdate = false;
        leftCrossData = null;
        rightCrossData = null;
        timeoutHandler.removeMessages(1_0001);
        if (longPressListener != null) {
            longPressListener.onLongPressEnd(null);
        }
        if (chartTouchListener != null) {
            chartTouchListener.onTouch(false);
        }
        invalidateCross();
        clearCrossPoints();
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * Measures with textPaint's current size, which drawTopLabel and drawBottomLabel switch
     * between 11dp and 10dp, so the result depends on which one ran last.
     */
    public float getTextHeight() {
        textPaint.getTextBounds("a", 0, 1, textBounds);
        return textBounds.height();
    }

    /**
     * linePaint is shared by the live vertical line, the horizontal line and the day-time line.
     */
    public void setLinePaintPatchEffect(PathEffect pathEffect) {
        linePaint.setPathEffect(pathEffect );
    }

    public void setBoundsMinOffset(float boundsMinOffset) {
        this.boundsMinOffset = boundsMinOffset;
    }

    public void setCLearListener(CrossClearListener clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * Created while the view is being constructed, so it is bound to the looper of the thread that
     * builds the view.
     */
    private final TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    /**
     * Dashes 3dp long with 3dp gaps.
     */
    private DashPathEffect dashEffect = new DashPathEffect(new float[]{Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f)}, 0);

    /**
     * Starts without a view; dispatchViewTouch points it at each touch's source view.
     * rightSideTracker always follows this view.
     */
    protected final AnchorLocator leftSideTracker = new AnchorLocator(null);
    protected final AnchorLocator rightSideTracker = new AnchorLocator(this);

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    public void hideTopLabel() {
        this.drawTopLabel = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (crossActive && crossData != null && crossData.getCrossPoint() != null && crossStartX > 0 && crossStartY > 0) {
            lineHidden = true;
            Point point = crossData.getCrossPoint();
            drawCrossLines(canvas, point);
            drawTopLabel(canvas);
            drawBottomLabel(canvas, point);
            // getRight() is this view's right edge in its parent's coordinates. The alert button's
            // x starts one cdd48 step and the label width left of it; for example, with an edge of
            // 1080, an offset of 0, a dimension of 96 px and a yOffset of 150, this gives 834.
            float rightX = getRight() - boundsMinOffset - getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd48);
            float labelW = crossData != null ? crossData.getYOffset() : 0f;
            rightX -= labelW;
            if (showBidButton && crossData != null && crossData.isShowSub()) {
                // When the trade buttons are drawn, the alert button instead goes one more cdd48
                // step to the left of the buy circle.
                rightX = drawDayTimeButtons(canvas);
            }
            if (showAlertButton && crossData != null && crossData.isShowSub()) {
                drawAlertButton(canvas, rightX);
            }
        } else {
            lineHidden = false;
        }
        // Drawn regardless of crossActive, after the live cross, so it paints over it.
        if (dayTimeShowing && dayTimeCrossPoint != null) {
            drawCrossLine(canvas, dayTimeCrossPoint);
            drawBottomLabel(canvas, dayTimeCrossPoint);
        }
        // The two-sided labels are drawn last and so sit on top of everything else.
        if (leftCrossData != null || rightCrossData != null) {
            drawLabels(canvas);
        }
    }


    /**
     * Draws a solid line only when the live cross is hidden. Afterwards it leaves linePaint
     * dashed, back at its starting 0.8 units wide and in the palette color. This overrides any
     * effect set through setLinePaintPatchEffect for every later line drawn with this paint.
     */
    private void drawCrossLine(Canvas canvas, Point point) {
        if (!dayTimeShowing) {
            return;
        }

        // Uses the same span as drawLineToPoint, from topStartY plus the offset down to viewHeight
        // minus the offset, but without the gap left for the bid/ask area.
        linePath.reset();

        float startX = point.x;
        float startY = topStartY + boundsMinOffset;
        float endX = point.x;
        float endY = viewHeight - boundsMinOffset;


        linePath.moveTo(startX, startY);
        linePath.lineTo(endX, endY);

        linePaint.setPathEffect(null);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        if (!lineHidden) {
            canvas.drawPath(linePath, linePaint);
        }
        linePaint.setPathEffect(dashEffect);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(0.8f));
        linePaint.setColor( ChartSettings.getInstance().getColorPalette().crossLineColor.value);
    }


    /**
     * Calls back only when the X label is non-empty and differs from the last value seen.
     * lastDayTimeText is updated even when nothing is reported, so the sequence "A", "A" fires
     * once, while "A", "", "A" fires twice.
     */
    public void notifyTradeMultiChange() {
        if (crossData == null) {
            return;
        }
        if (!this.dayTimeShowing) {
            return;
        }
        String info = crossData.getXLabel();
        if (tradeMultiListener != null && !TextUtils.isEmpty(info) && !info.equals(this.lastDayTimeText)) {
            tradeMultiListener.onDesignatedRangeClick(crossData.getTime(), crossData.getUpdateTime(),   crossData.getLabels(), getContext());
        }
        this.lastDayTimeText = info;
    }

    /**
     * If a side already has data and forceUpdate is false, only the new cross point's x is copied
     * into the held point, and that side's labels and y stay as they were. A null argument clears
     * that side.
     */
    public void setCrossPoints(TouchTrackingData leftData, TouchTrackingData rightData, boolean forceUpdate) {
        if (leftData != null) {
            if (forceUpdate || leftCrossData == null) {
                leftCrossData = leftData;
            } else if (leftCrossData.getCrossPoint() != null && leftData.getCrossPoint() != null) {
                leftCrossData.getCrossPoint().x = leftData.getCrossPoint().x;
            }
            pendingUpdate = true;
        } else {
            leftCrossData = null;
        }
        if (rightData != null) {
            if (forceUpdate || rightCrossData == null) {
                rightCrossData = rightData;
            } else if (rightCrossData.getCrossPoint() != null && rightData.getCrossPoint() != null) {
                rightCrossData.getCrossPoint().x = rightData.getCrossPoint().x;
            }
            pendingUpdate = true;
        } else {
            rightCrossData = null;
        }
    }

    public void clearCrossPoints() {
        leftCrossData = null;
        rightCrossData = null;

    }

    /**
     * Also overwrites crossStartY, which must stay above 0 for onDraw to draw the live cross.
     */
    public void setLabelPositions(float priceX, float leftPrice, float rightPrice, float bottomY) {
        this.priceX = priceX;
        this.leftPriceY = leftPrice;
        this.rightPriceY = rightPrice;
        this.crossStartY = bottomY;
        invalidate();
    }

    /**
     * The price labels are drawn first because their rectangles, filled in by drawPriceLabel, are
     * what the connector is measured from. A side with empty price text returns early and keeps
     * its previous rectangle.
     */
    public void drawLabels(Canvas canvas) {

        drawPriceLabel(canvas, leftCrossData, leftPriceY, leftLabelRect);
        drawPriceLabel(canvas, rightCrossData, rightPriceY, rightLabelRect);

        if (leftCrossData != null && !leftCrossData.isBottomLabelHidden()) {
            drawLabelBox(canvas, leftCrossData, leftBottomRect);
        }
        if (rightCrossData != null && !rightCrossData.isBottomLabelHidden()) {
            drawLabelBox(canvas, rightCrossData, rightBottomRect);
        }

        if (leftCrossData != null && rightCrossData != null) {


            // The connector fills the vertical gap between labels that do not overlap. With the
            // left label's top at 300, the right label's bottom at 250 and a cornerGap of 4, it
            // spans y 246 to 304, from the left label's left edge to the right label's right edge.
            if (leftLabelRect.top > rightLabelRect.bottom) {
                connectorRect.set(leftLabelRect.left, rightLabelRect.bottom - cornerGap, rightLabelRect.right, leftLabelRect.top + cornerGap);
                canvas.drawRect(connectorRect, bidAskPaint);
            } else if (leftLabelRect.bottom < rightLabelRect.top) {
                connectorRect.set(leftLabelRect.left, leftLabelRect.bottom - cornerGap, rightLabelRect.right, rightLabelRect.top + cornerGap);
                canvas.drawRect(connectorRect, bidAskPaint);
            }

            if (leftCrossData != null && !leftCrossData.isBottomLabelHidden() && !rightCrossData.isBottomLabelHidden()) {

                // The gap rectangle uses the vertical extent from setTopBounds and spans the
                // horizontal gap between the two bottom boxes, reaching cornerGap into each.
                if (leftBottomRect.right < rightBottomRect.left) {
                    gapRect.left = leftBottomRect.right - cornerGap;
                    gapRect.right = rightBottomRect.left + cornerGap;
                    canvas.drawRect(gapRect, bidAskPaint);
                } else if (leftBottomRect.left > rightBottomRect.right) {
                    gapRect.left = rightBottomRect.right - cornerGap;
                    gapRect.right = leftBottomRect.left + cornerGap;
                    canvas.drawRect(gapRect, bidAskPaint);
                }
            }
        }
    }

    /**
     * The centerY parameter shadows the field. The box runs from priceX + 3.5dp to priceX +
     * yOffset and is text height plus 3dp tall, centred on that y.
     */
    private void drawPriceLabel(Canvas canvas, TouchTrackingData data, float centerY, RectF targetRect) {
        if (data == null) return;

        String price = data.getLeftLabel();
        if (TextUtils.isEmpty(price)) return;
        
        int labelPadding = (int) Utils.convertDpToPixel(5f);
        float verticalPadding = Utils.convertDpToPixel(3f);
        
        float textHeight = priceTextPaint.descent() - priceTextPaint.ascent();
        float labelX = priceX + Utils.convertDpToPixel(3.5f);

        targetRect.set(labelX, centerY - (textHeight + verticalPadding) / 2f, priceX + data.getYOffset(), centerY + (textHeight + verticalPadding) / 2f);
        canvas.drawRoundRect(targetRect, Utils.convertDpToPixel(4f), Utils.convertDpToPixel(4f), labelBgPaint);

        
        // Places the baseline so the text's ascent-to-descent span is centred: with an ascent of
        // -11 and a descent of 3, the height is 14 and the baseline is at centerY + 4.
        canvas.drawText(price, labelX + labelPadding, centerY + textHeight / 2f - priceTextPaint.descent(), priceTextPaint);
    }

    /**
     * Centres the box on the cross x, clamps it to the left bound and then to the right bound, so
     * the right bound wins when the box fits neither. With x 10, a text width of 40 and padding 4,
     * the left becomes -14 and is clamped to 0, giving a right edge of 48. The vertical extent
     * comes from setTopBounds.
     */
    private void drawLabelBox(Canvas canvas, TouchTrackingData data, RectF boxRect) {
        if (data == null || data.getCrossPoint() == null) return;

        String info = data.getXLabel();
        if (TextUtils.isEmpty(info)) return;

        int padding = (int) Utils.convertDpToPixel(4f);
        float textWidth = bottomTextPaint.measureText(info);
        float boxLeft = data.getCrossPoint().x - padding - textWidth / 2f;

        boxLeft = Math.max(boxLeft, contentLeft == -1 ? 0 : contentLeft);

        float boxRight = boxLeft + textWidth + padding * 2f;
        float contentRight = this.contentRight == -1 ? getWidth() : this.contentRight;
        if (boxRight > contentRight) {
            boxLeft = contentRight - padding * 2f - textWidth;
            boxRight = contentRight;
        }

        boxRect.left = boxLeft;
        boxRect.right = boxRight;
        float baseline = ChartUtils.getTextBaseline(bottomTextPaint, boxRect);
        canvas.drawRoundRect(boxRect, Utils.convertDpToPixel(4f), Utils.convertDpToPixel(4f), labelBgPaint);
        canvas.drawText(info, boxLeft + padding, baseline, bottomTextPaint);
    }



    private TouchTrackingData leftCrossData;
    private TouchTrackingData rightCrossData;



    /**
     * Sell circle on the right, buy circle one cdd48 step to its left, both of radius cdd16 at
     * centerY. The baseline at centerY - (top + bottom) / 2 centres the text: with top -14 and
     * bottom 4 it is centerY + 5. Returns the x one further cdd48 step to the left, for the alert
     * button.
     */
    private float drawDayTimeButtons(Canvas canvas) {
        float labelWidth = getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd16);
        float rightButtonCenterX = getRight() - boundsMinOffset - getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd26);
        float labelW = crossData != null ? crossData.getYOffset() : 0f;
        rightButtonCenterX = rightButtonCenterX - labelW;
        circlePaint.setColor(ChartSettings.getInstance().getSellColor(crossData != null && crossData.isVisible()));
        canvas.drawCircle(rightButtonCenterX, centerY, labelWidth, circlePaint);
        float leftButtonCenterX = rightButtonCenterX - getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd48);
        circlePaint.setColor(ChartSettings.getInstance().getBuyColor(crossData != null && crossData.isVisible()));
        canvas.drawCircle(leftButtonCenterX, centerY, labelWidth, circlePaint);
        
        String sellText = ChartSettings.getInstance().getTradeTexts().sellText.value;
        String buyText = ChartSettings.getInstance().getTradeTexts().buyText.value;
        // These text settings stay on circlePaint, but every circle sets its own fill colour
        // first, so the fills are unaffected.
        circlePaint.setTextSize(getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd12));
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(Color.WHITE);
        Paint.FontMetricsInt fontMetrics = circlePaint.getFontMetricsInt();
        canvas.drawText(sellText, rightButtonCenterX, centerY - (fontMetrics.top * 1.0f) / 2 - (fontMetrics.bottom * 1.0f) / 2, circlePaint);
        canvas.drawText(buyText, leftButtonCenterX, centerY - (fontMetrics.top * 1.0f) / 2 - (fontMetrics.bottom * 1.0f) / 2, circlePaint);

        // The hit rectangles are the squares that bound the circles, so corner taps just outside a
        // circle still count.
        buyRect.set(leftButtonCenterX - labelWidth, centerY - labelWidth, leftButtonCenterX + labelWidth, centerY + labelWidth);
        sellRect.set(rightButtonCenterX - labelWidth, centerY - labelWidth, rightButtonCenterX + labelWidth, centerY + labelWidth);
        
        return leftButtonCenterX - getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd48);


    }


    /**
     * The circle is centred at alertLeftStart, with the cdd24 icon square centred in it; the hit
     * rectangle is the square that bounds the circle.
     */
    private void drawAlertButton(Canvas canvas, float alertLeftStart) {
        float labelWidth = getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd16);
        float centerX = alertLeftStart ;
        
        circlePaint.setColor(ChartSettings.getInstance().getColorPalette().crossLineColor.value);
        canvas.drawCircle(centerX, centerY, labelWidth, circlePaint);
        
        float iconSize = getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd24);
        
        circlePaint.setTextSize(getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd12));
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(Color.WHITE);
        
        alertIcon.setBounds((int) (centerX - iconSize / 2), (int) (centerY - iconSize / 2),
                (int) (centerX + iconSize / 2), (int) (centerY + iconSize / 2));
        alertIcon.draw(canvas);
        alertIconRect.set(centerX - labelWidth, centerY - labelWidth, centerX + labelWidth, centerY + labelWidth);
    }



    private void drawCrossLines(Canvas canvas, Point point) {
        // The horizontal line is drawn only while the top label is enabled; the vertical line
        // always is.
        if (drawTopLabel) {
            drawHorizontalLine(canvas);
        }

        drawLineToPoint(canvas, point);
    }

    private void drawTopLabel(Canvas canvas) {
        if (!drawTopLabel) return;
        String topLabel = crossData.getLeftLabel();
        if (TextUtils.isEmpty(topLabel)) return;

        // The size is reset on every call because drawBottomLabel leaves textPaint at 10dp.
        textPaint.setTextSize(Utils.convertDpToPixel(11f));

        if (bottomLabelRect != null) {
            float saveRight = bottomLabelRect.right;
            textPaint.getTextBounds(topLabel, 0, topLabel.length(), textBounds);
            int paddingH = (int) Utils.convertDpToPixel(4f);
            float halfTextH = textBounds.height() * 0.5f;
            float baseCenterY = centerY;
            bottomLabelRect.top = baseCenterY - halfTextH - paddingH;
            bottomLabelRect.bottom = baseCenterY + halfTextH + paddingH;
            float baseline = ChartUtils.getTextBaseline(textPaint, bottomLabelRect);

            canvas.drawRoundRect(bottomLabelRect, Utils.convertDpToPixel(4f), Utils.convertDpToPixel(4f), bottomBgPaint);
            canvas.drawText(topLabel, bottomLabelRect.centerX() - textBounds.width() * 0.5f, baseline, textPaint);
            bottomLabelRect.right = saveRight;
        } else {
            int txtPad = (int) Utils.convertDpToPixel(3f);
            float txtH = textPaint.descent() - textPaint.ascent();
            float startX = crossStartX + Utils.convertDpToPixel(3.0f);
            float rectH = txtH + Utils.convertDpToPixel(5f);
            float rectTop = centerY - rectH / 2f;
            float rectBot = centerY + rectH / 2f;
            // The box spans from crossStartX + 3dp to crossStartX + yOffset - 0.5dp and is text
            // height plus 5dp tall, centred on centerY.
            float rectR = crossStartX + crossData.getYOffset() - Utils.convertDpToPixel(0.5f);

            topLabelRect.set(startX, rectTop, rectR, rectBot);

            canvas.drawRoundRect(topLabelRect, Utils.convertDpToPixel(4f), Utils.convertDpToPixel(4f), bottomBgPaint);
            canvas.drawText(topLabel, startX + txtPad, centerY + txtH / 2f - textPaint.descent(), textPaint);
        }
    }

    public void setTopStartY(float topStartY) {
        this.topStartY = topStartY;
    }

    /**
     * Centres the label on point.x and clamps it into the content bounds. When the day-time button
     * is offered but not yet shown, a suffix is added and 4 paddings of extra width are left for
     * the arrow. With x 500, a text width of 100 and padding 8, the box runs 442–558, widening to
     * 590.
     */
    private void drawBottomLabel(Canvas canvas, Point point) {
        if (!drawBottomLabel || crossData == null) return;
        textPaint.setTextSize(Utils.convertDpToPixel(10f));
        String bottomLabel = crossData.getXLabel();
        if (TextUtils.isEmpty(bottomLabel)) return;

        if (showDayTimeButton && !dayTimeShowing) {
            bottomLabel += " " + getContext().getString(com.talvidor.financechats.R.string.Chart_Designated_Range_1006);
        }

        int txtPad = (int) Utils.convertDpToPixel(4f);
        float textW = textPaint.measureText(bottomLabel);
        float labelLeft = point.x - txtPad - textW / 2f;

        if (labelLeft < (this.contentLeft == -1 ? 0 : this.contentLeft)) {
            labelLeft = (this.contentLeft == -1 ? 0 : this.contentLeft);
        }

        int viewRight = this.contentRight == -1 ? getWidth() : this.contentRight;
        if (labelLeft + textW + txtPad * 2f > viewRight) {
            labelLeft = viewRight - (txtPad * 2f + textW);
        }

        float labelRight = labelLeft + textW + txtPad * 2f;

        if (showDayTimeButton && !dayTimeShowing) {
            labelRight += txtPad * 4;
        }

        // Writing dayTimeRect here keeps the tap hit-test in onSingleTapUp lined up with what was
        // last drawn.
        dayTimeRect.left = labelLeft;
        dayTimeRect.right = labelRight;
        dayTimeRectDown.left = labelLeft;
        dayTimeRectDown.right = labelRight;
        float baseline = ChartUtils.getTextBaseline(textPaint, dayTimeRect);
        float baselineDown = ChartUtils.getTextBaseline(textPaint, dayTimeRectDown);

        canvas.drawRoundRect(dayTimeRect, Utils.convertDpToPixel(4f), Utils.convertDpToPixel(4f), bottomBgPaint);
        float textStartX = labelLeft + txtPad;
        canvas.drawText(bottomLabel, textStartX, baseline, textPaint);

        if (showDayTimeButton && !dayTimeShowing) {
            drawArrow(canvas, dayTimeRect.right, dayTimeRect.top, dayTimeRect.bottom, txtPad * 2f);
        }
        if (drawBottomLabelDown) {
            canvas.drawRoundRect(dayTimeRectDown, Utils.convertDpToPixel(4f), Utils.convertDpToPixel(4f), bottomBgPaint);
            canvas.drawText(bottomLabel, textStartX, baselineDown, textPaint);
        }
    }

    /**
     * Draws a downward chevron in the right part of the box, between one third and two thirds of
     * its height. With right 590 and a size of 16, its x points are 574, 566 and 558, which fill
     * the extra width added in drawBottomLabel.
     */
    private void drawArrow(Canvas canvas, float right, float top, float bottom, float arrowSize) {

        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(2);

        arrowPath.reset();
        arrowPath.moveTo(right - arrowSize, top + (bottom - top) / 3.0f + 1);
        arrowPath.lineTo(right - arrowSize * 3 / 2, top + 2.0f * (bottom - top) / 3.0f - 1);
        arrowPath.lineTo(right - arrowSize * 2, top + (bottom - top) / 3.0f + 1);
        canvas.drawPath(arrowPath, arrowPaint);
    }

    private void drawLineToPoint(Canvas canvas, Point point) {
        linePath.reset();

        float startX = point.x;
        float startY = topStartY + boundsMinOffset;
        float endX = point.x;
        float endY = viewHeight - boundsMinOffset;


        linePath.moveTo(startX, startY);
        // Leaves a gap below the day-time label for the bid/ask area: with a bottom of 120, a
        // height of 40 and 5dp equal to 10 px, nothing is drawn between y 120 and 170.
        if (bidAskHeight > 0 && dayTimeRect != null) {
            linePath.lineTo(startX, dayTimeRect.bottom);
            linePath.moveTo(startX, dayTimeRect.bottom + bidAskHeight + Utils.convertDpToPixel(5f));
        }
        linePath.lineTo(endX, endY);

        canvas.drawPath(linePath, linePaint);
    }
    
    private void drawHorizontalLine(Canvas canvas) {
        linePath.reset();

        // Runs from the left inset to crossStartX at centerY, so it stops where the top label
        // begins.
        float startX = 0 + boundsMinOffset;
        float endX = crossStartX;

        float y = centerY;
        linePath.moveTo(startX, y);
        linePath.lineTo(endX, y);

        canvas.drawPath(linePath, linePaint);
    }
}
