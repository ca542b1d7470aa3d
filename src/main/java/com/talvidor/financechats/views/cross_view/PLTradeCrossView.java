/*
 * Draws a vertical dashed crosshair with ringed dots, a row of coloured text labels along the top
 * of the view, and a boxed label under the plot, all laid out inside the bounds given to
 * setBounds. Callers set data with setCrossData and remove it with clearCross, and both invalidate
 * so onDraw repaints; nothing is drawn while no data is set. Touches reach the view only through
 * direct calls to onTouchEvent. There a gesture detector marks a long press, then moves go to the
 * listener, and a lift ends the press after delayMillis unless a new touch ends it sooner. The
 * cached line colour links the dots, the dashed line and the bottom box.
 */
package com.talvidor.financechats.views.cross_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.R;
import com.talvidor.financechats.common.TradeLabelBean;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.util.TypefaceCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PLTradeCrossView extends View {

    /**
     * One entry in the top text row: its text, its colour, and a pixel width that measureTextWidth
     * fills in just before layout.
     */
    private static class TextLabel implements Serializable {
        public TextLabel(String text, int color) {
            this.text = text;
            this.color = color;
        }
        public int color;
        public String text;
        public int textWidth;
    }

    /**
     * Static, so every instance shares it; initPaints overwrites it with 2.8 times the screen
     * density, truncated, e.g. 8 px at density 3.
     */
    protected static int arrowSize = 3;
    private Paint linePaint;
    private Paint dotPaint;
    private Paint textPaint;
    private float leftBound, rightBound, topBound, bottomBound;
    /**
     * Milliseconds the cross stays after the finger lifts before the long press is released; 5000
     * by default, changed through setDelayMillis.
     */
    private long delayMillis = 5000;
    private GestureDetector gestureDetector;
    /**
     * Set only by the gesture listener's onLongPress and cleared by releaseLongPress; while false,
     * onTouchEvent hands each event to the detector and then leaves it unconsumed.
     */
    private boolean longPressed = false;
    /**
     * The delayed release posted on ACTION_UP, kept so that releaseLongPress can cancel it.
     */
    private Runnable pendingRelease;
    private Path linePath;
    private LongPressListener longPressListener;
    private DrawItem crossData;
    /**
     * Caption written before the value of each showType 4 trade item; set through setCrossData.
     */
    private String label;
    /**
     * Taken from the first dotted point's fill color during a draw, or the item's lineColor when
     * no point is dotted. setCrossData clears it so new data picks its own color.
     */
    private Integer lineColor = null;
    private Rect textBounds = new Rect();
    private boolean showShadow = false;

    public void setOnLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public PLTradeCrossView(Context context) {
        this(context, null);
    }

    public PLTradeCrossView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLTradeCrossView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePath = new Path();
        initPaints();
    }

    protected void initPaints() {
        arrowSize = (int) (getResources().getDisplayMetrics().density * 2.8);
        gestureDetector = new GestureDetector(getContext(), new TouchGestureListener());
        // 虚线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(1));
        // Dashes of 5 dp with 3 dp gaps, starting 3 dp into the pattern, all scaled by screen
        // density.
        linePaint.setPathEffect(new DashPathEffect(new float[]{5 * getResources().getDisplayMetrics().density, 3 * getResources().getDisplayMetrics().density},
                3 * getResources().getDisplayMetrics().density));
        // 文字提示
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(Utils.convertDpToPixel(12.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        // 虚线的点
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super keeps normal dispatch from reaching onTouchEvent,
        // so events arrive only when a caller invokes onTouchEvent directly.
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        //检测用户的手势
        gestureDetector.onTouchEvent(event);

        // The detector sees every event first so that it can notice a long press; until it does,
        // nothing here is consumed.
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
                // The release is delayed so the cross stays on screen after the lift; the runnable
                // passes this UP event to onLongPressEnd.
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

    @Override
    protected void onDraw(Canvas canvas) {
        if (crossData != null) {
            drawCross(canvas);
        }
    }

    /**
     * Works in three passes: dots plus a list of y breakpoints, then dashed segments between
     * sorted breakpoints, then the top text row and the bottom label box. crossData.position and
     * crossData.tradeItems are read without null checks once points is non-null.
     */
    private void drawCross(Canvas canvas) {
        if (crossData.points == null) return;
        float crossX = 0;
        // The line runs from 16 dp below topBound down to bottomBound; each dotted point adds the
        // y just above and just below its ring so the line can skip over it.
        List<Float> ys = new ArrayList<>();
        ys.add(topBound + com.talvidor.financechats.util.ChartUtils.dpToPx(16));
        ys.add(bottomBound);
        for (DrawItem.CrossPoint point : crossData.points) {
            if (point.position == null) continue;
            PointF position = point.position;
            // crossX ends as the x of the last point that has a position, or 0 if none does; the
            // whole line is drawn at that single x.
            crossX = position.x;
            if (crossData.showDots) {
                if (lineColor == null) {
                    lineColor = point.fillColor;
                }
                // The shadow goes only on the 6 dp outer ring and is cleared before the inner
                // fill, so the fill draws without it.
                if (showShadow) {
                    dotPaint.setShadowLayer(com.talvidor.financechats.util.ChartUtils.dpToPx(6), 0f, com.talvidor.financechats.util.ChartUtils.dpToPx(1), Color.parseColor("#66B8DBD4"));
                }
                dotPaint.setColor(point.strokeColor);
                canvas.drawCircle(position.x, position.y, com.talvidor.financechats.util.ChartUtils.dpToPx(6), dotPaint);
                dotPaint.setColor(point.fillColor);
                dotPaint.clearShadowLayer();
                canvas.drawCircle(position.x, position.y, point.radius, dotPaint);
                // The gap reaches radius plus stroke width on each side of the centre.
                ys.add(position.y - (point.radius + point.strokeWidth));
                ys.add(position.y + (point.radius + point.strokeWidth));
            }
        }

        // Sorting pairs the breakpoints into drawable runs. E.g. top 40, bottom 400 and one dot at
        // y 200 with radius 9 and stroke 12 give 40, 179, 221, 400, so the loop draws 40 to 179
        // and 221 to 400 and leaves the dot clear.
        Collections.sort(ys, new Comparator<Float>() {
            @Override
            public int compare(Float f1, Float f2) {
                return f1.compareTo(f2);
            }
        });
        // Without a dotted point to take it from, the item's own line color is used.
        if (lineColor == null) {
            lineColor = crossData.lineColor;
        }
        linePaint.setColor(lineColor);
        // Steps through the sorted list two at a time; with no dotted points only top and bottom
        // remain and one full-length segment is drawn.
        for (int i = 0; i < ys.size() - 1; i += 2) {
            linePath.reset();
            linePath.moveTo(crossX, ys.get(i));
            linePath.lineTo(crossX, ys.get(i + 1));
            canvas.drawPath(linePath, linePaint);
        }

        List<TextLabel> textLabels = new ArrayList<>();
        textLabels.add(new TextLabel(crossData.label + " ", ChartSettings.getInstance().getCrossTextColor()));
        for (TradeLabelBean tradeLabelBean : crossData.tradeItems) {
            if (tradeLabelBean == null) continue;
            // Only showType 3 and 4 add entries, each a caption in the cross text colour followed
            // by the value in the item's own colour; other types and null items add nothing.
            switch (tradeLabelBean.showType) {
                case 3: {
                    textLabels.add(new TextLabel(getResources().getString(R.string.JY_ZHZB_YK_1201) + ":", ChartSettings.getInstance().getCrossTextColor()));
                    textLabels.add(new TextLabel(tradeLabelBean.showLabelValue, tradeLabelBean.labelColor));
                    break;
                }
                case 4: {
                    textLabels.add(new TextLabel(label + ":", ChartSettings.getInstance().getCrossTextColor()));
                    textLabels.add(new TextLabel(tradeLabelBean.showLabelValue + " ", tradeLabelBean.labelColor));
                    break;
                }
            }
        }
        // Total row width: 28 dp of spacing plus every measured label width.
        float infoWidth = com.talvidor.financechats.util.ChartUtils.dpToPx(28);
        for (PLTradeCrossView.TextLabel label : textLabels) {
            label.textWidth = measureTextWidth(label.text);
            infoWidth += label.textWidth;
        }
        // The row is centred on the item's x; if it would start left of leftBound it is moved to
        // start there, otherwise if it would pass rightBound it is moved to end there.
        float left = (float) (crossData.position.x - infoWidth / 2.0);
        float right = (float) (crossData.position.x + infoWidth / 2.0);
        if (left < leftBound) {
            left = leftBound;
            right = left + infoWidth;
        } else if (right > rightBound) {
            right = rightBound;
            left = right - infoWidth;
        }

        for (int index = 0, size = textLabels.size(); index < size; index++) {
            PLTradeCrossView.TextLabel label = textLabels.get(index);
            // Gap before each entry: 6 dp before index 1 and 3 (the first two trade captions) and
            // 4 dp before all others.
            left += index == 1 || index == 3 ? com.talvidor.financechats.util.ChartUtils.dpToPx(6) : com.talvidor.financechats.util.ChartUtils.dpToPx(4);
            // The text paint centres text, so x is the entry's midpoint, and left then moves to
            // its right edge ready for the next gap; each baseline sits 11 dp from the top of the
            // view.
            float x = label.textWidth / 2.0f + left;
            textPaint.setColor(label.color);
            canvas.drawText(label.text, x, Utils.convertDpToPixel(11), textPaint);
            left = x + label.textWidth / 2.0f;
        }

        String label = crossData.label;
        if (label != null) {
            // The bottom label uses 10 dp text; measureTextWidth sets 12 dp again before the next
            // row is measured.
            textPaint.setTextSize(Utils.convertDpToPixel(10));
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            // The box is the text width plus 8 dp on each side, centred on the item's x unless
            // that would cross a bound.
            float width = (textBounds.width() + Utils.convertDpToPixel(16));
            float centerX = crossData.position.x;
            if (crossData.position.x - width / 2 < leftBound) {
                centerX = width / 2;
            } else if (width / 2 + crossData.position.x > rightBound) {
                centerX = rightBound - width / 2;
            }
            dotPaint.setColor(lineColor);
            dotPaint.clearShadowLayer();
            // The box runs from 2 dp to 18 dp below bottomBound with 2 dp corners, filled with the
            // cached line colour; the white text baseline sits 13 dp below bottomBound.
            canvas.drawRoundRect(centerX - width / 2, bottomBound + Utils.convertDpToPixel(2), centerX + width / 2,
                    bottomBound + Utils.convertDpToPixel(18), Utils.convertDpToPixel(2), Utils.convertDpToPixel(2), dotPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(label, centerX, bottomBound + Utils.convertDpToPixel(13), textPaint);
        }
    }

    private void releaseLongPress(MotionEvent event) {
        // A release still pending from the last lift must not end the next long press.
        removeCallbacks(pendingRelease);
        longPressed = false;
        if (longPressListener != null) {
            longPressListener.onLongPressEnd(event);
        }
    }

    public void setDelayMillis(long mills) {
        this.delayMillis = mills;
    }


    /**
     * Leaves lineColor cached; only setCrossData resets it.
     */
    public void clearCross() {
        crossData = null;
        invalidate();
    }

    /**
     * Clears the cached line colour so the next draw takes it from the new data's first dotted
     * point. Also stores the caption for showType 4 items and whether the dot rings get a shadow.
     */
    public void setCrossData(DrawItem data, String label, boolean showShadow) {
        lineColor = null;
        this.crossData = data;
        this.label = label;
        this.showShadow = showShadow;
        invalidate();
    }

    /**
     * Bounds in view pixels: the text row and bottom box are kept between left and right, and the
     * line runs between top and bottom. No invalidate here, so new bounds show at the next redraw.
     */
    public void setBounds(float left, float right, float top, float bottom) {
        leftBound = left;
        rightBound = right;
        topBound = top;
        bottomBound = bottom;
    }

    /**
     * Resets size, alignment and typeface before measuring because drawCross leaves the paint at
     * 10 dp for the bottom label. Returns the width of the text's bounding box in pixels, or 0 for
     * null.
     */
    public int measureTextWidth(String text) {
        if (text == null) return 0;
        textPaint.setTextSize(Utils.convertDpToPixel(12.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    /**
     * 手势动作监听类
     */
    private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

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

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }
}
