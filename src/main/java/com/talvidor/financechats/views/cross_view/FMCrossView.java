/*
 * Draws a crosshair overlay for a chart and drives it from touch input. A long press reported by
 * the GestureDetector turns the cross on. onDraw then draws a vertical line at the data's cross
 * point and a horizontal line at touchY. It adds a value label, an x-axis label at the bottom and,
 * when enabled, two trade buttons and an alert icon, whose hit rectangles are refreshed on each
 * draw so taps can be matched to them. Moves update touchX and touchY through LongPressListener.
 * Lifting the finger posts message 10001 to MessageHandler, which after delayMillis dismisses this
 * view and a linked FMShareCrossView. A separate day-time state keeps a vertical line and bottom
 * label at dayTimeCrossPoint after the bottom label is tapped.
 */
package com.talvidor.financechats.views.cross_view;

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
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.chart.event.ChartInteractionEvent;
import com.talvidor.financechats.chart.share.mini.render.FMShareCrossView;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.listener.ChartTouchListener;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.listener.LongTouchCancelListener;
import com.talvidor.financechats.uschart.view.UsCrossView;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.VibrationHelper;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.resource.R;

import java.lang.ref.WeakReference;

/**
 * All drawing shares linePaint, textPaint and circlePaint. The draw methods change their path
 * effect, color, width and text size in place, and those changes carry into later draws, so the
 * order of calls in onDraw matters.
 */
public class FMCrossView extends View {

    private static final String TAG = "FMCrossView";
    
    public FMCrossView(Context context) {
        this(context, null);
    }

    public FMCrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FMCrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    
    // Data
    private TouchTrackingData data;
    /**
     * Set through setDrawBottomLabel. When false, drawBottomLabel returns at once, both for the
     * cross and for the day-time point.
     */
    private boolean showBottomLabel;
    private boolean positionRight;
    /**
     * Content bounds in pixels, truncated to int by their setters. -1 means unset: drawBottomLabel
     * then clamps to 0 and getWidth(), and drawHorizontalLine treats any contentRight of 0 or less
     * as unset.
     */
    private int contentLeft = -1;
    private int contentRight = -1;
    /**
     * Cached by onLayout; viewHeight fixes where the vertical lines end.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Delay in milliseconds between lifting the finger and the automatic dismissal posted to
     * messageHandler.
     */
    private long delayMillis = 5000L;
    
    // Touch and cross state
    private float touchX;
    /**
     * Cross position in this view's coordinates after the touchScrollY shift. The horizontal line,
     * the top label and the buttons are centered on touchY, while the vertical line uses the
     * data's cross point instead.
     */
    private float touchY ;
    private float topStartY = 0f;
    /**
     * Set by handleLongPress and cleared by dismissCross or by a tap on the day-time label. While
     * it is false, onTouchEvent does nothing but feed the gesture detector.
     */
    private boolean crossActive = false;
    /**
     * Recomputed at the start of each onDraw and read by drawDayTimeLine in the same pass, so the
     * day-time line is stroked solid only when no cross is shown.
     */
    private boolean hasCrossData;
    private boolean liteMode = false;
    /**
     * True while the current touch began on a button, the alert icon or the day-time label, which
     * keeps ACTION_MOVE from dragging the cross under the finger.
     */
    private boolean longPressActive = false;
    
    // Layout bounds
    private RectF topLabelRect;
    /**
     * Its top and bottom come only from setBottomLabelBounds, and its left and right from
     * drawBottomLabel. drawTopLabel reads its height to size its own padding.
     */
    private RectF bottomLabelRect;
    /**
     * Inset applied to the start of the horizontal line, to both ends of the vertical line and to
     * the trade button position.
     */
    private float boundsMinOffset = 0;
    private float bottomOffset = 0;
    
    // Rendering
    private Paint linePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Path linePath = new Path();
    private Rect textBounds = new Rect();
    private RectF labelRect;
    private GestureDetector gestureDetector;
    private float labelPadding = ChartUtils.dpToPx(12.0f);
    /**
     * In lite mode the vertical line stops this far above its normal end.
     */
    private float liteBottomInset = ChartUtils.dpToPx(32.0f);
    /**
     * The handler reaches this view only through a WeakReference, so a pending dismissal message
     * does not keep the view reachable.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    private LongPressListener longPressListener;
    private ChartTouchListener chartTouchListener;
    private LongTouchCancelListener longTouchCancelListener;
    private UsCrossView.CrossClearListener clearListener;
    /**
     * Hit rectangles in this view's coordinates. They are rewritten whenever the buttons and icon
     * are drawn and otherwise keep their last values; onTouchEvent and onSingleTapUp test touches
     * against them.
     */
    private RectF leftButtonRect = new RectF();
    private RectF rightButtonRect = new RectF();
    private RectF alertIconRect = new RectF();
    private boolean showTradeButtons;
    private boolean showAlertIcon;
    private Paint circlePaint;
    private Drawable alertIcon;
    private TradeMultiListener tradeMultiListener;
    private AlertChangeListener alertListener;
    /**
     * Added to every event's y before the gesture detector and the hit tests see it.
     */
    private int touchScrollY = 0;

    private boolean showDayTimeBtn;

    /**
     * Last x label seen by notifyDayTime; the listener fires only when the label differs from it.
     */
    private String lastDayTimeText;
    /**
     * dayTimeDialogOpen is set as soon as the day-time label is tapped, while this flag, which
     * drives drawing, follows 500 ms later. setDayTimeDialogShowing sets both together.
     */
    private boolean dayTimeDialogShowing;
    private boolean dayTimeDialogOpen;

    /**
     * Dash of 3dp on and 3dp off, used for the non-lite vertical line and restored after the
     * day-time line is drawn.
     */
    private DashPathEffect dashEffect = new DashPathEffect(new float[]{Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f)}, 0);
    private Path arrowPath = new Path();
    private Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setShareCrossView(FMShareCrossView mShareCrossView) {
        // The share view is also held weakly and gets the same dismissal as this view when message
        // 10001 arrives.
        messageHandler.setShareView(mShareCrossView);
    }

    public void setShowDayTimeBtn(boolean showDayTimeBtn) {
        this.showDayTimeBtn = showDayTimeBtn;
    }

    public void setDayTimeDialogShowing(boolean dayTimeDialogShowing) {
        this.dayTimeDialogShowing = dayTimeDialogShowing;
        this.dayTimeDialogOpen = dayTimeDialogShowing;
        // Closing clears the day-time point and the last label, so a later open makes
        // notifyDayTime fire even for the same label, and it redraws to remove the line.
        if(!dayTimeDialogShowing){
            this.lastDayTimeText =null;
            this.dayTimeCrossPoint = null;
            invalidate();
        }
    }

    public void setLiteMode(boolean liteMode) {
        this.liteMode = liteMode;
    }

    /**
     * Uses the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the view.
     */
    public static class MessageHandler extends Handler {
        private final WeakReference<FMCrossView> ownerView;
        private WeakReference<FMShareCrossView> shareViewRef;

        MessageHandler(FMCrossView view) {
            ownerView = new WeakReference<>(view);
        }

        public void setShareView(FMShareCrossView view) {
            shareViewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerView == null) {
                return;
            }
            FMCrossView view = ownerView.get();
            if (view == null) {
                return;
            }

            // Message 10001 is the delayed dismissal posted on ACTION_UP or ACTION_CANCEL. The
            // owner is dismissed before the share view is looked up, so a missing share view does
            // not stop it.
            if (msg.what == 10001) {
                view.dismissCross();
            }

            if (shareViewRef == null) {
                return;
            }
            FMShareCrossView mShareCrossView = shareViewRef.get();

            if (msg.what == 10001) {
                if (mShareCrossView == null) {
                    return;
                }
                mShareCrossView.dismissCross();
            }
        }
    }

    private void initPaints() {
        // The detector reports long presses and single taps to GestureListener. It is fed from
        // onTouchEvent and cancelTouch.
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        // Colors and typeface are read from the ChartSettings singleton once, here. fillPaint
        // keeps this color, while some draw paths reset linePaint's color.
        ChartSettings settings = ChartSettings.getInstance();
        ChartStyle.ChartMetrics chartMetrics = settings.getChartMetrics();
        ChartStyle.ColorPalette colorPalette = settings.getColorPalette();
        
        // Button circle paint
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        // Line paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(colorPalette.crossColor.value.intValue());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(0.8f));
        
        // Label background paint
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(colorPalette.crossColor.value.intValue());
        fillPaint.setStyle(Paint.Style.FILL);
        
        // Text paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(Utils.convertDpToPixel(11.0f));
        if (chartMetrics.typeface != null) {
            textPaint.setTypeface(chartMetrics.typeface);
        }
        
        // Label rectangles
        labelRect = new RectF(0, 0, 0, 0);
        bottomLabelRect = new RectF(0, 0, 0, 0);

        // The drawable is bounded and drawn only by drawAlertIcon.
        alertIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_alert_create);
    }
    
    public void setTradeMultiListener(TradeMultiListener listener) {
        this.tradeMultiListener = listener;
    }
    
    public void setAlertListener(AlertChangeListener listener) {
        this.alertListener = listener;
    }

    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cached height sets the bottom end of the vertical line in drawCrossLine and
        // drawDayTimeLine.
        viewHeight = getHeight();
        viewWidth = getWidth();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // No cross is drawn unless the cross is active and the data holds a cross point.
        // hasCrossData records the outcome for drawDayTimeLine below.
        if (!crossActive || data == null || data.getCrossPoint() == null) {
            hasCrossData = false;
        } else {
            hasCrossData = true;
            Point crossPoint = data.getCrossPoint();

            // Draw crosshair lines
            drawCrosshair(canvas, crossPoint);
            // Lite mode draws only the vertical line. Labels, buttons and icon are skipped, and
            // drawCrosshair also skips the horizontal line.
            if (!liteMode) {
                drawTopLabel(canvas);
                drawBottomLabel(canvas, crossPoint);
                // x position of the alert icon
                float localLeft = getRight() - Utils.convertDpToPixel(48.0f);
                // When the trade buttons are drawn, the icon moves to the x they return, one
                // button spacing left of the left button. Otherwise it stays 48dp inside the right
                // edge.
                if (showTradeButtons && data.isShowSub()) {
                    // draw the two trade buttons; the alert icon goes left of them
                    localLeft = drawTradeButtons(canvas);
                }
                if (showAlertIcon && data.isShowSub()) {
                    drawAlertIcon(canvas, localLeft);
                }
            }
        }
        // Drawn after the cross, whether or not the cross is active, and reuses drawBottomLabel.
        // With both present, the bottom label is drawn twice and bottomLabelRect ends at the
        // day-time position.
        if(dayTimeDialogShowing && dayTimeCrossPoint != null){
            drawDayTimeLine(canvas,dayTimeCrossPoint);
            drawBottomLabel(canvas,dayTimeCrossPoint);
        }
    }

    private void drawDayTimeLine(Canvas canvas,Point point) {
        if(!dayTimeDialogShowing) return;
        linePath.reset();
        float startX = point.x;
        float startY = topStartY + boundsMinOffset;
        float endX = point.x;
        float endY = viewHeight - boundsMinOffset- bottomOffset;
        linePath.moveTo(startX, startY);
        linePath.lineTo(endX, endY);
        linePaint.setPathEffect(null);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        // The line is stroked solid at 0.5dp only when no cross was drawn in this pass.
        if(!hasCrossData){
            canvas.drawPath(linePath, linePaint);
        }
        // Puts back the dashed 0.8dp style and the cross color, so the next cross line is neither
        // solid nor in the lite color.
        linePaint.setPathEffect(dashEffect);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(0.8f));
        linePaint.setColor(ChartSettings.getInstance().getColorPalette().crossColor.value.intValue());
    }

    public void notifyDayTime() {
        // Reports a new x label while the day-time state shows. An empty or unchanged label only
        // updates lastDayTimeText.
        if(data == null || !dayTimeDialogShowing ) return;
        String labelText = data.getXLabel();
        if(tradeMultiListener != null && !TextUtils.isEmpty(labelText) && !labelText.equals(lastDayTimeText)){
            tradeMultiListener.onDesignatedRangeClick(data.getTime(),data.getUpdateTime(), data.getLabels(),getContext());
        }
        lastDayTimeText = labelText;
    }

    private float drawTradeButtons(Canvas canvas) {
        // Both circles sit on touchY, with radius and spacing from dimension resources. The right
        // circle is centered cdd26 plus boundsMinOffset left of getRight() and the left circle
        // cdd48 further left. The returned x is another cdd48 left, where onDraw places the alert
        // icon.
        float radius = getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd16);
        float reservedLeft = getRight()-boundsMinOffset-getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd26);
        // right-most circle
        float cx2 = reservedLeft;
        circlePaint.setColor(ChartSettings.getInstance().getRightButtonColor(data.isVisible()));
        canvas.drawCircle(cx2, touchY, radius, circlePaint);
        // left circle
        float cx1 = cx2 - getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd48);
        circlePaint.setColor(ChartSettings.getInstance().getLeftButtonColor(data.isVisible()));
        canvas.drawCircle(cx1, touchY, radius, circlePaint);
        String text1 = ChartSettings.getInstance().getTradeTexts().rightText.value;
        String text2 = ChartSettings.getInstance().getTradeTexts().leftText.value;

        float textSize = getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd12);
        circlePaint.setTextSize(textSize);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(Color.WHITE);
        Paint.FontMetricsInt fontMetricsInt = circlePaint.getFontMetricsInt();
        // Centers text vertically: the baseline is touchY minus the mean of the font's top and
        // bottom. With top -30 and bottom 8 it is touchY + 11.
        canvas.drawText(text1,cx2,touchY-fontMetricsInt.top *1.0f/2-fontMetricsInt.bottom*1.0f/2,circlePaint);
        canvas.drawText(text2,cx1,touchY-fontMetricsInt.top *1.0f/2 -fontMetricsInt.bottom*1.0f/2,circlePaint);
        // also update clickable areas here
        leftButtonRect.set(cx1 - radius, touchY - radius, cx1 + radius, touchY + radius);
        rightButtonRect.set(cx2 - radius, touchY - radius, cx2 + radius, touchY + radius);
        return cx1-getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd48);
    }

    private void drawAlertIcon(Canvas canvas, float rightBound) {
        float radius = getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd16);
        // Fills a cross-colored circle at (rightBound, touchY) and draws the drawable in a cdd24
        // square centered on it. The circle's bounding square is recorded for taps.
        circlePaint.setColor(ChartSettings.getInstance().getColorPalette().crossColor.value.intValue());
        canvas.drawCircle(rightBound, touchY, radius, circlePaint);
        float alertSize = getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd24);
        float textSize = getContext().getResources().getDimensionPixelSize(com.talvidor.financechats.R.dimen.cdd12);
        circlePaint.setTextSize(textSize);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(Color.WHITE);
        alertIcon.setBounds((int) (rightBound - alertSize / 2), (int) (touchY - alertSize / 2), (int) (rightBound + alertSize / 2), (int) (touchY + alertSize / 2));
        alertIcon.draw(canvas);
        alertIconRect.set(rightBound - radius, touchY - radius, rightBound + radius, touchY + radius);
    }

    private void drawCrosshair(Canvas canvas, Point point) {
        // Only non-lite mode gets the horizontal line; the vertical line is always drawn.
        if(!liteMode){
            drawHorizontalLine(canvas);
        }
        drawCrossLine(canvas, point);
    }

    private void drawTopLabel(Canvas canvas) {
        // Draws the left label at touchY. With bounds from setTopLabelBounds, the label fills that
        // span and widens only if the text needs more. Without them it is anchored to contentRight
        // or 8dp from the left.
        String labelText = data.getLeftLabel();
        if (TextUtils.isEmpty(labelText)) return;

        float width = 0;
        textPaint.setTextSize(Utils.convertDpToPixel(10));
        if(topLabelRect != null){
            float rectWidth = topLabelRect.right;

            textPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
            float labelPadding = 12;
            // The padding makes this label as tall as the bottom label. With a bottom label 40 px
            // tall and text 14 px tall, padding is 13 and the label runs from touchY - 20 to
            // touchY + 20.
            if( bottomLabelRect != null  && bottomLabelRect.bottom -bottomLabelRect.top  != 0){
                labelPadding = Math.abs(bottomLabelRect.bottom -bottomLabelRect.top- textBounds.height())/2;
            }
            width = textBounds.width()+ 2*labelPadding;
            if(width > rectWidth - topLabelRect.left){
                // Widened only for this draw; the right edge is restored after drawing, so the
                // bounds from setTopLabelBounds stay unchanged.
                topLabelRect.right = topLabelRect.left + width;
            }

            float height = 0.5f *textBounds.height();
            // Overwrites the 0 and 1 placeholders from setTopLabelBounds on every draw.
            topLabelRect.top = touchY - height - labelPadding;
            topLabelRect.bottom = touchY + height + labelPadding;
            float y = ChartUtils.getTextBaseline(textPaint,topLabelRect);
            canvas.drawRoundRect(topLabelRect, Utils.convertDpToPixel(4.0f), Utils.convertDpToPixel(4.0f), fillPaint);
            // Centered horizontally in the rectangle, with the baseline from
            // ChartUtils.getTextBaseline.
            canvas.drawText(labelText, topLabelRect.centerX()-0.5f *textBounds.width(), y, textPaint);
            topLabelRect.right = rectWidth;
        }else{
            float rightDeFaultPadding = Utils.convertDpToPixel(8.0f);
            float v_padding =(float)10;

            textPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
            float labelPadding = v_padding;
            if( bottomLabelRect != null  && bottomLabelRect.bottom -bottomLabelRect.top  != 0){
                labelPadding = Math.abs(bottomLabelRect.bottom -bottomLabelRect.top- textBounds.height())/2;
            }
            float height = textBounds.height() / 2f;
            width = textBounds.width();
            float top = touchY - height  - labelPadding;
            float bottom = touchY + height  + labelPadding;

            float left;
            float right;
            // positionRight puts the label's right edge on contentRight; otherwise the label
            // starts 8dp from the left.
            if (positionRight) {
                right = (float) contentRight;
                left = (float) (contentRight - width - (labelPadding * 2.0f));
            } else {
                left = (float) rightDeFaultPadding;
                right = (float) ((labelPadding * 2.0f) + (width + rightDeFaultPadding));
            }
            labelRect.set(left, top, right, bottom);
            canvas.drawRoundRect(labelRect, Utils.convertDpToPixel(4.0f), Utils.convertDpToPixel(4.0f), fillPaint);
            // The baseline is top + text height + padding, the bottom of the text box measured by
            // getTextBounds.
            canvas.drawText(labelText, left+labelPadding, top + (height * 2.0f) + labelPadding, textPaint);
        }

    }

    public void setTopStartY(float topStartY){
        // Y where vertical lines start; non-lite lines add boundsMinOffset to it.
        this.topStartY = topStartY;
    }

    /**
     * Set by setDayTimeCrossPoint and cleared by setData and by closing the day-time state. It is
     * drawn only while dayTimeDialogShowing is true.
     */
    private Point dayTimeCrossPoint;
    /**
     * Centers the label on point.x with padding on each side, then clamps it into [contentLeft,
     * contentRight], where -1 means 0 or getWidth(). The right clamp runs last, so it wins when
     * the label is wider than the content. Example with padding 8, text width 60 and point.x 20: left
     * = 20 - (30 + 8) = -18, which is clamped to 0.
     */
    private void drawBottomLabel(Canvas canvas,Point point) {
        if (!showBottomLabel || data == null) return;
        
        textPaint.setTextSize(Utils.convertDpToPixel(10));
        String labelText = data.getXLabel();

        // With the day-time button enabled and its state not showing, the label gets an extra
        // localized string. Further down it also gets extra room and an arrow marking it as
        // tappable.
        if(showDayTimeBtn && !dayTimeDialogShowing){
            String extra = getContext().getString(com.talvidor.financechats.R.string.Chart_Designated_Range_1006);
            labelText = labelText + " " + extra;
        }

        if (TextUtils.isEmpty(labelText)) return;
        
        int padding = (int) Utils.convertDpToPixel(4.0f);
        float centerX = point.x;
        float measureText = textPaint.measureText(labelText);
        float left = centerX - (measureText / 2.0f + padding);
        float minLeft = (float) (contentLeft == -1 ? 0 : contentLeft);
        if (left < minLeft) {
            left = minLeft;
        }
        float width = (float) (contentRight == -1 ? getWidth() : contentRight);
        if (left + measureText + (padding * 2) > width) {
            left = width - (measureText + (padding * 2));
        }

        float right = left + measureText + padding * 2;
        // Adds 4*padding of room on the right for the arrow that drawArrow places inside this extra
        // width.
        if(showDayTimeBtn && !dayTimeDialogShowing){
            right = right + 4*padding;
        }

        bottomLabelRect.left = left;
        bottomLabelRect.right = right;
        // Vertical placement uses the top and bottom from setBottomLabelBounds; this method sets
        // only left and right.
        float y = ChartUtils.getTextBaseline(textPaint,bottomLabelRect);
        
        canvas.drawRoundRect(bottomLabelRect, Utils.convertDpToPixel(4.0f), Utils.convertDpToPixel(4.0f), fillPaint);
        canvas.drawText(labelText, left + padding, y, textPaint);

        if(showDayTimeBtn && !dayTimeDialogShowing){
            drawArrow(canvas,bottomLabelRect.right,bottomLabelRect.top,bottomLabelRect.bottom,padding * 2);
        }
    }

    /**
     * Draws a downward chevron from right-space to right-2*space, between one third and two thirds
     * of the label height. With space = 2*padding it lies within the 4*padding added to the label.
     */
    private void drawArrow(Canvas canvas,float right,float top,float bottom,float space) {
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(2);
        arrowPath.reset();
        float height = bottom - top;
        arrowPath.moveTo(right -space,top+height/3f+1);
        arrowPath.lineTo(right -space*3/2,top+height*2/3f-1);
        arrowPath.lineTo(right -space*2,top+height/3f+1);
        canvas.drawPath(arrowPath,arrowPaint);
    }

    private void drawCrossLine(Canvas canvas, Point point) {
        linePath.reset();
        float startX = point.x;
        // Lite mode starts at topStartY without boundsMinOffset and ends liteBottomInset higher.
        // Both modes otherwise end at viewHeight minus boundsMinOffset and bottomOffset.
        float startY = liteMode ? topStartY : topStartY + boundsMinOffset;
        float endX = point.x;
        float endY = viewHeight - boundsMinOffset- bottomOffset;
        linePath.moveTo(startX, startY);
        if (liteMode) {
            linePath.lineTo(endX, endY - liteBottomInset);
        } else {
            linePath.lineTo(endX, endY);
        }
        if (!liteMode) {
            // keep existing dashed path effect for non-lite mode
            linePaint.setPathEffect(dashEffect);
        } else {
            // Lite mode switches linePaint to a solid stroke in liteCrossColor. That color stays
            // on the paint for later draws until drawDayTimeLine resets it.
            linePaint.setPathEffect(null);
            // lite mode: use cross line color from ChartSettings
            linePaint.setColor(ChartSettings.getInstance().getColorPalette().liteCrossColor.value.intValue());
        }
        canvas.drawPath(linePath, linePaint);
    }
    
    private void drawHorizontalLine(Canvas canvas) {
        // Drawn with linePaint as it stands, so it inherits whatever path effect and color the
        // previous line left. It ends at contentRight when positive, else 6dp left of getRight().
        linePath.reset();
        float startX = 0 + boundsMinOffset;
        float startY = touchY;
        float endX = contentRight >0 ? contentRight : getRight() -Utils.convertDpToPixel(6);
        float endY = touchY;
        linePath.moveTo(startX, startY);
        linePath.lineTo(endX, endY);
        canvas.drawPath(linePath, linePaint);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Works on a copy with y shifted by touchScrollY, leaving the caller's event untouched.
        // The detector sees every event first, so a long press can activate the cross even while
        // crossActive is false.
        MotionEvent cpEvent = MotionEvent.obtain(event);
        cpEvent.setLocation(event.getX(),event.getY() + touchScrollY);
        gestureDetector.onTouchEvent(cpEvent);
        // Until the cross is active, events only reach the detector and are reported unconsumed.
        if (!crossActive) {
            longPressActive = false;
            return false;
        }
        boolean crossConsume = false;
        float localX = cpEvent.getX();
        float localY = cpEvent.getY();
        switch (cpEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A down outside every hit area dismisses the cross at once. A down on one keeps
                // the cross so the tap can be handled, and marks the touch so moves do not drag
                // the cross. DOWN always returns false.
                boolean inAnyButton = leftButtonRect.contains(localX, localY)
                        || rightButtonRect.contains(localX, localY)
                        || alertIconRect.contains(localX, localY)
                        || (showDayTimeBtn && bottomLabelRect.contains(localX, localY));
                if (!inAnyButton) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    dismissCross();
                }
                longPressActive = inAnyButton;
                return false;
            }
            case MotionEvent.ACTION_MOVE:{
                // Without a LongPressListener the position is not updated on moves. A point from
                // the listener, when given, replaces the raw finger position.
                if (longPressListener != null && !longPressActive) {
                    MPPointD point = longPressListener.onLongPressMove(cpEvent);
                    if (point != null) {
                        touchX = (float)point.x;
                        touchY = (float)point.y;
                    } else {
                        touchX = (float)cpEvent.getX();
                        touchY = (float)cpEvent.getY();
                    }
                    invalidate();
                }
                if (chartTouchListener != null) {
                    chartTouchListener.onTouch(true);
                }
                // Keeps the parent from intercepting while the cross is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                crossConsume = true;
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                Log.i(TAG, "onTouchEvent: ACTION_UP");
                // Dismissal is deferred by delayMillis, and only dismissCross removes this pending
                // message.
                Message message = new Message();
                message.what = 10001;
                message.obj = cpEvent;
                messageHandler.sendMessageDelayed(message, delayMillis);
                longPressActive = false;
                if (longTouchCancelListener != null) {
                    longTouchCancelListener.onLongTouchCancel();
                }
                if (chartTouchListener != null) {
                    chartTouchListener.onTouch(false);
                }
                crossConsume = true;
            }break;
            // Any other action is consumed without effect.
            default:
                crossConsume = true;
                break;
        }
        return crossConsume;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false without calling super, so framework dispatch never reaches onTouchEvent
        // through this view; events get there only when onTouchEvent is called directly.
        return false;
    }

    public void cancelTouch(MotionEvent event) {
        // Feeding a cancel to the detector drops any long press or tap it was tracking for the
        // current gesture.
        MotionEvent obtain = MotionEvent.obtain(event);
        obtain.setAction(MotionEvent.ACTION_CANCEL);
        gestureDetector.onTouchEvent(obtain);
    }
    private void resetTouch() {
        // Zeroing the position and redrawing is the last drawing step of dismissCross.
        this.touchY = 0f;
        this.touchX = 0f;
        invalidate();
    }


    /**
     * Does nothing and returns false while a found ChartInteractionEvent is in edit mode. The parent
     * is told not to intercept only when no point comes from the listener. Otherwise the
     * listener's point is used as given.
     */
    public boolean handleLongPress(MotionEvent motionEvent) {
        ChartInteractionEvent taskEvent = EventDispatcher.findEvent(this,ChartInteractionEvent.class);

        if(taskEvent != null && taskEvent.isEdit) return false;

        // The cross becomes active before any point is known; it shows only once data with a cross
        // point is set.
        VibrationHelper.vibrate(getContext());
        this.crossActive = true;

        if (chartTouchListener != null) {
            chartTouchListener.onTouch(true);
        }
        if (longPressListener != null) {
            MPPointD point = longPressListener.onLongPressStart(motionEvent);
            if (point != null) {
                this.touchX = (float)point.x;
                this.touchY = (float)point.y;
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
                this.touchX = (float)motionEvent.getX();
                this.touchY = (float)motionEvent.getY();
            }
        } else{
            getParent().requestDisallowInterceptTouchEvent(true);
            this.touchX = (float)motionEvent.getX();
            this.touchY = (float)motionEvent.getY();
        }
        invalidate();
        return true;
    }
    
    // Public API
    
    public TouchTrackingData getData() {
        return data;
    }
    
    public void setData(TouchTrackingData data, boolean showTradeButtons, boolean showAlertIcon) {
        // Replacing the data drops any day-time point. The two flags take effect only when the
        // data's isShowSub is also true.
        this.data = data;
        this.dayTimeCrossPoint = null;
        this.showTradeButtons = showTradeButtons;
        this.showAlertIcon = showAlertIcon;
        invalidate();
    }

    public void setDayTimeCrossPoint(TouchTrackingData data) {
        // Replaces the data even with null, but a null argument keeps the previous
        // dayTimeCrossPoint.
        this.data = data;
        if(data != null){
            this.dayTimeCrossPoint = data.getCrossPoint();
        }
        invalidate();
    }

    public void setTouchScrollY(int touchScrollY) {
        this.touchScrollY = touchScrollY;
    }

    public boolean isCrossActive() {
        return this.crossActive;
    }

    public boolean isDayTimeDialogShowing() {
        return this.dayTimeDialogShowing;
    }


    public boolean isDayTimeDialogOpen() {
        return dayTimeDialogOpen;
    }

    public void setBottomLabelBounds(float top, float top2) {
        // The label is inset 2dp from each bound. At density 2, bounds 100 and 140 give a label
        // from 104 to 136.
        bottomLabelRect.top = top + Utils.convertDpToPixel(2f);
        bottomLabelRect.bottom = top2 - Utils.convertDpToPixel(2f);
    }
    
    public void setOnLongPressListener(LongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setChartTouchListener(ChartTouchListener listener) {
        this.chartTouchListener = listener;
    }

    public void setLongTouchCancelListener(LongTouchCancelListener listener) {
        this.longTouchCancelListener = listener;
    }

    public void setDrawBottomLabel(boolean scrollable) {
        this.showBottomLabel = scrollable;
    }

    public void setContentLeft(float left) {
        // Truncated to int, so -1 keeps its unset meaning.
        this.contentLeft = (int) left;
    }

    public void setContentRight(float right) {
        this.contentRight = (int) right;
    }

    public void setPositionRight(boolean right) {
        this.positionRight = right;
    }
    
    public void dismissCross() {
        // Removing pending 10001 messages keeps a scheduled dismissal from repeating. Listeners
        // then hear onLongPressEnd with null and onTouch(false), and the clear listener is called
        // after the redraw is requested.
        this.crossActive = false;
        this.messageHandler.removeMessages(10001);
        if (longPressListener != null) {
            this.longPressListener.onLongPressEnd(null);
        }
        if (chartTouchListener != null) {
            chartTouchListener.onTouch(false);
        }
        resetTouch();
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    public void setTopLabelBounds(float left, float right) {
        if (this.topLabelRect == null) {
            // Top and bottom 0 and 1 are placeholders; drawTopLabel recomputes them around touchY
            // on every draw.
            this.topLabelRect = new RectF(left, 0, right, 1);
        } else {
            topLabelRect.set(left, 0, right, 1);
        }
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public float getTextHeight() {
        // Measures "a" at textPaint's current size. That is 11dp from initPaints until a label
        // draw sets it to 10dp.
        textPaint.getTextBounds("a", 0, 1, textBounds);
        return textBounds.height();
    }

    public void setLinePaintPatchEffect(PathEffect pathEffect) {
        // Holds only until the next cross or day-time line sets the effect again.
        this.linePaint.setPathEffect(pathEffect);
    }

    public void setBoundsMinOffset(float boundsMinOffset) {
        this.boundsMinOffset = boundsMinOffset;
    }

    public void setBottomOffset(float bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setCLearListener(UsCrossView.CrossClearListener clearListener) {
        this.clearListener = clearListener;
    }
    
    // Gesture detector
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // Routes the detector's long press to the same entry point that callers can use
            // directly.
            handleLongPress(e);
        }
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Without a TradeMultiListener every tap is left unhandled, including the alert icon
            // and the day-time label.
            if (tradeMultiListener == null) return false;
            float tapX = e.getX();
            float tapY = e.getY();
            
            boolean buttonHit = false;
            // Buy and sell both pass the right label and require an active cross. The alert test
            // does not, and its rectangle keeps the bounds of its last draw.
            if (crossActive && leftButtonRect.contains(tapX, tapY)) {
                String value = data!= null ?  data.getRightLabel() :null;
                tradeMultiListener.onBuyClick(value, getContext());
                buttonHit = true;
            } else if (crossActive && rightButtonRect.contains(tapX, tapY)) {
                String value = data!= null ?  data.getRightLabel() :null;
                tradeMultiListener.onSellClick(value, getContext());
                buttonHit = true;
            } else if (alertIconRect.contains(tapX, tapY)) {
                if (alertListener != null && data != null) {
                    alertListener.onPriceChanged(data.getRightLabel());
                }
                buttonHit = true;
            }else if (showDayTimeBtn && bottomLabelRect.contains(tapX, tapY)) {
                // The tap turns the cross off at once, marks the day-time state open and reports
                // the range. Drawing switches to the day-time state 500 ms later.
                if(data != null && !dayTimeDialogShowing){
                    FMCrossView that = FMCrossView.this;
                    // show the day-time state after a short delay
                    that.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FMCrossView.this.dayTimeDialogShowing = true;
                            FMCrossView.this.invalidate();
                        }
                    },500);
                    that.dayTimeDialogOpen = true;
                    that.crossActive = false;
                    hasCrossData = false;
                    tradeMultiListener.onDesignatedRangeClick(data.getTime(),data.getUpdateTime(), data.getLabels(),getContext());
                }
            }

            // A button or icon hit dismisses the cross 500 ms later. The day-time tap is not
            // counted, since it already turned the cross off.
            if (buttonHit) {
                FMCrossView that = FMCrossView.this;
                that.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FMCrossView.this.dismissCross();
                    }
                }, 500);
            } 
            return true;
        }
        

        @Override
        public boolean onDown(MotionEvent e) {
            // onTouchEvent and cancelTouch ignore the detector's return value, so this result does
            // not change what they return.
            return true;
        }
    }
}
