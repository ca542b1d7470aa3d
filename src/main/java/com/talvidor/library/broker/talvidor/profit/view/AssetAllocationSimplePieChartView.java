/*
 * Draws a ring of coloured arcs, one per PieSegment, inside a square view. onMeasure sizes the
 * view and fixes the centre and the arc rectangle; onDraw then strokes each segment twice with one
 * shared Paint, first a base arc and then a top arc that is a solid colour for narrow segments or
 * a SweepGradient rotated to the segment's start. When highlighted is set, the selected segment
 * gets a wider stroke. Nothing is drawn while the segment array is null or empty.
 */
package com.talvidor.library.broker.talvidor.profit.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talvidor.resource.R;

/**
 * 绘制饼图环形
 */
public class AssetAllocationSimplePieChartView extends View {

    /**
     * Reused for every segment; drawSegment changes its style, width, shader and colour, so a
     * segment keeps whatever the previous one left unless it sets it again.
     */
    private Paint paint;
    private float centerX;
    private float centerY;
    /**
     * Stroke width in pixels, 6dp to start; outside highlight mode it keeps its last value.
     */
    private int strokeWidth;
    private RectF arcRect;
    private int padding;
    private boolean highlighted;
    private PieSegment[] segments;

    public AssetAllocationSimplePieChartView(Context context) {
        this(context, null);
    }

    public AssetAllocationSimplePieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetAllocationSimplePieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    /**
     * setFlags replaces every flag with ANTI_ALIAS_FLAG alone; SQUARE caps extend each arc end by
     * half the stroke width.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿功能
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // 设置线宽
        strokeWidth = dpToPx(6);
        arcRect = new RectF();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算padding值
        padding = Math.max(getPaddingLeft(), getPaddingTop());
        padding = Math.max(padding, getPaddingRight());
        padding = Math.max(padding, getPaddingBottom());
        // The ring sits inside the largest of the four paddings plus 10dp; for paddings 4, 8, 4
        // and 0 px at density 3 this gives 8 + 30 = 38 px.
        padding += dpToPx(10);

        // 画布的长和宽为view的宽
        int sizeWidth = getResources().getDimensionPixelOffset(R.dimen.dd160);
        sizeWidth = resolveSize(sizeWidth, widthMeasureSpec);
        // Height is set to the resolved width so the ring stays circular.
        setMeasuredDimension(sizeWidth, sizeWidth);

        // 确定画布的中心点
        centerX = centerY = getMeasuredWidth() / 2.0f;

        // 确定弧形的矩形
        arcRect.set(padding,
                padding,
                getMeasuredWidth() - padding,
                getMeasuredWidth() - padding);
    }

    /**
     * Uses the system display metrics, not the view's, and truncates to whole pixels.
     */
    private int dpToPx(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置抗锯齿效果
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (segments == null || segments.length <= 0)
            return;
        // Segments are drawn in array order, so a later one paints over any overlap with an
        // earlier one.
        for (int i = 0; i < segments.length; i++) {
            drawSegment(canvas, segments[i]);
        }
    }


    /**
     * Angles are in degrees, as Canvas.drawArc takes them, clockwise from the 3 o'clock position.
     */
    private class PieSegment {
        public float startAngle;
        public float sweepAngle;
        public int startColor;
        public int endColor;
        public boolean selected;
    }

    private void drawSegment(Canvas canvas, PieSegment segment) {
        if (highlighted) {
            if (segment.selected) {
                strokeWidth = dpToPx(14);
            } else {
                strokeWidth = dpToPx(6);
            }
        }
        //底下画一个空心弧形圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        //首尾各让出1度，避免相邻弧段重叠
        canvas.drawArc(arcRect, segment.startAngle + 1, segment.sweepAngle - 2, false, paint);

        //再在上面画一个弧形圈：扇形区域小于5度时用纯色，否则用渐变色填充
        paint.setAlpha(255);
        // For example a 4 degree segment gets endColor alone, while 5 degrees or more get the
        // gradient.
        if (segment.sweepAngle < 5) {
            paint.setShader(null);
            paint.setColor(segment.endColor);
        } else {
            paint.setShader(createGradient(segment.startAngle, segment.sweepAngle, segment.startColor, segment.endColor));
        }
        // The top arc uses the same span as the base, so for a segment at 0 sweeping 90
        // both cover 1 to 89 degrees.
        canvas.drawArc(arcRect, segment.startAngle + 1, segment.sweepAngle - 2, false, paint);
    }

    /**
     * 创建颜色渐变
     *
     * @param startAngle 开始角
     * @param sweepAngle 划过的角
     * @param startColor 起始颜色
     * @param endColor   结束颜色
     * @return 返回扫光渲染
     */
    private SweepGradient createGradient(float startAngle, float sweepAngle, int startColor, int endColor) {

        // The colour stops run from 0 to (sweep + 7) / 360 and the rotation puts stop 0 at
        // startAngle - 7, so for start 90 and sweep 45 the gradient runs from 83 to 135 degrees
        // and reaches endColor exactly at the segment's end; the visible arc, 91 to 134, begins
        // partway into it. Past the last stop the colour stays endColor.
        SweepGradient gradient = new SweepGradient(centerX, centerY, new int[]{startColor, endColor}, new float[]{0, (sweepAngle + 7) / 360});
        Matrix matrix = new Matrix();
        //将渐变旋转到扇形起始角度之前7度的位置
        matrix.setRotate(startAngle - 7, centerX, centerY);
        gradient.setLocalMatrix(matrix);
        return gradient;
    }

}
