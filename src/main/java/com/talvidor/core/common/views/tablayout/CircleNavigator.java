package com.talvidor.core.common.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.talvidor.core.utils.DensityUtils;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of page dots for a MagicIndicator: one circle per page in the normal colour, and the
 * current page's circle in the selected colour, moving along with the pager's scroll.
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private int circleCount;
    private int circleColor;
    private int selectedCircleColor;
    private final float radius = DensityUtils.dpToPx(3f);
    private final float spacing = DensityUtils.dpToPx(8f);
    private int currentIndex;
    private float indicatorX;
    private Interpolator startInterpolator = new LinearInterpolator();
    private OnCircleClickListener circleClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleNavigator(Context context) {
        super(context);
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    /**
     * The first colour fills every circle; the second marks the current page.
     */
    public void setCircleColors(int circleColor, int selectedCircleColor) {
        this.circleColor = circleColor;
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        this.circleClickListener = listener;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        this.startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    private float circleX(int index) {
        float total = circleCount * radius * 2 + Math.max(0, circleCount - 1) * spacing;
        float left = (getWidth() - total) / 2f;
        return left + radius + index * (radius * 2 + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (circleCount * radius * 2 + Math.max(0, circleCount - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicatorX = circleX(currentIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(circleColor);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(circleX(i), cy, radius, paint);
        }
        if (circleCount > 0) {
            paint.setColor(selectedCircleColor);
            canvas.drawCircle(indicatorX, cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && circleClickListener != null) {
            // The tapped circle is the one whose slot holds the touch.
            for (int i = 0; i < circleCount; i++) {
                if (Math.abs(event.getX() - circleX(i)) <= radius + spacing / 2) {
                    circleClickListener.onClick(i);
                    break;
                }
            }
        }
        return circleClickListener != null || super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (circleCount == 0) {
            return;
        }
        int next = Math.min(circleCount - 1, position + 1);
        float from = circleX(Math.min(position, circleCount - 1));
        indicatorX = from + (circleX(next) - from) * startInterpolator.getInterpolation(positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        indicatorX = circleX(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
