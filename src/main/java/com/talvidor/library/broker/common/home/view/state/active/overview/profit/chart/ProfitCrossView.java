/*
 * Draws a touch crosshair and an end-point dot over the profit chart, and turns raw touches into
 * long-press, move, release and tap callbacks. It takes no events through normal dispatch. The
 * parent calls onTouchEvent directly, and a GestureDetector decides when a long press starts,
 * after which moves and ups are reported to the listener. The parent supplies state through
 * setters: setColor for colours, setCrossData for the cross and selected item, setLastPointData
 * for the end dot, and offsets that bound the lines. While a cross is set, the end dot is not
 * drawn.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.profit.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.views.cross_view.DrawItem;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.resource.R;

public class ProfitCrossView extends View {
    /**
     * Float gap placed between the label and the amount text, and added to the text baseline.
     */
    private final float spacing = getResources().getDimension(R.dimen.dd02);
    private final int labelColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx001);
    private final Path linePath = new Path();
    private final Path horizontalPath = new Path();
    private final int smallSpacing = getResources().getDimensionPixelSize(R.dimen.dd02);
    private final int largeSpacing = getResources().getDimensionPixelSize(R.dimen.dd06);
    private final int mediumSpacing = getResources().getDimensionPixelSize(R.dimen.dd03);
    private final int crossLineColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.cg001);
    private final Rect textBounds = new Rect();
    private final Rect lastTextBounds = new Rect();
    private final RectF rect = new RectF();
    /**
     * Starts as "$" so textBounds has a height before any label is measured. drawCrossPoints
     * overwrites it with each cross label.
     */
    String labelText = "$";
    private GestureDetector gestureDetector;
    private DrawItem dataPoints;
    private AccountDailyProfit selectedItem;
    /**
     * How long the cross stays after the finger lifts: 5000 ms unless setDelayMillis changes it.
     */
    private long delayMillis = 5 * 1000;
    /**
     * Set by the detector's long press and cleared by endLongPress. While it is false,
     * onTouchEvent declines every event.
     */
    private boolean isLongPressing = false;
    private CrossTouchListener touchListener;
    /**
     * Transparent, lineColor and transparent, filled in by setColor; null until then.
     */
    private int[] gradientColors;
    private int lineColor;
    /**
     * Distance from the bottom at which the vertical line and its gradient end, taken from the
     * chart's bottom offset.
     */
    private float offsetBottom;
    private float offsetRight;// 离右边的距离
    // 十字星的画笔 圆点画笔 文字画笔
    private Paint linePaint, fillPaint, strokePaint, textPaint;
    private DashPathEffect dashEffect;

    private DrawItem lastPointData;
    private boolean drawLastPoint = true;
    String netLiquidationText;

    public ProfitCrossView(Context context) {
        this(context, null);
    }

    public ProfitCrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfitCrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        gestureDetector = new GestureDetector(getContext(), new CrossGestureListener());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Style.FILL);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Style.FILL);

        // 实例化画笔并开启抗锯齿
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 设置画笔样式为描边
        strokePaint.setStyle(Style.STROKE);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd12));
        this.textPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);

        float[] intervals = new float[]{6f, 6f}; //描述点线中每个点和线的长度，单位为像素
        float phase = 0.0f; //偏移量
        this.dashEffect = new DashPathEffect(intervals, phase);
    }

    public void setOnLongPressListener(CrossTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        if (!isLongPressing) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                endLongPress(event);
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;

            case MotionEvent.ACTION_UP:
                postDelayed(() -> finishTouch(event), delayMillis);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (touchListener != null) {
                    touchListener.onMove(event);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
        }

        return true;
    }

    private void finishTouch(MotionEvent event) {
        endLongPress(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataPoints != null) {
            drawCrossPoints(canvas);
        }

        if (lastPointData != null && dataPoints == null && drawLastPoint) {
            drawLastPointMarker(canvas);
        }
    }

    /**
     * For each point with a position, draws an optional ring and a dashed vertical and horizontal
     * line. A gradient makes the lines solid at the point and fades them toward both ends. The
     * label and amount text go in the row at the top.
     */
    private void drawCrossPoints(Canvas canvas) {
        if (dataPoints.points == null) {
            return;
        }

        for (DrawItem.CrossPoint point : dataPoints.points) {
            PointF position = point.position;
            if (position == null) {
                continue;
            }

            if (dataPoints.showDots) {
                float rawDotRadius = Utils.convertDpToPixel(2f);

                // reset also clears anti-alias and style, so both are set again after it.
                fillPaint.reset();
                strokePaint.reset();

                // 实例化画笔并开启抗锯齿
                fillPaint.setAntiAlias(true);
                strokePaint.setAntiAlias(true);

                // 设置画笔样式为填充
                fillPaint.setStyle(Style.FILL);

                // 设置画笔样式为描边
                strokePaint.setStyle(Style.STROKE);

                // 设置描边宽度
                strokePaint.setStrokeWidth(point.strokeWidth);

                // 设置画笔颜色为线条颜色
                fillPaint.setColor(lineColor);
                strokePaint.setColor(lineColor);

                // 使用定义好的画笔绘制出一个圆形
                int radius = (int) rawDotRadius;
                // The dot is drawn with the stroke paint, which gives a 2 dp ring in lineColor.
                canvas.drawCircle(position.x, position.y, radius, strokePaint);
            }

            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dataPoints.strokeWidth);
            linePaint.setPathEffect(dashEffect);
            // 绘制垂直线
            linePath.reset();
            // The vertical line starts at the height of the last measured text, below the label
            // row, and stops offsetBottom above the bottom edge.
            linePath.moveTo(position.x, textBounds.height());
            linePath.lineTo(position.x, getHeight() - offsetBottom);

            // 绘制水平线
            horizontalPath.reset();
            // offsetRight is trimmed from both ends of the horizontal line, not only the right
            // end.
            horizontalPath.moveTo(offsetRight, position.y);
            horizontalPath.lineTo(getWidth() - offsetRight, position.y);

            float factor = position.y;
            // The middle stop puts full colour at the point's height. Example: height 220,
            // offsetBottom 20 and y 50 give stops 0, 0.25 and 1.
            float[] stops = new float[]{0f, factor / (getHeight() - offsetBottom), 1f};
            LinearGradient gradient = new LinearGradient(position.x, 0, position.x, getHeight() - offsetBottom, gradientColors, stops, Shader.TileMode.CLAMP);

            linePaint.setShader(gradient);

            // 绘制线条
            canvas.drawPath(linePath, linePaint);
            canvas.drawPath(horizontalPath, linePaint);

            // 绘制文本
            float labelWidth;
            float totalTargetTextWidth;
            // The assignment stores the cross label in labelText, replacing its earlier value.
            if (!TextUtils.isEmpty(labelText = dataPoints.label)) {
                this.textPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);

                labelWidth = textBounds.width();
                totalTargetTextWidth = labelWidth + spacing;
            } else {
                labelWidth = 0;
                totalTargetTextWidth = 0;
            }

            netLiquidationText = null;
            int netLiquidationColor;
            float netLiquidationWidth;
            // The amount appears only for a selected item with a valid netLiquidation, and its
            // colour follows the sign of that value.
            if (selectedItem != null && NumberUtils.isValidNumber(selectedItem.netLiquidation)) {
                netLiquidationText = NumberUtils.formatAmount(selectedItem.netLiquidation, selectedItem.currencyId);
                netLiquidationColor = ColorUtils.getColorBySign(getContext(), ColorUtils.getChangeType(selectedItem.netLiquidation));
                // textBounds now holds the amount's bounds, so both texts below use the amount's
                // height for their baseline.
                this.textPaint.getTextBounds(netLiquidationText, 0, netLiquidationText.length(), textBounds);

                netLiquidationWidth = textBounds.width();
                totalTargetTextWidth += netLiquidationWidth;
            } else {
                netLiquidationWidth = 0;
                netLiquidationColor = 0;
            }

            if (totalTargetTextWidth > 0) {
                // 文本以十字线为中心，并限制在视图宽度内
                float offset = Math.min(Math.max(0f, position.x - totalTargetTextWidth / 2), getWidth() - totalTargetTextWidth - 4);
                if (labelWidth > 0) {
                    this.textPaint.setColor(this.labelColor);
                    canvas.drawText(labelText, offset, textBounds.height() + spacing, textPaint);
                    // The amount follows the label after one spacing gap.
                    offset = offset + labelWidth + spacing;
                }

                if (netLiquidationWidth > 0) {
                    this.textPaint.setColor(netLiquidationColor);
                    canvas.drawText(netLiquidationText, offset, textBounds.height() + spacing, textPaint);
                }
            }
        }
    }

    /**
     * Draws a 2 dp ring at each positioned point of the end marker, only when showDots is set.
     */
    private void drawLastPointMarker(Canvas canvas) {
        if (lastPointData.points == null || lastPointData.points.isEmpty()) return;

        for (DrawItem.CrossPoint point : lastPointData.points) {
            final PointF position = point.position;
            if (position == null) {
                continue;
            }

            fillPaint.reset();
            strokePaint.reset();

            // 实例化画笔并开启抗锯齿
            fillPaint.setAntiAlias(true);
            strokePaint.setAntiAlias(true);

            // 设置画笔样式为填充
            fillPaint.setStyle(Style.FILL);

            // 设置画笔样式为描边
            strokePaint.setStyle(Style.STROKE);

            // 设置描边宽度
            strokePaint.setStrokeWidth(point.strokeWidth);

            // 设置画笔颜色为线条颜色
            fillPaint.setColor(lineColor);
            strokePaint.setColor(lineColor);

            if (lastPointData.showDots) {
                // 使用定义好的画笔绘制出一个圆形
                canvas.drawCircle(position.x, position.y, (int) Utils.convertDpToPixel(2f), strokePaint);
            }
        }
    }

    /**
     * Clears the flag before the listener clears the cross, so later events go back to the chart.
     */
    private void endLongPress(MotionEvent event) {
        isLongPressing = false;
        if (touchListener != null) {
            touchListener.onRelease(event);
        }
    }

    public void setOffsetBottom(float offsetBottom) {
        this.offsetBottom = offsetBottom;
    }

    public void setOffsetRight(float offsetRight) {
        this.offsetRight = offsetRight;
    }

    /**
     * Returning false keeps this view out of normal touch dispatch. It sees events only through
     * the parent's direct onTouchEvent calls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    private class CrossGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(final MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            // Marks the long press, reports it, and stops ancestors from taking the gesture while
            // the finger moves.
            isLongPressing = true;
            if (touchListener != null) {
                touchListener.onLongPress(e);
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            if (touchListener != null) {
                touchListener.onSingleTap(ProfitCrossView.this);
            }
            return true;
        }
    }

    /**
     * Passing null removes the end dot. A redraw is requested here.
     */
    public void setLastPointData(DrawItem lastPoint) {
        this.lastPointData = lastPoint;
        invalidate();
    }

    /**
     * No redraw is requested; the flag takes effect on the next draw.
     */
    public void setDrawLastPoint(boolean drawLastPoint) {
        this.drawLastPoint = drawLastPoint;
    }

    public void clearCross() {
        this.dataPoints = null;
        this.selectedItem = null;
        invalidate();
    }

    public void setData(DrawItem data) {
        this.dataPoints = data;
        invalidate();
    }

    public void setCrossData(DrawItem data, AccountDailyProfit selectedItem) {
        this.dataPoints = data;
        this.selectedItem = selectedItem;
        invalidate();
    }

    /**
     * Builds the crosshair gradient, clear at both ends and solid lineColor in the middle.
     * drawCrossPoints shades its lines with it, so this has to run before a cross is drawn.
     */
    public void setColor(int color) {
        lineColor = color;
        this.fillPaint.setColor(lineColor);
        this.strokePaint.setColor(lineColor);

        // An alpha ratio of 0 gives lineColor fully transparent, used for both ends.
        int startColor = ThemeUtils.applyAlphaRatio(0.0f, lineColor);
        int centerColor = lineColor;
        int endColor = startColor;
        this.gradientColors = new int[]{startColor, centerColor, endColor};
    }
}
