/*
 * Draws two overlays on a chart. The cross has ringed dots and a vertical dashed line that fades
 * to transparent at top and bottom; the markers show the latest points, each with a rounded label
 * box and arrow beside its dot. setData and clearCross drive the cross and setLastPointData drives
 * the markers; each invalidates, and onDraw paints the cross first so the markers land on top.
 * Events passed to onTouchEvent go through a gesture detector, moves reach the listener once a
 * long press starts, and a lift releases it after delayMillis unless a new touch ends it sooner.
 * Protected hooks let subclasses change text size, padding scales and the value background.
 */
package com.talvidor.financechats.views.cross_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

public class TradeCrossView extends View {

    protected static int arrowSize = 3;
    private Paint linePaint;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private long delayMillis = 5000;
    private GestureDetector gestureDetector;
    private boolean longPressed = false;
    private Runnable pendingRelease;
    private Path linePath;
    private LongPressListener longPressListener;
    private DrawItem crossData;
    private DrawItem lastPointData;
    private boolean isBarChart;
    /**
     * These sizes are static, so every instance shares them and each construction overwrites them
     * from the density in initPaints.
     */
    private static int cornerRadius = 3;
    private static int pointRadius = 5;
    private static int labelGap = 8;
    private static int lineWidth = 4;
    private static int paddingY = 3;
    private static int paddingX = 1;
    private RectF labelRect;
    private static int baseOffset = 0;
    private Path labelPath;
    private Rect textBounds = new Rect();
    /**
     * Lets callers hide the last-point markers without dropping their data; true by default.
     */
    private boolean drawLastPoint = true;
    /**
     * Pixels kept clear at the bottom of the view; 0 lets the vertical line reach the full height.
     */
    private float offsetBottom;

    public void setOnLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public TradeCrossView(Context context) {
        this(context, null);
    }

    public TradeCrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeCrossView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        labelPath = new Path();
        linePath = new Path();
        labelRect = new RectF();
        initPaints();
    }

    protected void initPaints() {

        // Density-based sizes truncated to whole pixels, e.g. at density 3: arrow 8, corner 6,
        // label gap 12, vertical padding 12, horizontal padding 7.
        arrowSize = (int) (getResources().getDisplayMetrics().density * 2.8);
        cornerRadius = (int) (2 * getResources().getDisplayMetrics().density);
        pointRadius = (int) (5 * getResources().getDisplayMetrics().density);
        labelGap = (int) (4 * getResources().getDisplayMetrics().density);
        lineWidth = (int) (6 * getResources().getDisplayMetrics().density);
        baseOffset = 0;
        paddingY = (int) (4 * getResources().getDisplayMetrics().density);
        paddingX = (int) (2.5 * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(getContext(), new CrossGestureListener());
        // 虚线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        // 圆形
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        // The size is read once here, so an override of getLastPointTextSize takes effect only at
        // construction.
        textPaint.setTextSize(getLastPointTextSize());
        textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        // Dashes of 6 px on and 6 px off, in raw pixels rather than dp.
        dashEffect = new DashPathEffect(new float[]{6, 6}, 0);
        // Transparent at the top, the configured cross line colour in the middle, and transparent
        // again at the bottom.
        gradientColors = new int[]{Color.parseColor("#00000000"),
                ChartSettings.getInstance().getCrossConfig().crossLineColor.value.intValue(),
                Color.parseColor("#00000000")};
    }

    /**
     * You can override this method to change the size of last point text
     */
    protected float getLastPointTextSize() {
        // 10 dp in pixels, e.g. 30 at density 3.
        return (10 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super keeps normal dispatch from reaching onTouchEvent,
        // so events arrive only through direct calls.
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        //检测用户的手势
        gestureDetector.onTouchEvent(event);

        // Until the detector reports a long press, each event is left unconsumed.
        if (!longPressed) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch while the press is still held, e.g. during the delay after a lift,
                // ends it at once and lets the parent scroll again.
                releaseLongPress(event);
                //允许父控件拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            case MotionEvent.ACTION_MOVE:
                //触发移动时的回调
                if (longPressListener != null) {
                    longPressListener.onLongPressMove(event);
                }
                //移动十字线时不使得父控件滚动
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // The delay keeps the cross visible after the lift; the runnable reports this UP
                // event to onLongPressEnd.
                pendingRelease = new Runnable() {
                    @Override
                    public void run() {
                        releaseLongPress(event);
                    }
                };
                postDelayed(pendingRelease, delayMillis);
                break;
        }
        return true;
    }

    private DashPathEffect dashEffect;

    @Override
    protected void onDraw(Canvas canvas) {
        if (crossData != null) {
            drawCross(canvas);
        }
        // Drawn after the cross so that labels cover the line where they overlap.
        if (lastPointData != null && drawLastPoint) {
            drawLastPoint(canvas);
        }
    }

    private LinearGradient gradient;
    private int gradientColors[];

    /**
     * For each positioned point: a ringed dot if showDots is set, a dashed vertical line at the
     * point's x, and a horizontal guide when showGuide is set.
     */
    private void drawCross(Canvas canvas) {
        if (crossData.points == null) return;
        ChartSettings.getInstance().getCrossConfig();
        for (DrawItem.CrossPoint point : crossData.points) {
            if (point.position == null) continue;
            PointF position = point.position;
            if (crossData.showDots) {
                // Reset clears settings that drawLabel leaves on fillPaint, such as stroke cap and
                // join, before the dot paints are rebuilt.
                fillPaint.reset();
                strokePaint.reset();

                fillPaint.setAntiAlias(true);
                strokePaint.setAntiAlias(true);

                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(point.fillColor);

                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(point.strokeWidth);
                strokePaint.setColor(point.strokeColor);

                // Fill, then stroke at the same radius, so the ring is centred on the edge of the
                // dot.
                canvas.drawCircle(position.x, position.y, point.radius, fillPaint);
                canvas.drawCircle(position.x, position.y, point.radius, strokePaint);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(crossData.strokeWidth);
            linePaint.setColor(Color.parseColor("#88FFFFFF"));
            linePaint.setPathEffect(dashEffect);
            linePath.reset();
            // The line starts at the dd30 dimension from the top of the view.
            linePath.moveTo(position.x, getResources().getDimensionPixelOffset(R.dimen.dd30));
            // The gradient spans the full view height, so the line's colour at each y comes from
            // its height in the view, not its length.
            gradient = new LinearGradient(0, 0, 0, getHeight(), gradientColors, null, Shader.TileMode.CLAMP);
            linePaint.setShader(gradient);//给画笔设置渐变
            // E.g. height 600 with offsetBottom 40 ends the line at 560.
            linePath.lineTo(position.x, offsetBottom == 0 ? getHeight() : getHeight() - offsetBottom);
            canvas.drawPath(linePath, linePaint);
            if (point.showGuide) {
                linePath.reset();
                // The guide runs from the left edge to just past the dot's ring at the dot's y,
                // using the same dashed gradient paint, so its colour is whatever the gradient has
                // at that height.
                linePath.moveTo(0, position.y);
                linePath.lineTo(position.x + point.strokeWidth + point.radius, position.y);
                canvas.drawPath(linePath, linePaint);
            }
        }
    }

    /**
     * Returns with nothing drawn when there are no points; each positioned point gets a dot when
     * showDots is set and always gets a label, and the label text takes the point's fill colour.
     */
    private void drawLastPoint(Canvas canvas) {
        ChartSettings.getInstance().getCrossConfig();
        final int color = lastPointData.color;
        if (lastPointData.points == null || lastPointData.points.isEmpty()) {
            return;
        }
        int maxTextWidth = 0;
        int maxTextHeight = 0;
        for (DrawItem.CrossPoint point : lastPointData.points) {
            textPaint.getTextBounds(point.text + "$", 0, point.text.length(), textBounds);
            maxTextWidth = Math.max(maxTextWidth, textBounds.width());
            maxTextHeight = Math.max(maxTextHeight, textBounds.height());
        }
        for (DrawItem.CrossPoint point : lastPointData.points) {
            if (point.position == null) continue;
            PointF position = point.position;

            fillPaint.reset();
            strokePaint.reset();

            fillPaint.setAntiAlias(true);
            strokePaint.setAntiAlias(true);

            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(point.fillColor);


            textPaint.setColor(point.fillColor);

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(point.strokeWidth);
            strokePaint.setColor(point.strokeColor);
            if (lastPointData.showDots) {
                canvas.drawCircle(position.x, position.y, point.radius, fillPaint);
                canvas.drawCircle(position.x, position.y, point.radius, strokePaint);
            }
            drawLabel(canvas, point);
        }
    }

    /**
     * Draws a rounded box to the left of the point with its right edge on the point's x and a
     * small arrow at that edge toward the dot; it sits above the dot when direction is positive
     * and below it otherwise.
     */
    private void drawLabel(Canvas canvas, DrawItem.CrossPoint point) {
        String label = point.text;
        // Labels of six characters or fewer are all measured on one sample string, so short values
        // share one box size; longer labels use their own width.
        String textWidthBase = label.length() > 6 ? label : "&12.33";
        textPaint.getTextBounds(textWidthBase, 0, textWidthBase.length(), textBounds);
        // Box size is the text bounds plus padding times the scale hooks, e.g. paddingX 7 at scale
        // 2 adds 14 px and paddingY 12 at scale 1.7 adds 20.4, truncated together with the height.
        int contentWidth = textBounds.width() + paddingX * getWidthPaddingScale();
        int contentHeight = (int) (textBounds.height() + paddingY * getHeightPaddingScale());
        boolean isUp = point.direction > 0;
        float x = point.position.x;
        float y = point.position.y;
        // The anchor moves off the dot by radius, half the stroke width and labelGap, e.g. y 300,
        // radius 9, stroke 12, gap 12 gives 273 above or 327 below; strokeWidth / 2 is integer
        // division.
        y = isUp ? (y - point.radius - point.strokeWidth / 2 - labelGap) : (y + labelGap + point.radius + point.strokeWidth / 2);
        labelPath.reset();
        labelPath.moveTo(x, y);
        // The arrow is a triangle from the anchor along the box's right edge, then out to the left
        // by 1.3 times arrowSize.
        labelPath.lineTo(x, isUp ? y - arrowSize - cornerRadius : y + arrowSize + cornerRadius);
        labelPath.lineTo(x - arrowSize * 1.3f, isUp ? y - arrowSize : y + arrowSize);
        labelPath.close();

        // The box spans contentWidth to the left of x and starts arrowSize past the anchor,
        // leaving room for the arrow between them.
        labelRect.set(x - contentWidth, isUp ? y - arrowSize - contentHeight : y + arrowSize, x, isUp ? y - arrowSize : y + arrowSize + contentHeight);
        labelPath.addRoundRect(labelRect, cornerRadius, cornerRadius, isUp ? Path.Direction.CCW : Path.Direction.CW);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        Double value = ChartValueParser.parseValue(point.direction);
        // The tint appears only when a subclass enables it and the parsed value is non-null and
        // non-zero: up colour for positive, down colour for negative, at 0.2 alpha.
        if (shouldShowValueBackground() && value != null && value != 0) {
            int vaColor = value > 0 ? ChartSettings.getInstance().getUpColor(false) : ChartSettings.getInstance().getDownColor(false);
            fillPaint.setColor(ColorUtils.applyAlpha(0.2f, vaColor));
            canvas.drawPath(labelPath,fillPaint);
        }
        // Right-aligned text set half the spare width in from the box's right edge ends up
        // centred. The baseline subtracts the midpoint of the font's top and bottom from the box
        // centre, which centres it vertically.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        canvas.drawText(label, x - (contentWidth - textPaint.measureText(label)) / 2, isUp ? y - arrowSize - contentHeight / 2 - (fontMetrics.top + fontHeight / 2) : y + arrowSize + contentHeight / 2 - (fontMetrics.top + fontHeight / 2), textPaint);
    }

    private void releaseLongPress(MotionEvent event) {
        // A release still pending from the last lift must not end the next long press.
        removeCallbacks(pendingRelease);
        longPressed = false;
        if (longPressListener != null) {
            longPressListener.onLongPressEnd(event);
        }
    }

    /**
     * Read at the next draw only; this setter does not invalidate.
     */
    public void setOffsetBottom(float offsetBottom) {
        this.offsetBottom = offsetBottom;
    }

    public void setDelayMillis(long mills) {
        this.delayMillis = mills;
    }

    public void setLastPointData(DrawItem lastPointData) {
        this.lastPointData = lastPointData;
        invalidate();
    }

    /**
     * Takes effect at the next redraw, since it does not invalidate.
     */
    public void setDrawLastPoint(Boolean drawLastPoint) {
        this.drawLastPoint = drawLastPoint;
    }

    public void clearCross() {
        crossData = null;
        invalidate();
    }

    public void setData(DrawItem data) {
        this.crossData = data;
        invalidate();
    }

    public void setIsBarChartCross(boolean isBarChart) {
        this.isBarChart = isBarChart;
    }
    /**
     * Off by default; subclasses return true to tint label boxes by the sign of the value.
     */
    protected boolean shouldShowValueBackground(){
        return false;
    }
    /**
     * Multiplier on paddingX for the box width; 2 pads both sides.
     */
    protected int getWidthPaddingScale() {
        return 2;
    }

    /**
     * Multiplier on paddingY for the box height.
     */
    protected float getHeightPaddingScale() {
        return 1.7f;
    }

    /**
     * 手势动作监听类
     */
    private class CrossGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * Once this fires, onTouchEvent starts consuming events and reporting moves, and the
         * parent is told not to intercept.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            //如果长按了则触发长按效果
            longPressed = true;
            if (longPressListener != null) {
                longPressListener.onLongPressStart(e);
            }
            //父容器不能要此事件了
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
