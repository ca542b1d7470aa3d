/*
 * Draws a field of small white dots that twinkle and move with the user's drags and flings. Stars
 * are created once, after the first layout with a non-zero size, and are scattered over an area
 * 1.5 times as wide and tall as the view, centred on it. A repeating animator redraws every frame
 * and feeds each star's alpha. A drag, or a FlingRunner step, calls scrollBy, which moves every
 * star by that delta. Any star that leaves its bounds or enters the circle of excludeRadius around
 * the centre is respawned at a random spot. The star list, the last touch point and the pending
 * delta are shared between these paths.
 */
package com.talvidor.marketmodule.list.view.globalindex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.Unit;

/**
 * 星空效果控件
 */
public class StarrySkyView extends View {
    /**
     * Read only when stars are spawned, so changing it after the first layout does not alter an
     * existing field.
     */
    private int starCount = 600; //星星数量
    /**
     * Defaults to 0, so no star is hidden or respawned for being near the centre until
     * setExcludeRadius is called.
     */
    private float excludeRadius;
    /**
     * Bounds extend (starScale - 1) / 2 of the width and height past each edge. At 1.5, a view 400
     * px wide spans x from -100 to 500.
     */
    private float starScale = 1.5F;
    /**
     * Exclusive upper limit of a new star's size. Star alpha still scales by the fixed
     * MAX_Z_ORDER.
     */
    private int maxZOrder = 12;

    private Paint paint;
    protected int maxFlingVelocity;
    protected int minFlingVelocity;

    private final List<Star> stars = new ArrayList<>(starCount);

    private float lastTouchX;
    private float lastTouchY;
    /**
     * Delta applied by the next updateStars. scrollTo sets it right before each update.
     */
    private float pendingScrollX;
    private float pendingScrollY;

    private ValueAnimator animator;
    private VelocityTracker velocityTracker;
    private FlingRunner flinger;

    /**
     * Clears the pending delta 32 ms after the last scroll.
     */
    private final Runnable resetScrollTask = new Runnable() {
        @Override
        public void run() {
            pendingScrollX = 0;
            pendingScrollY = 0;
        }
    };
    private final Random random = new Random();

    public StarrySkyView(Context context) {
        this(context, null);
    }

    public StarrySkyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarrySkyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) resetScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving here.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        pendingScrollX = x;
        pendingScrollY = y;
        updateStars();
        removeCallbacks(resetScrollTask);
        postDelayed(resetScrollTask, 32);
    }

    @Override
    public void scrollBy(int dx, int dy) {
        // Delegates because scrollTo already treats its arguments as a delta.
        scrollTo(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStars(canvas);
    }

    private void drawStars(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        for (Star star : stars) {
            if (isWithinExcludeRadius(star.x, star.y)) continue;
            // The animated value runs linearly between 0.1 and 1.0. alphaAt turns it into a
            // per-star paint alpha.
            paint.setAlpha(star.alphaAt((float) animator.getAnimatedValue()));
            // Radius is size / 4, so sizes 0 to 11 give radii from 0 to 2.75 px.
            canvas.drawCircle(star.x, star.y, star.size / MAX_DISTANCE_INDEX, paint);
        }
    }

    private void init() {
        initPaint();
        initFlinger();
        initAnimator();
        // Spawning waits for layout because star bounds and the home point come from the measured
        // size.
        ViewKt.doOnLayout(this, this::onLayoutReady);
    }

    private Unit onLayoutReady(View view) {
        // randomBetween needs max > min, so a zero width or height would make Random.nextInt
        // throw. The doOnLayout action runs once, so a zero-sized first layout leaves the field
        // empty.
        if (view.getMeasuredWidth() != 0 && view.getMeasuredHeight() != 0) {
            spawnStars();
        }
        return null;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    private void initAnimator() {
        // One 5 s pass goes from 0.1 to 1.0 and back to 0.1. REVERSE replays it backwards, so the
        // value loops forever between these bounds.
        animator = ValueAnimator.ofFloat(MIN_ALPHA, MAX_ALPHA, MIN_ALPHA);
        animator.setDuration(5_000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this::onAnimationUpdate);
    }

    private void onAnimationUpdate(ValueAnimator animator) {
        invalidate();
    }

    private void initFlinger() {
        flinger = new FlingRunner(getContext(), this);
        flinger.setListener(new Listener() {
            @Override
            public void onScroll(int x, int y) {
                // x and y are absolute scroller positions. The fling starts at the lift point,
                // which also holds lastTouch, so the first delta is measured from the finger's
                // last position.
                StarrySkyView.this.scrollBy((int) (x - lastTouchX), (int) (y - lastTouchY));
                lastTouchX = x;
                lastTouchY = y;
            }

            @Override
            public void onFlingEnd() {
                resetScroll();
            }
        });
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // onTouchUp drops velocities below the minimum on each axis, and the maximum caps
        // computeCurrentVelocity.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private void onTouchDown(MotionEvent event) {
        // A touch stops any running fling. finish also calls onFlingEnd, which clears the pending
        // delta again.
        resetScroll();
        if (flinger != null) flinger.finish();
        lastTouchX = event.getX();
        lastTouchY = event.getY();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
        velocityTracker.addMovement(event);
    }

    private void onTouchMove(MotionEvent event) {
        // The tracker comes from onTouchDown; a MOVE without a preceding DOWN would find none.
        velocityTracker.addMovement(event);
        scrollBy((int) (event.getX() - lastTouchX), (int) (event.getY() - lastTouchY));
        lastTouchX = event.getX();
        lastTouchY = event.getY();
    }

    private void onTouchUp(MotionEvent event) {
        // Velocity is in pixels per second. For example, with a minimum of 50, an X speed of 30
        // becomes 0 and the fling runs only along Y.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int velocityX = (int) velocityTracker.getXVelocity();
        int velocityY = (int) velocityTracker.getYVelocity();
        velocityTracker.recycle();
        velocityTracker = null;
        if (Math.abs(velocityX) < minFlingVelocity) velocityX = 0;
        if (Math.abs(velocityY) < minFlingVelocity) velocityY = 0;
        if (velocityX == 0 && velocityY == 0) return;
        if (flinger != null) flinger.fling((int) event.getX(), (int) event.getY(), velocityX, velocityY);
    }

    private void spawnStars() {
        // Keeps a second layout callback from adding another full set of stars.
        if(!stars.isEmpty()) return;
        for (int i = 0; i < starCount; i++) {
            Star star = new Star();
            resetStar(star);
            star.setHome(getMeasuredWidth() * 0.5f, getMeasuredHeight() * 0.5f);
            stars.add(star);
        }
    }

    /**
     * Gives an integer in [min, max) as a float; max must exceed min.
     */
    private float randomBetween(int min, int max) {
        return random.nextInt(max - min) + min;
    }

    private boolean isWithinExcludeRadius(float x, float y) {
        final float cx = getWidth() * 0.5f;
        final float cy = getHeight() * 0.5f;
        final double distance = Math.sqrt( Math.pow((cx - x), 2) + Math.pow((cy - y), 2) );
        return distance < excludeRadius;
    }

    /**
     * Gives the star new bounds, a random angle from 0 to 359, a speed from 0 to 19, a position
     * inside the bounds and a size from 0 to maxZOrder - 1.
     */
    private void resetStar(Star star) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        int left = (int) (-width * (starScale - 1) * 0.5f);
        int right = (int) (width * (1 + (starScale - 1) * 0.5f));
        int top = (int) (-height * (starScale - 1) * 0.5f);
        int bottom = (int) (height * (1 + (starScale - 1) * 0.5f));
        star.boundsLeft = left;
        star.boundsRight = right;
        star.boundsTop = top;
        star.boundsBottom = bottom;
        star.init(
                (int) randomBetween(0, 360),
                randomBetween(0, 20),
                randomBetween(left, right),
                randomBetween(top, bottom),
                randomBetween(0, maxZOrder)
        );
    }

    private void updateStars() {
        for (Star star : stars) {
            // A unit of 0 zeroes the speed term, so stars move only by the scroll delta; speed
            // then matters only through alphaAt.
            star.advance(0, pendingScrollX, pendingScrollY);
            // A star pushed past its bounds or into the centre circle gets a new random spot and
            // traits. Its home stays the centre set at spawn.
            if (isWithinExcludeRadius(star.x, star.y) || star.isOutOfBounds()) {
                resetStar(star);
            }
        }
        invalidate();
    }

    private void resetScroll() {
        pendingScrollX = 0;
        pendingScrollY = 0;
        removeCallbacks(resetScrollTask);
    }

    /**
     * 设置星星数量
     */
    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    /**
     * 设置星空中心半径，星星不会出现于该范围内
     */
    public void setExcludeRadius(float excludeRadius) {
        this.excludeRadius = excludeRadius;
    }

    /**
     * 设置缩放比例
     */
    public void setScale(float atmosphereScale) {
        // Progress 1 puts each star back at its start position, and 0 pulls it to the view centre.
        // For example, startX 100, homeX 300 and progress 0.5 give x 200. Scroll offsets since the
        // star was last reset are lost.
        for (Star star : stars) {
            star.interpolate(atmosphereScale);
        }
        invalidate();
    }

    /**
     * 设置星星最大的层级
     */
    public void setStarsMaxZOrder(int i) {
        this.maxZOrder = i;
    }

    public void stopScroll() {
        // Clears the delta and stops any fling without waiting for a touch.
        resetScroll();
        if (flinger != null) {
            flinger.finish();
        }
    }

    private static class Star {
        private float x;
        private float y;
        private float startX;
        private float startY;
        private float homeX;
        private float homeY;
        private float speed;
        private int angle;
        private float size;
        private int alpha;
        private float boundsLeft;
        private float boundsRight;
        private float boundsTop;
        private float boundsBottom;

        public void init(int angle, float speed, float x, float y, float size) {
            this.angle = angle;
            this.speed = speed;
            this.x = x;
            this.y = y;
            this.size = size;
            // Alpha grows with size; size 6 gives 6 × 200 / 12 = 100.
            this.alpha = (int) (size * MAX_ALPHA_VALUE / MAX_Z_ORDER);
            this.startX = x;
            this.startY = y;
        }

        public void setHome(float homeX, float homeY) {
            this.homeX = homeX;
            this.homeY = homeY;
        }

        public void advance(int unit, float offX, float offY) {
            x += speed * unit / 1000f * Math.cos(angle) + offX;
            y += speed * unit / 1000f * Math.sin(angle) + offY;
        }

        public void interpolate(float progress) {
            float tx = this.homeX;
            float ty = this.homeY;
            x = startX + (tx - startX) * (1 - progress);
            y = startY + (ty - startY) * (1 - progress);
        }

        public int alphaAt(float progress) {
            // Alpha is |sin(progress × speed / 2) × alpha|. With speed 10, alpha 100 and progress
            // 1.0, sin(5) ≈ -0.96 gives 95. A speed of 0 keeps the star invisible.
            return (int) Math.abs(Math.sin(progress * speed / MAX_PROGRESS_DIVISOR) * alpha);
        }


        public boolean isOutOfBounds() {
            return x < boundsLeft || x > boundsRight || y < boundsTop || y > boundsBottom;
        }
    }

    private interface Listener {
        void onScroll(int x, int y);

        void onFlingEnd();
    }

    /**
     * Steps an OverScroller once per animation frame and reports each absolute position through
     * the listener until the scroller stops.
     */
    private static class FlingRunner implements Runnable {
        private final View view;
        private final OverScroller scroller;

        /**
         * frameActive and repostPending let a scheduleNext call made inside run wait until
         * endFrame, so the runnable is posted once per frame.
         */
        private boolean frameActive = false;
        private boolean repostPending = false;
        private boolean hasMore = true;
        private Listener listener;

        public FlingRunner(Context context, View view) {
            this.view = view;
            scroller = new OverScroller(context);
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            beginFrame();
            // computeScrollOffset returns false once the fling has ended, which leads to finish
            // and onFlingEnd.
            if ((hasMore = scroller.computeScrollOffset())) {
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                if (listener != null) listener.onScroll(x, y);
                scheduleNext();
            } else {
                finish();
            }
            endFrame();
        }

        public void fling(int startX, int startY, int velocityX, int velocityY) {
            // The bounds are the whole int range, so only friction ends the fling.
            scroller.fling(startX, startY, velocityX, velocityY,
                    Integer.MIN_VALUE, Integer.MAX_VALUE,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);
            scheduleNext();
        }

        /**
         * Also calls onFlingEnd when no fling is running, as happens on every touch down.
         */
        public void finish() {
            hasMore = false;
            view.removeCallbacks(this);
            scroller.abortAnimation();
            scroller.forceFinished(true);
            if (listener != null) listener.onFlingEnd();
        }

        private void beginFrame() {
            repostPending = false;
            frameActive = true;
        }

        private void endFrame() {
            frameActive = false;
            if (repostPending) scheduleNext();
        }


        private void scheduleNext() {
            if (frameActive) {
                repostPending = true;
            } else {
                view.removeCallbacks(this);
                ViewCompat.postOnAnimation(view, this);
            }
        }
    }

    /**
     * Range of the twinkle animator, not paint alpha values.
     */
    private static final float MAX_ALPHA = 1.0f;
    private static final float MIN_ALPHA = 0.1f;
    private static final int MAX_ALPHA_VALUE = 200;
    /**
     * Fixed divisor for star alpha, separate from the adjustable maxZOrder field.
     */
    private static final int MAX_Z_ORDER = 12;
    private static final float MAX_PROGRESS_DIVISOR = 2f;
    private static final int MAX_DISTANCE_INDEX = 4;
}
