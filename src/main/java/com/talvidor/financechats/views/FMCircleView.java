/*
 * Draws a filled dot at a chart point, optionally with a larger halo circle behind it and a
 * pulsing oval that fades in and out under both. setCircleColor sets color and radius and can
 * switch the pulse on; setPoint and clearPoint move or hide the dot. The pulse is driven by a
 * runnable on a shared main-thread handler that reposts itself every 4 seconds and starts a
 * 2-second alpha animation, and detach and attach pause and resume that loop through pulseAllowed.
 * Nothing is drawn until setCircleColor has been called and a point is set.
 */
package com.talvidor.financechats.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;

public class FMCircleView extends View {

    private static final String TAG = "FMCircleView";
    /**
     * Shared by all instances on the main looper; removeCallbacks matches this view's own
     * runnable, so one view never cancels another's pulse.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private boolean hasPoint = false;
    private float radius = 0.5f;
    private int normalColor = 0xFF000000;
    private Paint paint = new Paint();
    private MPPointD currentPoint;
    private boolean pulseEnabled = false;
    private boolean pulseAllowed = true;
    private boolean pulseVisible = false;
    protected GradientDrawable haloDrawable;
    private float animRadius;
    /**
     * Alpha runs 0 up to 102, which is 40% of 255, and back to 0 over one run.
     */
    private final ValueAnimator pulseAnimator = ObjectAnimator.ofInt(0, 102, 0);
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            if (pulseAllowed) {
                pulseVisible = true;
                startAnimator();
            } else {
                pulseVisible = false;
            }
            // Reposts itself whether or not the pulse is allowed, so the loop keeps ticking until
            // stopPulse removes it.
            handler.postDelayed(this, 4000);
        }
    };
    private boolean animatorRunning = false;
    private int haloColor = 0xFF000000;
    private boolean haloEnabled = false;
    private float defaultRadius = 1.5f;
    private boolean useActiveColor = false;
    private int activeColor = -1;

    public FMCircleView(Context context) {
        this(context, null);
    }

    public FMCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaces the 1.5 initializer with 3dp in pixels.
        defaultRadius = ChartUtils.dpToPx(3.0F);
    }

    /**
     * Resets radius to the default; normalColor is drawn only when the halo is on and active is
     * false.
     */
    public void applyTheme(boolean haloEnabled, boolean active) {
        this.haloEnabled = haloEnabled;
        radius = defaultRadius;
        useActiveColor = active;
        normalColor = ChartSettings.getInstance().getThemeColors().circleNormalColor.value;
        haloColor = ChartSettings.getInstance().getThemeColors().circleHaloColor.value;
    }

    public void setCircleColor(int color, boolean pulse) {
        hasPoint = true;
        activeColor = color;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        ChartStyle.ChartMetrics chartMetrics = ChartSettings.getInstance().getChartMetrics();
        if (haloEnabled) {
            radius = defaultRadius;
        } else {
            // Without a halo the radius comes from the theme point size, cut to whole pixels, e.g.
            // 2.6px becomes 2.
            radius = (int) ChartUtils.dpToPx(chartMetrics.pointSize);
        }
        if (pulse) {
            // The pulse oval is 4 radii wide, e.g. radius 6px gives a 24px oval that reaches 2
            // radii past the center.
            animRadius = radius * 4;
            setPulse(true, color);
            // Alpha on the whole view, so the dot and halo are half transparent too while pulsing.
            setAlpha(0.5f);
        } else {
            setAlpha(1.0f);
        }
    }

    public void setPoint(MPPointD point) {
        currentPoint = point;
        invalidate();
    }

    public void clearPoint() {
        currentPoint = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Painting order is pulse, then halo, then dot, each one drawn over the last.
        if (hasPoint && currentPoint != null) {
            if (pulseEnabled) {
                drawPulse(canvas);
            }
            if (haloEnabled) {
                paint.setColor(haloColor);
                canvas.drawCircle((float) currentPoint.x, (float) currentPoint.y, radius * 1.5f, paint);
                // Without a halo this branch is skipped and the paint keeps the color set in
                // setCircleColor.
                paint.setColor(useActiveColor ? activeColor : normalColor);
            }
            canvas.drawCircle((float) currentPoint.x, (float) currentPoint.y, radius, paint);
        }
    }

    private void drawPulse(Canvas canvas) {
        float halfWidth = haloDrawable.getIntrinsicWidth() / 2f;
        float halfHeight = haloDrawable.getIntrinsicHeight() / 2f;
        // Bounds are recomputed each frame so the oval stays centered on the current point.
        haloDrawable.setBounds(
                (int) (currentPoint.x - halfWidth),
                (int) (currentPoint.y - halfHeight),
                (int) (currentPoint.x + halfWidth),
                (int) (currentPoint.y + halfHeight));
        // When the pulse is not visible the bounds still move but nothing is painted.
        if (pulseVisible) {
            haloDrawable.draw(canvas);
        }
    }

    public MPPointD getCurrentPoint() {
        return currentPoint;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPulse();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumePulse();
    }

    public void setPulse(boolean enabled, int color) {
        // Only a switch from off to on builds the drawable and listeners; a call while already on
        // changes nothing, so a new color or animRadius does not reach the existing oval.
        if (enabled && !pulseEnabled) {
            haloDrawable = new GradientDrawable();
            haloDrawable.setShape(GradientDrawable.OVAL);
            int size = (int) animRadius;
            haloDrawable.setSize(size, size);
            haloDrawable.setColor(color);
            pulseEnabled = true;
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int alpha = (int) animation.getAnimatedValue();
                    haloDrawable.setAlpha(alpha);
                    postInvalidate();
                }
            });

            pulseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animatorRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animatorRunning = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animatorRunning = false;
                    // Zero alpha on cancel hides the oval at once instead of leaving it
                    // part-faded.
                    haloDrawable.setAlpha(0);
                    postInvalidate();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            pulseAnimator.setDuration(2 * 1000);
            // The first pulse starts 4 seconds after enabling.
            handler.postDelayed(pulseRunnable, 4 * 1000);
        } else if (!enabled) {
            // Cleared before stopPulse, so pulseAllowed stays true and resumePulse will not
            // restart the pulse on a later attach.
            pulseEnabled = false;
            stopPulse();
        }
    }

    public void stopPulse() {
        // Cancelling fires onAnimationCancel, which clears the oval.
        if (animatorRunning) pulseAnimator.cancel();
        if (pulseEnabled && pulseAllowed) {
            // Marks the pulse as paused so resumePulse restarts it on the next attach.
            pulseAllowed = false;
        }
        handler.removeCallbacks(pulseRunnable);
    }

    private void startAnimator() {
        // A tick while the 2-second animation still runs is ignored.
        if (!animatorRunning) pulseAnimator.start();
    }

    private void resumePulse() {
        if (pulseEnabled && !pulseAllowed) {
            // Removing first keeps at most one pending runnable for this view.
            handler.removeCallbacks(pulseRunnable);
            handler.postDelayed(pulseRunnable, 4 * 1000);
            pulseAllowed = true;
        }
    }

    public void applyColorConfig(ChartStyle.ColorPalette colorConfig) {
        // Takes effect at once but is overwritten by the next setCircleColor or by the halo branch
        // of onDraw.
        paint.setColor(colorConfig.circleColor.value);
    }
}
