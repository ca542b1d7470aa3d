/*
 * Draws a horizontal rounded bar split into equal segments by thin dividers, filling whole
 * segments from the left in a solid color or a left-to-right gradient. setSegmentProgress sets the
 * segment and filled counts and restarts the fill from zero. onDraw computes the target fill width
 * from the measured width, and a posted runnable grows the drawn fill by 12 pixels every 15 ms
 * until it reaches that target. Colors come from theme attributes, and the corner radius is half
 * the measured height.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

/**
 * 自定义进度条 可分段显示效果
 * 带分隔符显示
 */

public class ProgressView extends View  {

    private float viewHeight;
    private float viewWidth;
    private int segmentCount = 4;
    private int filledSegments = 2;
    // 分隔符数量
    private int dividerCount = (segmentCount - 1);
    // 分隔符宽度
    private float dividerWidth = DensityUtils.dpToPx(1);
    // 圆角半径
    private float cornerRadius;
    // 定义一个矩形对象
    private final RectF barRect = new RectF();
    // 背景色颜色
    private int trackColor;
    // 填充色颜色
    private int progressColor;
    // 分隔符颜色
    private int dividerColor;
    private final Paint paint = new Paint();

    private Shader gradientShader;
    private boolean useGradient;
    private int gradientStartColor;
    private int gradientEndColor;
    private boolean animEnabled = true;
    private float animProgress = 0;
    private float targetProgress = 0;

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setTrackProgressDividerColors(R.attr.zx005, R.attr.cg001, R.attr.zx009);
    }

    /**
     * With animation off, the fill jumps straight to the target on the next draw.
     */
    public void setProgressAnimEnable(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    public ProgressView setDividerWidth(float dividerWidth) {
        // The argument is in dp and is stored in pixels.
        this.dividerWidth = DensityUtils.dpToPx(dividerWidth);
        return this;
    }

    public ProgressView setTrackProgressDividerColors(int colorTrackRes, int colorProgressRes, int colorDividerRes) {
        trackColor = ThemeUtils.resolveThemeColor(getContext(), colorTrackRes);
        progressColor = ThemeUtils.resolveThemeColor(getContext(), colorProgressRes);
        dividerColor = ThemeUtils.resolveThemeColor(getContext(), colorDividerRes);
        return this;
    }

    /**
     * Turns on the gradient fill; the shader is built on the first draw after this, spanning the
     * view width at that time.
     */
    public ProgressView setGradientColors(int startColorRes, int endColorRes) {
        this.gradientStartColor = ThemeUtils.resolveThemeColor(getContext(), startColorRes);
        this.gradientEndColor = ThemeUtils.resolveThemeColor(getContext(), endColorRes);
        useGradient = true;
        return this;
    }

    public ProgressView setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    /**
     * Keeps the current segment count and changes only the filled count.
     */
    public void setProgress(int segmentProgress) {
        setSegmentProgress(segmentCount, segmentProgress);
    }

    /**
     * A segment count below 1 becomes 1, and a fill above the segment count is capped, so (4, 6)
     * gives 4 of 4. The drawn fill is reset to 0. When animating with at least one filled segment,
     * the first step is scheduled after 15 ms.
     */
    public void setSegmentProgress(int segmentCount, int segmentProgress) {
        this.filledSegments = segmentProgress;
        this.segmentCount = segmentCount;
        if (segmentCount < 1) {
            this.segmentCount = 1;
        }
        if (segmentProgress > this.segmentCount) {
            this.filledSegments = this.segmentCount;
        }
        this.dividerCount = (this.segmentCount -1);
        animProgress = 0;
        invalidate();
        if (animEnabled && filledSegments > 0) {
            removeCallbacks(animRunnable);
            postDelayed(animRunnable, 15);
        }
    }

    /**
     * Each step adds 12 pixels and snaps to the target when the next step would pass it: with
     * target 100 the fill goes 12, 24, … 96, then 100. The runnable stops rescheduling once the
     * fill equals the target.
     */
    private final Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (animProgress == targetProgress) return;
            if (animProgress + 12f > targetProgress) {
                animProgress = targetProgress;
            } else {
                animProgress += 12f;
            }
            invalidate();
            ProgressView.this.postDelayed(this, 15);
        }
    };

    /**
     * Width, height and corner radius are cached for drawing; a radius of half the height gives
     * pill-shaped ends.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        cornerRadius = viewHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSegments(canvas);
    }

    private void drawSegments(Canvas canvas) {
        //  当剪切画布的时候，它能够调整画布最终生成的结果。
        float visibleWidth = viewWidth;
        // Fill width for whole segments: width 400 with 4 segments and 2 filled gives 200.
        targetProgress = (visibleWidth / segmentCount) * filledSegments;
        if (useGradient && gradientShader == null) {
            gradientShader = createGradient(visibleWidth);
        }
        
        boolean animProgressing = true;
        if (!animEnabled) {
            animProgress = targetProgress;
        }
        if (animProgress == targetProgress) {
            animProgressing = false;
        } else {
            // Keep one step pending while the fill differs from the current target.
            removeCallbacks(animRunnable);
            postDelayed(animRunnable, 15);
        }
        
        // 背景色条
        if (!((filledSegments == segmentCount) && !animProgressing)) {
            canvas.save();
            paint.setColor(trackColor);
            // The track is skipped only when every segment is filled and the fill is at rest. At
            // rest it is clipped to start at the fill's edge but drawn from cornerRadius further
            // left, so its left end is square at the boundary. While animating, it is drawn full
            // width under the fill.
            float trackLeft = animProgressing ? 0 : targetProgress;
            if (trackLeft != 0) {
                barRect.set(trackLeft, 0, viewWidth, viewHeight);
                canvas.clipRect(barRect);
                trackLeft -= cornerRadius;
            }
            barRect.set(trackLeft, 0, viewWidth, viewHeight);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
            canvas.restore();
        }

        if (filledSegments != 0) {
            // 设置填充色条
            if (useGradient) {
                // Opaque white so the shader's colors are drawn at full alpha.
                paint.setColor(Color.WHITE);
                paint.setShader(gradientShader);
            } else {
                paint.setColor(progressColor);
            }
            canvas.save();
            float progressWidth = animProgress;
            // A partial or animating fill is clipped at its width but drawn cornerRadius wider,
            // giving a square right edge; a full bar at rest is one whole rounded rectangle.
            if (!((filledSegments == segmentCount) && !animProgressing)) {
                 barRect.set(0, 0, progressWidth, viewHeight);
                 canvas.clipRect(barRect);
                 progressWidth += cornerRadius;
             }
            barRect.set(0, 0, progressWidth, viewHeight);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
            canvas.restore();
            // Clears the shader so the dividers and later track draws use plain colors.
            paint.setShader(null);
        }

        paint.setColor(dividerColor);
        // Each segment gets an equal share of the width left after dividers. For width 403, 4
        // segments and 1-pixel dividers, each segment is 100 and the dividers start at 100, 201
        // and 302.
        float left = (visibleWidth - dividerCount * dividerWidth) / segmentCount;
        for (int i = 1; i <= dividerCount; i++) {
            barRect.set(left, 0, left + dividerWidth, viewHeight);
            canvas.drawRect(barRect, paint);
            left += (dividerWidth + (visibleWidth - dividerCount * dividerWidth) / segmentCount);
        }
    }

    private Shader createGradient(float endx) {
        return new LinearGradient(0, 0, endx, 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
    }

}
