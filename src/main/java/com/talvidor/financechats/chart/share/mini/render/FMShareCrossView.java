/*
 * Draws a temporary crosshair overlay for a small shared chart: a rounded price label with a
 * downward arrow, and up to three stacked trade cards. A long press, seen by an internal
 * GestureDetector, turns on touch tracking. Later moves go to a LongPressListener that may map
 * them to chart coordinates. Lifting the finger schedules dismissal through DismissHandler after
 * delayMillis, and taps inside the buy, sell or alert rectangles call the registered listeners.
 * Callers supply label positions, trade markers and bounds through setters, and dismissCross
 * returns everything to the inactive state.
 */
package com.talvidor.financechats.chart.share.mini.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.chart.event.ChartInteractionEvent;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.export.ChartExport.ChartItem;
import com.talvidor.financechats.listener.ChartTouchListener;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.util.VibrationHelper;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.resource.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FMShareCrossView extends View {
    private static final String TAG = "FMShareCrossView";
    /**
     * Store the event x,y .
     */
    private float touchX, touchY, crossX;
    /**
     * Null or empty text stops onDraw from drawing the label, and dismissCross sets it back to
     * null.
     */
    private String labelText;
    /**
     * Set by startCrossTouch and cleared by dismissCross; while false, onTouchEvent only feeds the
     * gesture detector and returns false.
     */
    private boolean touchActive = false;
    private ChartTouchListener chartTouchListener;
    private LongPressListener longPressListener;
    private Paint linePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint boxPaint;
    private Paint labelBgPaint;
    private Paint labelTextPaint;
    private RectF touchRectA;
    private RectF touchRectB;
    private RectF labelRect;
    private Path labelArrowPath = new Path();
    private Path tmpPath = new Path();
    private Rect textBounds = new Rect();
    private boolean drawBottomLabel = false;
    /**
     * -1 means unset, and drawCrossLabel then clamps the label to 0 and the view width instead.
     */
    private int contentLeft = -1;
    private int contentRight = -1;
    private float labelY;
    /**
     * Wait between ACTION_UP or ACTION_CANCEL and the automatic dismissCross carried by message
     * 10001.
     */
    private long delayMillis = 5000L;
    private int viewHeight = 0;
    private int viewWidth = 0;
    private TouchTrackingData crossData;
    private float boundsMinOffset = 0;
    private float bottomOffset = 0;
    private float topStartY = 0;
    private float maxX;
    private float maxY;
    private GestureDetector gestureDetector;
    private TradeMultiListener tradeMultiListener;
    private RectF buyButtonRect = new RectF();
    private RectF sellButtonRect = new RectF();
    private RectF alertButtonRect = new RectF();
    /**
     * Set by either trade marker setter and gates drawTradeMarkers in onDraw; the cards disappear
     * after dismissal because resetTouchState empties tradeMarkers.
     */
    private boolean crossActive;
    private AlertChangeListener alertListener;
    /**
     * Added to every incoming y so touch coordinates match content that has been scrolled by this
     * amount.
     */
    private int touchScrollY = 0;
    private Drawable alertIcon;
    private float topMargin = 0f;
    private boolean fromShare = true;

    /**
     * 交易标记位置
     */
    private List<ChartItem> tradeMarkers = new ArrayList<>();

    /**
     * 交易标记
     */
    private Paint tradePaint;

    /**
     * Marker 垂直/水平 padding
     */
    private float markerPadV = 12f;
    private float markerPadH = 12f;
    /**
     * 日期 Y 偏移量
     */
    private float dateOffsetY = 48f;
    /**
     * Marker 文本大小
     */
    private float priceTextSize = 12f;
    private float dateTextSize = 11f;
    /**
     * Marker X 偏移量（相对 markerX）
     */
    private float markerStartX = 0f;
    /**
     * Marker 圆角半径
     */
    private float markerCornerRadius = 12f;
    /**
     * 交易标记高度
     */
    private float markerRowHeight;

    /**
     * Remembers whether the last down landed on the buy, sell or alert rectangle, so the moves
     * that follow do not drag the crosshair.
     */
    private boolean touchInsideButtons = false;

    /**
     * 是否从分享
     */
    public void setIsFromShare(boolean fromShare) {
        this.fromShare = fromShare;
    }

    /**
     * Keeps the label centre 12dp above y but never above 24dp from the top; at density 2, y=100
     * gives 100-24=76, while y=50 gives 26, which is raised to 48.
     */
    public void showCrossLabel(float x, float y, String label) {
        this.crossX = x;
        float labelHalfHeight = Utils.convertDpToPixel(12f);
        float minY = Utils.convertDpToPixel(24f);
        this.labelY = Math.max(y - labelHalfHeight, minY);
        this.labelText = label;
        invalidate();
    }

    private void initPaints() {
        // Created first because onTouchEvent passes every event to it and expects it to be
        // non-null.
        gestureDetector = new GestureDetector(getContext(), new CrossGestureListener());

        final ChartStyle.ChartMetrics cm = ChartSettings.getInstance().getChartMetrics();
        final ChartStyle.ColorPalette cp = ChartSettings.getInstance().getColorPalette();

        // 初始化标签的画笔
        labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBgPaint.setColor(cp.crossColor.value);
        // Must follow setColor, because setColor also replaces the alpha with the colour's own.
        labelBgPaint.setAlpha(170); // 设置透明度
        labelBgPaint.setStyle(Paint.Style.FILL);

        // 初始化标签文字的画笔
        labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelTextPaint.setColor(Color.WHITE);
        labelTextPaint.setTypeface(Typeface.DEFAULT);
        labelRect = new RectF(0, 0, 0, 0);

        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(cp.crossColor.value);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(0.8f));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(cp.crossColor.value);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(2f);
        textPaint.setTextSize(Utils.convertDpToPixel(11f));

        if (cm.typeface != null) {
            textPaint.setTypeface(cm.typeface);
        }

        touchRectA = new RectF(0, 0, 0, 0);
        touchRectB = new RectF(0, 0, 0, 0);

        alertIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_alert_create);
    }

    public void setTradeMultiListener(TradeMultiListener tradeMultiListener) {
        this.tradeMultiListener = tradeMultiListener;
    }

    public void setAlertListener(AlertChangeListener alertListener) {
        this.alertListener = alertListener;
    }

    public FMShareCrossView(Context context) {
        this(context, null);
    }

    public FMShareCrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Holds the view weakly so a pending delayed message does not keep a detached view alive; a
     * cleared reference makes the message a no-op.
     */
    public static class DismissHandler extends Handler {
        private final WeakReference<FMShareCrossView> viewRef;

        DismissHandler(FMShareCrossView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            FMShareCrossView view = viewRef.get();
            if (view == null) return;
            // 10001 is the what-code sent on ACTION_UP or ACTION_CANCEL and removed again in
            // dismissCross.
            if (msg.what == 10001) {
                view.dismissCross();
            }
        }
    }

    /**
     * Built during field initialisation, so it binds to the looper of the thread constructing the
     * view.
     */
    private DismissHandler dismissHandler = new DismissHandler(this);

    public FMShareCrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Trade cards are drawn before the label so the label stays on top where they overlap.
        if (crossActive) {
            drawTradeMarkers(canvas);
        }
        // 绘制标签
        if (crossX >= 0 && labelY >= 0 && !TextUtils.isEmpty(labelText)) {
            drawCrossLabel(canvas);
        }
    }

    // 绘制十字标签
    private void drawCrossLabel(Canvas canvas) {
        labelTextPaint.setTextSize(Utils.convertDpToPixel(14f));
        final int padding = (int) Utils.convertDpToPixel(16f);

        // 计算文字尺寸
        float textWidth = labelTextPaint.measureText(labelText);
        // Centres the pill on crossX; with crossX=200, textWidth=80 and padding=32, left=128 and
        // right=272; if contentRight were 250, the right clamp moves left to 106.
        float left = crossX - (textWidth / 2 + padding);
        final float min = contentLeft == -1 ? 0 : contentLeft;
        if (left < min) {
            left = min;
        }
        int maxWidth = contentRight == -1 ? getWidth() : contentRight;
        // The right clamp runs after the left clamp, so when the pill is wider than the content
        // range its right edge wins and left can fall below min.
        if (left + textWidth + 2 * padding > maxWidth) {
            left = maxWidth - (textWidth + 2 * padding);
        }
        float right = left + textWidth + 2 * padding;

        // 设置矩形尺寸
        labelRect.left = left;
        labelRect.right = right;
        // The pill is 2×padding tall, centred vertically on labelY.
        labelRect.top = labelY - padding;
        labelRect.bottom = labelY + padding;

        // 计算文字垂直居中位置
        float baselineY = com.talvidor.financechats.util.ChartUtils.getCenterBaseline(labelTextPaint, labelRect);

        // 绘制标签背景
        canvas.drawRoundRect(labelRect, Utils.convertDpToPixel(12f), Utils.convertDpToPixel(12f), labelBgPaint);

        // 绘制标签文字
        canvas.drawText(labelText, left + padding, baselineY, labelTextPaint);

        // 绘制箭头
        int arrowSize = (int) Utils.convertDpToPixel(4f);
        labelArrowPath.reset();
        labelArrowPath.moveTo(this.crossX - arrowSize, labelRect.bottom); // 左边点
        // Integer math sets the tip depth: arrowSize 8 gives 12, while 5 gives 7.
        labelArrowPath.lineTo(this.crossX, labelRect.bottom + (arrowSize * 3 / 2)); // 中心点（用更尖的角度）
        labelArrowPath.lineTo(this.crossX + arrowSize, labelRect.bottom); // 右边点
        canvas.drawPath(labelArrowPath, labelBgPaint);
    }

    /**
     * 设置 Marker 布局/样式
     */
    public void setMarkerLayout(float padV, float padH, float dateOffsetY,
                                float cornerRadius, float rowHeight, float startX, float startY,
                                float markerWidth) {
        // Values are only read on the next drawTradeMarkers pass; nothing here invalidates the
        // view.
        this.markerPadV = padV;
        this.markerPadH = padH;
        this.dateOffsetY = dateOffsetY;
        this.markerCornerRadius = cornerRadius;
        this.markerRowHeight = rowHeight;
        this.markerStartX = startX;
        this.priceTextSize = startY;
        this.dateTextSize = markerWidth;
    }

    /**
     * 设置顶部边距
     */
    public void setTopMargin(float margin) {
        this.topMargin = margin;
    }

    /**
     * 绘制交易
     */
    private void drawTradeMarkers(Canvas canvas) {
        if (tradeMarkers.isEmpty()) return;
        // 绘制多个交易标记（最多3条），叠加向上排列，并根据左右空间自动切换方向，且防止越界
        int maxCount = Math.min(tradeMarkers.size(), 3);
        int baseIndex = maxCount - 1;
        // Every entry from 0 to baseIndex is cast in the loop, so each must be a
        // MiniBuySellMarker; the check only guards the anchor.
        if (!(tradeMarkers.get(baseIndex) instanceof MiniBuySellMarker)) return;
        tradePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tradePaint.setStyle(Paint.Style.FILL);
        MiniBuySellMarker baseMarker = (MiniBuySellMarker) tradeMarkers.get(baseIndex);
        float baseX = baseMarker.getX();
        float baseY = baseMarker.getY();
        // Top of the anchor card, so the card is centred vertically on the anchor point.
        float markerY = baseY - markerRowHeight / 2;
        // With three cards the stack is pushed down by topMargin, capped so the anchor card stays
        // above maxY; with rowHeight 40, padH 12 and maxY 300, markerY is at most 254.
        if (maxCount == 3) {
            float minY = markerY + topMargin;
            // 不能超过底部
            float maxY = this.maxY - markerRowHeight - markerPadH / 2;
            markerY = Math.min(minY, maxY);
        }
        float markerPad = markerPadH / 2;
        float baseYCenter = markerY + markerRowHeight / 2;
        for (int di = baseIndex; di >= 0; di--) {
            MiniBuySellMarker miniMarkerData = (MiniBuySellMarker) tradeMarkers.get(di);
            String filledInfo;
            if (fromShare) {
                filledInfo = miniMarkerData.getActionStr();
            } else {
                filledInfo = miniMarkerData.getActionStr() + " " + miniMarkerData.getFilledNum();
            }
            String infoText = filledInfo + "@" + miniMarkerData.getFilledPrice();
            String dateStr = miniMarkerData.getFilledDate();
            // 测量两行文本宽度，取较大者，保证不换行
            tradePaint.setTextSize(dateTextSize);
            float dateWidth = tradePaint.measureText(dateStr);
            tradePaint.setTextSize(priceTextSize);
            float priceWidth = tradePaint.measureText(infoText);
            float maxTextWidth = Math.max(dateWidth, priceWidth);

            int color;
            // The per-type series colour comes first, and the palette's trade marker colour is
            // used when no style exists for the tip type.
            ChartStyle.SeriesStyle tradeStyle = ChartSettings.getInstance().getSeriesStyle(miniMarkerData.getTipType());
            if (tradeStyle != null) {
                color = tradeStyle.color;
            } else {
                color = ChartSettings.getInstance().getColorPalette().tradeMarkerColor.value;
            }
            tradePaint.setColor(color);
            float markerH = markerRowHeight;
            // Cards open leftward when the anchor lies in the right half of maxX: with maxX=400,
            // baseX=250 gives 500>400, so the card ends markerStartX left of baseX.
            boolean placeLeft = (baseX * 2 > maxX);
            float left;
            float right;
            if (placeLeft) {
                left = baseX - maxTextWidth - markerStartX - markerPadH * 2;
                right = baseX - markerStartX;
            } else {
                left = baseX + markerStartX;
                right = baseX + maxTextWidth + markerPadH * 2 + markerStartX;
            }
            // Each earlier entry moves up one step of rowHeight plus padH/2; with rowHeight 40 and
            // padH 12, entry 0 of three sits 92px above the anchor.
            float top = markerY - (baseIndex - di) * (markerH + markerPad);
            // markerPadV makes each card taller than the step, so the stepping gap is padH/2 minus
            // padV and stacked cards touch or overlap when padV is at least that.
            float bottom = top + markerH + markerPadV;
            // 背景色
            tradePaint.setStyle(Paint.Style.FILL);
            tradePaint.setStrokeWidth(0);
            canvas.drawRoundRect(left, top, right, bottom, markerCornerRadius, markerCornerRadius, tradePaint);
            // 描边
            tradePaint.setStyle(Paint.Style.STROKE);
            tradePaint.setStrokeWidth(1f);
            // The border colour replaces the fill colour here; the next card's fill colour is set
            // again at the top of the loop.
            tradePaint.setColor(ChartSettings.getInstance().getColorPalette().borderColor.value);
            canvas.drawRoundRect(left, top, right, bottom, markerCornerRadius, markerCornerRadius, tradePaint);

            // 文本
            float textX = left + markerPadH;
            tradePaint.setStyle(Paint.Style.FILL);
            tradePaint.setStrokeWidth(0);
            tradePaint.setColor(Color.WHITE);
            tradePaint.setTextSize(priceTextSize);
            tradePaint.setFakeBoldText(true); // 加粗
            // The price baseline sits at the card's centre line, and the date line is drawn
            // dateOffsetY below it.
            float cardCenterY = baseYCenter - (baseIndex - di) * (markerH + markerPad);
            canvas.drawText(infoText, textX, cardCenterY, tradePaint);

            tradePaint.setFakeBoldText(false); // 取消加粗，恢复默认
            tradePaint.setTextSize(dateTextSize);
            canvas.drawText(dateStr, textX, cardCenterY + dateOffsetY, tradePaint);
        }
    }

    public void setTopStartY(float topStartY) {
        this.topStartY = topStartY;
    }

    /**
     * onDown returns true so the detector keeps getting the events it needs to report long presses
     * and taps.
     */
    private class CrossGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            startCrossTouch(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Without a trade listener, taps are ignored entirely, including on the alert
            // rectangle.
            if (tradeMultiListener == null) return false;
            float x = e.getX();
            float y = e.getY();
            if (crossData != null) {
                Log.i(TAG, "onTouchEvent: onSingleTapUp : " + crossData.getRightLabel());
            }
            boolean clickedButton = false;
            if (buyButtonRect.contains(x, y)) {
                // 买按钮点击，自己处理
                tradeMultiListener.onBuyClick(crossData != null ? crossData.getRightLabel() : null, getContext());
                clickedButton = true;
            } else if (sellButtonRect.contains(x, y)) {
                // 卖按钮点击，自己处理
                tradeMultiListener.onSellClick(crossData != null ? crossData.getRightLabel() : null, getContext());
                clickedButton = true;
            } else if (alertButtonRect.contains(x, y)) {
                if (alertListener != null) {
                    alertListener.onPriceChanged(crossData.getRightLabel());
                }
                clickedButton = true;
            }
            // 0.5s后取消十字
            if (clickedButton) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissCross();
                    }
                }, 500);
            }
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 还原真实坐标
        MotionEvent realEvent = MotionEvent.obtain(event);
        realEvent.setLocation(event.getX(), event.getY() + touchScrollY);
        gestureDetector.onTouchEvent(realEvent);
        if (!touchActive) {
            touchInsideButtons = false;
            return false;
        }

        float x = realEvent.getX();
        float y = realEvent.getY();
        int action = realEvent.getAction();

        // While active, a down outside all three rectangles closes the cross and lets the parent
        // intercept again; downs inside them keep it open for the tap.
        if (action == MotionEvent.ACTION_DOWN) {
            // 只在点击在按钮和alert区域之外才关闭
            if (!buyButtonRect.contains(x, y) &&
                    !sellButtonRect.contains(x, y) &&
                    !alertButtonRect.contains(x, y)) {
                getParent().requestDisallowInterceptTouchEvent(false);
                dismissCross();
            }
            touchInsideButtons = buyButtonRect.contains(x, y) ||
                    sellButtonRect.contains(x, y) ||
                    alertButtonRect.contains(x, y);
            return false;
        }

        switch (realEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInsideButtons = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Moves that started on a button are not tracked; otherwise a mapped point from
                // the listener wins, and raw coordinates are used when it returns null.
                if (longPressListener != null && !touchInsideButtons) {
                    MPPointD vPts = longPressListener.onLongPressMove(realEvent);
                    if (vPts != null) {
                        touchX = (float) vPts.x;
                        touchY = (float) vPts.y;
                    } else {
                        touchX = realEvent.getX();
                        touchY = realEvent.getY();
                    }
                    invalidate();
                }
                if (chartTouchListener != null) {
                    chartTouchListener.onTouch(true);
                }
                // 十字线移动时禁止父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.i(TAG, "onTouchEvent: ACTION_UP");
                // The event is attached only as payload; DismissHandler reads just the what-code.
                Message msg = new Message();
                msg.what = 10001;
                msg.obj = realEvent;
                dismissHandler.sendMessageDelayed(msg, delayMillis);
                touchInsideButtons = false;
                return true;
        }
        return true;
    }

    private void resetTouchState() {
        // Clearing tradeMarkers is what hides the trade cards, because crossActive stays true.
        touchX = touchY = 0;
        tradeMarkers.clear();
        invalidate();
    }

    public boolean startCrossTouch(MotionEvent e) {
        // In edit mode the long press is refused and no tracking starts.
        ChartInteractionEvent event = EventDispatcher.getEvent(this, ChartInteractionEvent.class);
        if (event != null && event.isEdit) {
            return false;
        }
        // 长按时,震动反馈
        VibrationHelper.vibrate(getContext());
        touchActive = true;
        if (chartTouchListener != null) {
            chartTouchListener.onTouch(true);
        }
        // When the listener maps the start point, the method returns before asking the parent to
        // stop intercepting; that request is made only on the raw-coordinate path.
        if (longPressListener != null) {
            MPPointD vPts = longPressListener.onLongPressStart(e);
            if (vPts != null) {
                touchX = (float) vPts.x;
                touchY = (float) vPts.y;
                invalidate();
                return true;
            }
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        touchX = e.getX();
        touchY = e.getY();
        invalidate();
        return true;
    }

    public TouchTrackingData getData() {
        return crossData;
    }

    public void setTouchScrollY(int touchScrollY) {
        this.touchScrollY = touchScrollY;
    }

    public void setOnLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setChartTouchListener(ChartTouchListener chartTouchListener) {
        this.chartTouchListener = chartTouchListener;
    }

    public void setDrawBottomLabel(boolean draw) {
        drawBottomLabel = draw;
    }

    public void setContentLeft(float contentLeft) {
        // Fractional pixels are dropped, so 120.7 becomes 120.
        this.contentLeft = (int) contentLeft;
    }

    public void setContentRight(float contentRight) {
        this.contentRight = (int) contentRight;
    }

    /**
     * 关闭十字线
     */
    public void dismissCross() {
        // Setting crossX to -1 and labelText to null both stop onDraw from drawing the label.
        touchActive = false;
        crossX = -1;
        labelText = null;
        // Cancels any automatic dismissal still pending from an earlier release.
        dismissHandler.removeMessages(10001);
        if (longPressListener != null) {
            longPressListener.onLongPressEnd(null);
        }
        if (chartTouchListener != null) {
            chartTouchListener.onTouch(false);
        }
        resetTouchState();
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public float getTextHeight() {
        // Measures a lowercase letter with the 11dp textPaint, so the result is x-height, without
        // ascenders or descenders.
        textPaint.getTextBounds("a", 0, 1, textBounds);
        return textBounds.height();
    }

    public void setLinePaintPatchEffect(PathEffect patchEffect) {
        linePaint.setPathEffect(patchEffect);
    }

    public void setBoundsMinOffset(float boundsMinOffset) {
        this.boundsMinOffset = boundsMinOffset;
    }

    /**
     * 底部留白数值
     */
    public void setBottomOffset(float bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports every dispatched touch as unhandled without calling super, so normal dispatch
        // never reaches onTouchEvent here.
        return false;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate until dismissCross clears the
     * list, and only the first three entries are drawn.
     */
    public void setTradeMarkers(List<ChartItem> markers, TouchTrackingData crossData, float maxX, float maxY) {
        crossActive = true;
        this.maxX = maxX;
        this.maxY = maxY;
        if (tradeMarkers == null) {
            tradeMarkers = new ArrayList<>();
        }
        tradeMarkers.addAll(markers);
        this.crossData = crossData;
        invalidate();
    }

    public void setTradeMarker(ChartItem marker, TouchTrackingData crossData, float maxX, float maxY) {
        // A null marker returns early, leaving crossActive, the bounds and existing markers
        // untouched.
        if (marker == null) {
            return;
        }
        crossActive = true;
        this.maxX = maxX;
        this.maxY = maxY;
        if (tradeMarkers == null) {
            tradeMarkers = new ArrayList<>();
        }
        // Replaces the whole list with this single marker, which then acts as the stack anchor.
        tradeMarkers.clear();
        tradeMarkers.add(marker);
        this.crossData = crossData;
        invalidate();
    }
}
