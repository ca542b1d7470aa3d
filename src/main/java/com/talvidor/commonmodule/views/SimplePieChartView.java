/*
 * Draws a ring chart whose slices are stroked arcs on one square oval, with optional percentage
 * labels, and lets the user pick a slice by touch. setData or setDataWithHighlight turn input
 * values into slice angles through buildSlices. onMeasure and onSizeChanged keep pieBounds and the
 * inner clip circle in step with the view size. onDraw clips away the inside of that circle,
 * strokes each slice, then draws spokes at slice starts. onTouchEvent turns the touch point into
 * an angle with angleOf, marks the slice covering it as selected and tells the listener.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.PaintLayerHelper;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimplePieChartView extends View {
    /**
     * 绘制圆环的画笔
     */
    private Paint arcPaint;
    protected RectF pieBounds;
    /**
     * 弧形的厚度
     */
    private int selectedStrokeWidth;
    /**
     * Ring width for unselected slices (10 dp). Selected slices use 18 dp, but only when
     * highlighting is on.
     */
    private int normalStrokeWidth;
    /**
     * 弧形间隔
     */
    private float arcGap;
    /**
     * 中心圆的裁剪路径
     */
    private final Path circlePath = new Path();
    /**
     * Radius of the inner clip circle, i.e. the inner edge of an unselected ring.
     */
    private float radius = 0;
    private PieSliceData[] items;
    private SliceState[] slices;

    protected float centerX;
    protected float centerY;
    /**
     * Start of the first slice in drawArc degrees, measured clockwise from 3 o'clock.
     */
    public final int startAngle = 234;
    private int contentInset;
    /**
     * Only when true does a selected slice get the wider stroke. setData clears it.
     */
    private boolean selectionHighlight;

    //绘制标签引线和文字的画笔
    private Paint labelPaint;
    public int tickLineColor;

    private int startColor;
    private int endColor;

    private OnSliceSelectedListener listener;

    private float touchAngle;
    private float touchX;
    private float touchY;
    private final PaintLayerHelper layerHelper = new PaintLayerHelper(null);

    public SimplePieChartView(Context context) {
        this(context, null);
    }

    public SimplePieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStrokeWidth(2.0f);
        labelPaint.setTextSize(this.getContext().getResources().getDimensionPixelSize(R.dimen.dd14));
        /**
         * 初始化绘制圆环的画笔
         */
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Round caps extend each arc end by half the stroke width. useButtCap swaps to flat ends.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        pieBounds = new RectF();
        startColor = Color.argb(255, 92, 234, 245);
        endColor = Color.argb(255, 18, 176, 255);
        selectedStrokeWidth = dpToPx(18);
        normalStrokeWidth = dpToPx(10);
        tickLineColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx009);
        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The side is 160 dp resolved against the width spec only and used for both sides, so the
        // view is always square.
        int size = resolveSize(dpToPx(160), widthMeasureSpec);
        setMeasuredDimension(size, size);
        updateBounds(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            updateBounds(w, h);
        }
    }

    /**
     * Insets the oval by the largest padding plus the selected stroke width, so a widened arc,
     * whose stroke is centred on the oval, stays inside the view. For example, a 480 px side, no
     * padding, and strokes of 54 px (selected) and 30 px (normal) give an oval from 54 to 426 and
     * a clip radius of (372 − 30) / 2 = 171.
     */
    protected void updateBounds(int width, int height) {
        float dimen = Math.min(width, height);
        contentInset = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        contentInset = contentInset + selectedStrokeWidth;
        centerY = centerX = dimen / 2;
        float leftTopPoint = contentInset;
        float rightBottomPoint = dimen - contentInset;
        pieBounds.set(leftTopPoint, leftTopPoint, rightBottomPoint, rightBottomPoint);
        radius = (pieBounds.width() - normalStrokeWidth) / 2.0f;
        float pieCenterX = pieBounds.centerX();
        float pieCenterY = pieBounds.centerY();
        circlePath.reset();
        circlePath.addOval(pieCenterX - radius, pieCenterY - radius, pieCenterX + radius, pieCenterY + radius, Path.Direction.CCW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        touchAngle = angleOf(touchX, touchY);

        // Every event, moves included, first clears all selections while remembering the previous
        // one, so a touch outside every slice leaves none selected.
        if (slices != null && slices.length > 0) {
            int licCurrentIndex = -1;
            for (int i = 0; i < slices.length; i++) {
                if (slices[i].selected) {
                    licCurrentIndex = i;
                }
                slices[i].selected = false;
            }
            for (int i = 0; i < slices.length; i++) {
                float startAngle = slices[i].startAngle % 360;
                float endAngle = startAngle + slices[i].sweepAngle;
                // Slice starts are taken modulo 360, and a slice ending past 360 also tests the
                // touch angle plus 360. For example, start 300 and sweep 100 end at 400, so a
                // touch at 20 matches as 380. This branch notifies only on a change of index,
                // while the range check below notifies on each matching event.
                if (endAngle > 360 && startAngle < (touchAngle + 360) && endAngle > (touchAngle + 360)) {
                    slices[i].selected = true;
                    if (licCurrentIndex != i) {
                        notifyItemSelected(i);
                    }
                    break;
                } else if (startAngle < touchAngle && endAngle > touchAngle) {
                    slices[i].selected = true;
                    notifyItemSelected(i);
                    break;
                }
            }
        }
        invalidate();
        // The base View decides the return value, so whether later events of the gesture arrive
        // depends on the view being clickable.
        return super.onTouchEvent(event);
    }

    private void notifyItemSelected(int index) {
        if (listener != null) {
            listener.onSliceSelected(index);
        }
    }

    /**
     * Uses the system display metrics, not the view's context, and truncates to int.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clipping out the inner circle hides everything inside the ring's inner edge, including
        // the inner part of the spokes. Before API 26, the same region is made by XOR-ing the
        // circle with the full clip.
        canvas.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(circlePath);
        } else {
            canvas.clipPath(circlePath, Region.Op.XOR);
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (slices != null && slices.length > 0) {
            for (int i = 0; i < slices.length; i++) {
                // A single slice gets no gap. Otherwise a theme dimension in pixels is used, which
                // drawSlice adds to angles as degrees.
                if (slices.length == 1) {
                    arcGap = 0;
                } else {
                    arcGap = ThemeUtils.resolveThemeDimenPixelSize(getContext(), R.dimen.dd01);
                }
                drawSlice(canvas, slices[i]);
            }

            // sin and cos of start + 90, with y subtracted, give the point at angle start in the
            // same clockwise sense as drawArc, so each spoke lands on a slice boundary and reaches
            // half the view width.
            float radius = this.getWidth() / 2.0f;
            layerHelper.save(arcPaint);
            arcPaint.setStrokeWidth(10);
            arcPaint.setColor(tickLineColor);
            for (int i = 0; i < slices.length; i++) {
                double spokeAngle = Math.toRadians(slices[i].startAngle + 90);
                float endX = (float) (centerX + radius * Math.sin(spokeAngle));
                float endY = (float) (centerY - radius * Math.cos(spokeAngle));
                canvas.drawLine(centerX, centerY, endX, endY, arcPaint);
            }
            layerHelper.restore(arcPaint);
        }
        canvas.restore();
    }

    /**
     * The gap is trimmed from the start only: the arc begins gap degrees late and is gap degrees
     * shorter. Labels are placed from the outer edge of an unselected ring.
     */
    private void drawSlice(Canvas canvas, SliceState slice) {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAlpha(255);
        arcPaint.setColor(slice.sliceColor);
        if (selectionHighlight && slice.selected) {
            arcPaint.setStrokeWidth(selectedStrokeWidth);
        } else {
            arcPaint.setStrokeWidth(normalStrokeWidth);
        }
        canvas.drawArc(pieBounds, slice.startAngle + arcGap, slice.sweepAngle - arcGap, false, arcPaint);

        if (slice.showLabel) {
            drawSliceLabel(canvas, slice.startAngle, slice.sweepAngle, pieBounds.width() / 2f + normalStrokeWidth / 2f, slice);
        }
    }

    /**
     * The label sits at the slice's middle angle as a radial line from radius to radius + padding,
     * then a horizontal tail, then the percentage text. Angles in (90, 270] are the left half,
     * where the text ends padding before the tail's end; other angles draw to the right. For
     * example, start 234 and sweep 72 give 270, which is drawn on the left.
     */
    private void drawSliceLabel(Canvas canvas, float startAngle, float sweepAngle, float radius, SliceState slice) {
        float angle = startAngle + sweepAngle / 2f;
        angle %= 360f;

        float padding = getResources().getDimensionPixelOffset(R.dimen.dd12);
        float lineLength = getResources().getDimensionPixelOffset(R.dimen.dd40);

        float pointX = (float) Math.cos(angle / 180 * Math.PI) * radius;
        float pointY = (float) Math.sin(angle / 180 * Math.PI) * radius;

        float pointX1 = (float) Math.cos(angle / 180 * Math.PI) * (radius + padding);
        float pointY1 = (float) Math.sin(angle / 180 * Math.PI) * (radius + padding);

        canvas.save();
        canvas.translate(this.centerX, this.centerY);

        Paint p = this.labelPaint;
        // Leader lines use the slice's label colour, while the text always uses theme colour c301.
        p.setColor(slice.labelColor);
        p.setStyle(Paint.Style.STROKE);
        String valStr = NumberUtils.formatPercent(Float.valueOf(slice.percentage));
        canvas.drawLine(pointX, pointY, pointX1, pointY1, p);
        if (angle > 90f && angle <= 270f) {//左半边
            //画尾部横线
            canvas.drawLine(pointX1, pointY1, pointX1 - lineLength, pointY1, p);
            //文字
            p.setStyle(Paint.Style.FILL);
            p.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.c301));
            canvas.drawText(valStr, pointX1 - padding - lineLength - p.measureText(valStr), pointY1, p);
        } else {//右半边
            canvas.drawLine(pointX1, pointY1, pointX1 + lineLength, pointY1, p);
            //文字
            p.setStyle(Paint.Style.FILL);
            p.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.c301));
            canvas.drawText(valStr, pointX1 + padding + lineLength, pointY1, p);
        }
        canvas.restore();
    }

    public void useButtCap() {
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * 设置数据
     *
     * @param highlight 切换到选择是否突出显示
     */
    public void setDataWithHighlight(PieSliceData[] data, boolean highlight) {
        this.selectionHighlight = highlight;
        this.items = data;
        this.slices = buildSlices(this.items);
        invalidate();
    }

    public void setData(PieSliceData[] data) {
        this.selectionHighlight = false;
        this.items = data;
        this.slices = buildSlices(this.items);
        invalidate();
    }

    /**
     * Returns null for null, empty or all-zero input, which makes onDraw and onTouchEvent do
     * nothing. Sweeps are sized in ascending value order, then laid out in input order. As a
     * result, the returned index equals the input index reported to the listener and accepted by
     * setSelectedItem.
     */
    private SliceState[] buildSlices(PieSliceData[] pieSliceData) {
        if (pieSliceData == null || pieSliceData.length == 0) {
            return null;
        }
        SliceState[] proData = new SliceState[pieSliceData.length];
        // Holds the first index with the largest value; later ties do not replace it.
        int maxIndx = 0;
        float maxValue = pieSliceData[0].value;
        float total = 0.0f;
        for (int i = 0; i < pieSliceData.length; i++) {
            total += pieSliceData[i].value;
            if (pieSliceData[i].value > maxValue) {
                maxValue = pieSliceData[i].value;
                maxIndx = i;
            }
        }
        if (total == 0) {
            return null;
        }

        List<PieSliceData> sortedData = new ArrayList<PieSliceData>(Arrays.asList(pieSliceData));
        Collections.sort(sortedData, new Comparator<PieSliceData>() {
            @Override
            public int compare(PieSliceData o1, PieSliceData o2) {
                return compareSlices(o1, o2);
            }

            public int compareSlices(PieSliceData lhs, PieSliceData rhs) {
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }

                if (lhs.value == rhs.value) {
                    return 0;
                }
                if (lhs.value > rhs.value) {
                    return 1;
                }
                return -1;
            }
        });

        Map<PieSliceData, SliceState> map = new HashMap<PieSliceData, SliceState>();

        float previousAngle = startAngle;
        for (int i = 0; i < pieSliceData.length; i++) {
            PieSliceData data = sortedData.get(i);
            if (data == null) {
                continue;
            }
            SliceState slice = new SliceState();
            slice.key = data.key;
            slice.selected = data.selected;
            slice.percentage = data.value / total;
            slice.startAngle = previousAngle;
            // Each sweep is at least 10 degrees, and the running total is capped at one full turn,
            // so the cap cuts the largest values, which are sorted last. For example, values 1, 1
            // and 98 give 10, 10 and 352.8 degrees, and the last is cut to 340. percentage keeps
            // the true share.
            slice.sweepAngle = Math.max(10f, (float) (data.value * 360 / total));
            if ((slice.sweepAngle + previousAngle) > (startAngle + 360)) {
                slice.sweepAngle = startAngle + 360 - previousAngle;
            }
            slice.showLabel = data.showLabel;
            previousAngle += slice.sweepAngle;
            // Slices are matched back by entry, so entries with equal keys still get their own
            // SliceState.
            map.put(data, slice);
        }

        // Keeps the sorted sweeps but reassigns start angles consecutively in input order, so
        // slices run around the ring in the order given.
        previousAngle = startAngle;
        for (int i = 0; i < pieSliceData.length; i++) {
            PieSliceData data = pieSliceData[i];
            if (data == null) {
                continue;
            }
            SliceState slice = map.get(data);
            if (slice == null) {
                continue;
            }
            if (i == maxIndx) {
                slice.isLargest = true;
            }
            slice.labelColor = data.labelColor;
            slice.sliceColor = data.sliceColor;
            slice.startAngle = previousAngle;
            previousAngle += slice.sweepAngle;
            proData[i] = slice;
        }

        return proData;
    }


    /**
     * Selects only the slice at index and redraws without notifying the listener. An index out of
     * range, or no data, changes nothing.
     */
    public void setSelectedItem(int index) {
        SliceState[] data = this.slices;
        if (data == null) {
            return;
        }
        int length = data.length;
        if (index >= 0 && index < length) {
            for (int i = 0; i < length; i++) {
                SliceState slice = data[i];
                slice.selected = (i == index);
            }
            invalidate();
        }
    }

    /**
     * Returns the touch angle clockwise from 3 o'clock in the range (0, 360], matching drawArc.
     * acos of dy over the distance measures from straight down, points right of centre are
     * mirrored to 360 minus that, and then 90 is added and wrapped. A point to the right of centre
     * gives 360, below gives 90, left 180 and above 270. At the exact centre the result is NaN,
     * and no slice matches.
     */
    public float angleOf(float x, float y) {
        MPPointF c = MPPointF.getInstance();
        c.x = centerX;
        c.y = centerY;
        double lengthTxPx = x - c.x;
        double lengthTyPx = y - c.y;
        double lengthTxPx2 = Math.pow(lengthTxPx, 2.0);
        double lengthTyPx2 = Math.pow(lengthTyPx, 2.0);
        double lengthTPx = Math.sqrt(lengthTxPx2 + lengthTyPx2);
        double lengthTyPxCut = lengthTyPx / lengthTPx;
        double angleRec = Math.acos(lengthTyPxCut);
        angleRec = Math.toDegrees(angleRec);
        float angleTPx = (float) angleRec;
        if (x > c.x)
            angleTPx = 360f - angleTPx;
        angleTPx += 90f;
        if (angleTPx > 360f) {
            angleTPx = angleTPx - 360f;
        }
        MPPointF.recycleInstance(c);
        return angleTPx;
    }

    private PieChartData chartData;

    public void setSimplePieChartViewData(PieChartData data) {
        this.chartData = data;
    }

    public static class PieChartData {
        public CharSequence title;
        public float value;
        public int color;
    }

    public void setPieChartListener(OnSliceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * index is the slice's position in the array passed to setData.
     */
    public interface OnSliceSelectedListener {
        void onSliceSelected(int index);
    }

    private class SliceState {
        public int key;
        public float startAngle;
        public float sweepAngle;
        public float percentage;
        public boolean selected;
        public boolean showLabel = false;
        public boolean isLargest;
        public int sliceColor;
        public int labelColor;
    }

    /**
     * Input for one slice. key, showLabel and selected are set by field after construction, and
     * selected only seeds the initial state.
     */
    public static class PieSliceData {
        public int key;
        public float value;
        public boolean showLabel;
        public int sliceColor;
        public int labelColor;
        public boolean selected;

        public PieSliceData(float value, int labelColor, int sliceColor) {
            this.value = value;
            this.labelColor = labelColor;
            this.sliceColor = sliceColor;
        }
    }
}
