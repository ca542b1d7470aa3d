/*
 * Draws a loading indicator over its own area, driven by one ValueAnimator at a time whose value
 * lands in progress and is read by onDraw. LOADING repeats a linear 0-to-1 run forever and turns a
 * 270-degree arc by 360 times progress. SUCCESS runs once to grow the tick, then calls the
 * callback when the animator ends. Detaching ends a running tick so the callback still fires, and
 * reattaching restarts a spin that detaching stopped.
 */
package com.talvidor.core.common.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * The loading view inside a submit button: a spinning arc while loading, then a tick drawn stroke
 * by stroke on success, after which the {@link AnimationCallback} is told.
 */
public class ButtonAnimationLayout extends FrameLayout {
    private static final long SPIN_DURATION = 800L;
    private static final long TICK_DURATION = 400L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final Path tickPath = new Path();
    private LoadingState state = LoadingState.NONE;
    private ValueAnimator animator;
    /**
     * Animator value from 0 to 1; onDraw reads it as the arc's turn or as the share of the tick
     * drawn.
     */
    private float progress;
    private boolean ignoreDisabledSystemAnimations;
    private AnimationCallback callback;

    public ButtonAnimationLayout(Context context) {
        this(context, null);
    }

    public ButtonAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * With true the animations play even when the system's animations are switched off.
     */
    public void setIgnoreDisabledSystemAnimations(boolean ignore) {
        ignoreDisabledSystemAnimations = ignore;
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    public LoadingState getLoadingState() {
        return state;
    }

    public void setLoadingState(LoadingState loadingState) {
        LoadingState next = loadingState == null ? LoadingState.NONE : loadingState;
        // Setting LOADING or SUCCESS again keeps the running animation, while NONE always goes
        // through, so it stops any animator and resets progress.
        if (next == state && next != LoadingState.NONE) {
            return;
        }
        state = next;
        // Listeners are removed before cancel, so a SUCCESS animator replaced here never reaches
        // onAnimationEnd and never calls the callback.
        stopAnimator();
        progress = 0f;
        if (state == LoadingState.LOADING) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(SPIN_DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            startAnimator();
        } else if (state == LoadingState.SUCCESS) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(TICK_DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onAnimationFinished();
                    }
                }
            });
            startAnimator();
        }
        invalidate();
    }

    public void setLoadingType(LoadingState loadingState) {
        setLoadingState(loadingState);
    }

    private void startAnimator() {
        // Each animator is new when it gets here, so it carries just this one update listener,
        // which copies its value and redraws.
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        // The animator is left unstarted here, so a LOADING arc stays still at progress 0.
        if (!ignoreDisabledSystemAnimations && !ValueAnimator.areAnimatorsEnabled()) {
            // The system switched animations off: the end state is shown at once.
            if (state == LoadingState.SUCCESS) {
                progress = 1f;
                if (callback != null) {
                    callback.onAnimationFinished();
                }
            }
            return;
        }
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps the tick to its last value and runs onAnimationEnd, so the callback is told
        // before stopAnimator strips the listeners.
        if (animator != null && animator.isStarted() && state == LoadingState.SUCCESS) {
            animator.end();
        }
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancelled and nulled the spin; state goes to NONE first because the same-state
        // check in setLoadingState would otherwise return without building a new animator.
        if (state == LoadingState.LOADING && animator == null) {
            state = LoadingState.NONE;
            setLoadingState(LoadingState.LOADING);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is taken off twice so the stroke stays inside the smaller side; with a
        // 4 px stroke a 48 x 40 view gives size 32 and r 16.
        float size = Math.min(getWidth(), getHeight()) - paint.getStrokeWidth() * 2;
        if (size <= 0 || state == LoadingState.NONE) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f;
        if (state == LoadingState.LOADING) {
            arcBounds.set(cx - r, cy - r, cx + r, cy + r);
            // The start angle turns with progress while the sweep stays 270 degrees; at progress
            // 0.25 the arc starts at 90 degrees.
            canvas.drawArc(arcBounds, 360f * progress, 270f, false, paint);
        } else {
            // The tick: a short stroke down to the bottom point, then a long one up to the right.
            float x0 = cx - r * 0.6f, y0 = cy;
            float x1 = cx - r * 0.15f, y1 = cy + r * 0.45f;
            float x2 = cx + r * 0.65f, y2 = cy - r * 0.45f;
            tickPath.reset();
            tickPath.moveTo(x0, y0);
            // The first 40% of progress draws the short stroke and the other 60% the long one; at
            // progress 0.7, t is 0.5 and the long stroke is half drawn.
            if (progress <= 0.4f) {
                float t = progress / 0.4f;
                tickPath.lineTo(x0 + (x1 - x0) * t, y0 + (y1 - y0) * t);
            } else {
                float t = (progress - 0.4f) / 0.6f;
                tickPath.lineTo(x1, y1);
                tickPath.lineTo(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
            }
            canvas.drawPath(tickPath, paint);
        }
    }
}
