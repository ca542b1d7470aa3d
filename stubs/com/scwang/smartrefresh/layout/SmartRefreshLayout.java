/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served: written from the app's calls.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Holds a header, the content and a footer. Pulling the content down from its top past the header
 * height and letting go refreshes; pulling it up from its bottom past the footer height loads more.
 * The header and footer are told every move and state change, and the listeners are called when a
 * refresh or a load starts. finishRefresh and finishLoadmore close them again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int DEFAULT_SPINNER_HEIGHT_DP = 60;
    private static final int ANIMATION_DURATION = 250;
    /** A refresh or load nobody listens to ends by itself after this long. */
    private static final int UNLISTENED_FINISH_DELAY = 2000;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;
    protected RefreshKernel mKernel = new RefreshKernelImpl();
    protected RefreshState mState = RefreshState.None;

    protected int mSpinner;
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected float mDragRate = 0.5f;
    protected float mHeaderMaxDragRate = 2.5f;
    protected float mFooterMaxDragRate = 2.5f;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadmore = true;
    protected boolean mEnableAutoLoadmore = true;
    protected boolean mEnableLoadmoreWhenContentNotFull = true;
    protected boolean mEnableFooterFollowWhenLoadFinished = false;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mDisableContentWhenRefresh = false;
    protected boolean mDisableContentWhenLoading = false;
    protected boolean mLoadmoreFinished = false;

    protected long mLastRefreshingTime;
    protected long mLastLoadingTime;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadmoreListener mLoadmoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;

    protected int[] mPrimaryColors;
    protected int mHeaderBackgroundColor;
    protected Paint mPaint;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private float mDragStartY;
    private int mDragStartSpinner;
    private boolean mIsBeingDragged;
    private ValueAnimator mSpinnerAnimator;

    private final ViewTreeObserver.OnScrollChangedListener mAutoLoadmoreWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mEnableAutoLoadmore && mSpinner == 0 && canLoadmoreNow() && mRefreshContent != null
                    && !mRefreshContent.canScrollVertically(1) && mRefreshContent.canScrollVertically(-1)) {
                setStateLoading();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = mFooterHeight = dp(DEFAULT_SPINNER_HEIGHT_DP);
    }

    /**
     * The header used when the layout was given none. Subclasses return their own.
     */
    protected RefreshHeader getDefaultRefreshHeader() {
        return null;
    }

    /**
     * The footer used when the layout was given none. Subclasses return their own.
     */
    protected RefreshFooter getDefaultRefreshFooter() {
        return null;
    }

    //<editor-fold desc="children and layout">

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRefreshContent == null && !(child instanceof RefreshInternal)) {
            mRefreshContent = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            RefreshHeader header = getDefaultRefreshHeader();
            if (header != null) {
                setRefreshHeader(header);
            }
        }
        if (mRefreshFooter == null) {
            RefreshFooter footer = getDefaultRefreshFooter();
            if (footer != null) {
                setRefreshFooter(footer);
            }
        }
        getViewTreeObserver().addOnScrollChangedListener(mAutoLoadmoreWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mAutoLoadmoreWatcher);
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int innerWidthSpec = widthMeasureSpec;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isHeaderOrFooter(child)) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        innerWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // The content fills the layout; header and footer get their own height.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isHeaderOrFooter(child)) {
                child.measure(innerWidthSpec, heightSpecOf(child));
                if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                    updateSpinnerHeight(true, child.getMeasuredHeight());
                } else {
                    updateSpinnerHeight(false, child.getMeasuredHeight());
                }
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
                int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
            }
        }
    }

    private int heightSpecOf(View child) {
        LayoutParams lp = child.getLayoutParams();
        if (lp != null && lp.height > 0) {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private void updateSpinnerHeight(boolean header, int measured) {
        int height = measured > 0 ? measured : dp(DEFAULT_SPINNER_HEIGHT_DP);
        if (header) {
            if (height != mHeaderHeight) {
                mHeaderHeight = height;
                mRefreshHeader.onInitialized(mKernel, mHeaderHeight, extendHeight(mHeaderHeight, mHeaderMaxDragRate));
            }
        } else if (height != mFooterHeight) {
            mFooterHeight = height;
            mRefreshFooter.onInitialized(mKernel, mFooterHeight, extendHeight(mFooterHeight, mFooterMaxDragRate));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                if (mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                    child.layout(left, top, left + w, top + h);
                } else {
                    child.layout(left, top - h, left + w, top);
                }
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                if (mRefreshFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                    child.layout(left, bottom - h, left + w, bottom);
                } else {
                    child.layout(left, bottom, left + w, bottom + h);
                }
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + w, top + lp.topMargin + h);
            }
        }
        applySpinner();
    }

    private boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    /**
     * Moves content, header and footer by the current spinner: down for the header, up for the
     * footer. Fixed-behind parts stay where they are and are uncovered by the content.
     */
    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.setTranslationY(mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : Math.max(mSpinner, 0));
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.setTranslationY(mRefreshFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : Math.min(mSpinner, 0));
            } else {
                child.setTranslationY(mSpinner);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mHeaderBackgroundColor != 0 && mSpinner > 0) {
            if (mPaint == null) {
                mPaint = new Paint();
            }
            mPaint.setColor(mHeaderBackgroundColor);
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + mSpinner, mPaint);
        }
        super.dispatchDraw(canvas);
    }

    //</editor-fold>

    //<editor-fold desc="touch">

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((mState == RefreshState.Refreshing && mDisableContentWhenRefresh)
                || (mState == RefreshState.Loading && mDisableContentWhenLoading)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        if (mIsBeingDragged) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    dragTo(ev.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsBeingDragged = false;
                    overSpinner();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Decides on a vertical move whether the layout takes the drag from its content: down when the
     * content under the finger is at its top, up when it is at its bottom.
     */
    private boolean trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = ev.getY() - mTouchY;
                    float dx = ev.getX() - mTouchX;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && canPullDown()) {
                            startDrag(ev.getY() - mTouchSlop);
                        } else if (dy < 0 && canPullUp()) {
                            startDrag(ev.getY() + mTouchSlop);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    overSpinner();
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void startDrag(float y) {
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
        }
        mIsBeingDragged = true;
        mDragStartY = y;
        mDragStartSpinner = mSpinner;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void dragTo(float y) {
        int spinner = mDragStartSpinner + (int) ((y - mDragStartY) * mDragRate);
        int maxDown = (int) (mHeaderHeight * mHeaderMaxDragRate);
        int maxUp = (int) (mFooterHeight * mFooterMaxDragRate);
        if (mDragStartSpinner >= 0 && mState != RefreshState.Loading) {
            spinner = Math.max(0, Math.min(spinner, maxDown));
        } else {
            spinner = Math.min(0, Math.max(spinner, -maxUp));
        }
        moveSpinner(spinner, true);
    }

    private boolean canPullDown() {
        if (mRefreshContent == null || isChildScrollable(mRefreshContent, -1, mTouchX, mTouchY)) {
            return false;
        }
        if (mState == RefreshState.Refreshing) {
            return true;
        }
        return mState == RefreshState.None && (mEnableRefresh || mEnableOverScrollDrag);
    }

    private boolean canPullUp() {
        if (mRefreshContent == null || isChildScrollable(mRefreshContent, 1, mTouchX, mTouchY)) {
            return false;
        }
        if (mState == RefreshState.Loading) {
            return true;
        }
        if (mState != RefreshState.None) {
            return false;
        }
        if (mEnableOverScrollDrag || (mLoadmoreFinished && mEnableFooterFollowWhenLoadFinished)) {
            return true;
        }
        return mEnableLoadmore && !mLoadmoreFinished
                && (mEnableLoadmoreWhenContentNotFull || mRefreshContent.canScrollVertically(-1));
    }

    /**
     * Whether the view under the given point, or one of its children under it, can still scroll
     * that way (negative: up towards its top, positive: down towards its bottom).
     */
    private boolean isChildScrollable(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() - view.getTranslationX() + view.getScrollX();
            float localY = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && isChildScrollable(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    //</editor-fold>

    //<editor-fold desc="spinner and states">

    /**
     * Sets how far the content is pulled and tells header, footer and listener about it; while the
     * user drags, it also turns the pull into a release state once it passes the header or footer
     * height.
     */
    protected void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mState != RefreshState.Loading && mState != RefreshState.LoadFinish) {
            if (isDragging && mEnableRefresh
                    && (mState == RefreshState.None || mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh)) {
                if (spinner > mHeaderHeight) {
                    notifyStateChanged(RefreshState.ReleaseToRefresh);
                } else if (spinner > 0) {
                    notifyStateChanged(RefreshState.PullDownToRefresh);
                }
            }
            if (mRefreshHeader != null) {
                float percent = 1f * spinner / mHeaderHeight;
                int extend = extendHeight(mHeaderHeight, mHeaderMaxDragRate);
                if (isDragging) {
                    mRefreshHeader.onPullingDown(percent, spinner, mHeaderHeight, extend);
                    if (mOnMultiPurposeListener != null) {
                        mOnMultiPurposeListener.onHeaderPulling(mRefreshHeader, percent, spinner, mHeaderHeight, extend);
                    }
                } else {
                    mRefreshHeader.onReleasing(percent, spinner, mHeaderHeight, extend);
                    if (mOnMultiPurposeListener != null) {
                        mOnMultiPurposeListener.onHeaderReleasing(mRefreshHeader, percent, spinner, mHeaderHeight, extend);
                    }
                }
            }
        }
        if (spinner <= 0 && mState != RefreshState.Refreshing && mState != RefreshState.RefreshFinish) {
            if (isDragging && mEnableLoadmore && !mLoadmoreFinished
                    && (mState == RefreshState.None || mState == RefreshState.PullToUpLoad || mState == RefreshState.ReleaseToLoad)) {
                if (-spinner > mFooterHeight) {
                    notifyStateChanged(RefreshState.ReleaseToLoad);
                } else if (spinner < 0) {
                    notifyStateChanged(RefreshState.PullToUpLoad);
                }
            }
            if (mRefreshFooter != null) {
                float percent = -1f * spinner / mFooterHeight;
                int extend = extendHeight(mFooterHeight, mFooterMaxDragRate);
                if (isDragging) {
                    mRefreshFooter.onPullingUp(percent, -spinner, mFooterHeight, extend);
                    if (mOnMultiPurposeListener != null) {
                        mOnMultiPurposeListener.onFooterPulling(mRefreshFooter, percent, -spinner, mFooterHeight, extend);
                    }
                } else {
                    mRefreshFooter.onPullReleasing(percent, -spinner, mFooterHeight, extend);
                    if (mOnMultiPurposeListener != null) {
                        mOnMultiPurposeListener.onFooterReleasing(mRefreshFooter, percent, -spinner, mFooterHeight, extend);
                    }
                }
            }
        }
    }

    /**
     * Called when the finger lets go: a pull past the header starts a refresh, a pull past the
     * footer starts a load, anything else springs back.
     */
    protected void overSpinner() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setStateRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            setStateLoading();
        } else if (mState == RefreshState.Refreshing) {
            animSpinner(mHeaderHeight, null);
        } else if (mState == RefreshState.Loading) {
            animSpinner(-mFooterHeight, null);
        } else {
            resetStatus();
        }
    }

    private void resetStatus() {
        animSpinner(0, new Runnable() {
            @Override
            public void run() {
                notifyStateChanged(RefreshState.None);
            }
        });
        if (mState != RefreshState.None && mSpinner == 0) {
            notifyStateChanged(RefreshState.None);
        }
    }

    protected void animSpinner(int target, final Runnable onEnd) {
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
        }
        if (mSpinner == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        mSpinnerAnimator = ValueAnimator.ofInt(mSpinner, target);
        mSpinnerAnimator.setDuration(ANIMATION_DURATION);
        mSpinnerAnimator.setInterpolator(new DecelerateInterpolator());
        mSpinnerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mSpinnerAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mSpinnerAnimator.start();
    }

    protected void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onStateChanged(this, oldState, state);
        }
    }

    protected void setStateRefreshing() {
        mLastRefreshingTime = System.currentTimeMillis();
        notifyStateChanged(RefreshState.Refreshing);
        animSpinner(mHeaderHeight, null);
        int extend = extendHeight(mHeaderHeight, mHeaderMaxDragRate);
        if (mRefreshHeader != null) {
            mRefreshHeader.onRefreshReleased(this, mHeaderHeight, extend);
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, extend);
        }
        if (mOnMultiPurposeListener != null && mRefreshHeader != null) {
            mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, extend);
            mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, extend);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onRefresh(this);
        }
        if (mRefreshListener == null && mOnMultiPurposeListener == null) {
            finishRefresh(UNLISTENED_FINISH_DELAY);
        }
    }

    protected void setStateLoading() {
        mLastLoadingTime = System.currentTimeMillis();
        notifyStateChanged(RefreshState.Loading);
        animSpinner(-mFooterHeight, null);
        int extend = extendHeight(mFooterHeight, mFooterMaxDragRate);
        if (mRefreshFooter != null) {
            mRefreshFooter.onLoadmoreReleased(this, mFooterHeight, extend);
            mRefreshFooter.onStartAnimator(this, mFooterHeight, extend);
        }
        if (mOnMultiPurposeListener != null && mRefreshFooter != null) {
            mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, mFooterHeight, extend);
            mOnMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, mFooterHeight, extend);
        }
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onLoadmore(this);
        }
        if (mLoadmoreListener == null && mOnMultiPurposeListener == null) {
            finishLoadmore(UNLISTENED_FINISH_DELAY);
        }
    }

    private boolean canLoadmoreNow() {
        return mEnableLoadmore && !mLoadmoreFinished && mState == RefreshState.None;
    }

    private static int extendHeight(int height, float maxDragRate) {
        return (int) (height * (maxDragRate - 1));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    //</editor-fold>

    //<editor-fold desc="RefreshLayout">

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        mEnableLoadmoreWhenContentNotFull = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enable) {
        mEnableFooterFollowWhenLoadFinished = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enable) {
        mEnableOverScrollDrag = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        mDisableContentWhenLoading = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        if (mRefreshHeader != null) {
            mRefreshHeader.onInitialized(mKernel, mHeaderHeight, extendHeight(mHeaderHeight, mHeaderMaxDragRate));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            View view = header.getView();
            if (view.getParent() == null) {
                addView(view, 0, view.getLayoutParams() != null ? view.getLayoutParams() : generateDefaultLayoutParams());
            }
            if (mPrimaryColors != null) {
                header.setPrimaryColors(mPrimaryColors);
            }
            header.onInitialized(mKernel, mHeaderHeight, extendHeight(mHeaderHeight, mHeaderMaxDragRate));
        }
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        if (footer != null) {
            View view = footer.getView();
            if (view.getParent() == null) {
                addView(view, view.getLayoutParams() != null ? view.getLayoutParams() : generateDefaultLayoutParams());
            }
            if (mPrimaryColors != null) {
                footer.setPrimaryColors(mPrimaryColors);
            }
            footer.onInitialized(mKernel, mFooterHeight, extendHeight(mFooterHeight, mFooterMaxDragRate));
            footer.setLoadmoreFinished(mLoadmoreFinished);
        }
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColors(int... colors) {
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        return setPrimaryColors(colors);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadmoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        long passed = System.currentTimeMillis() - mLastRefreshingTime;
        return finishRefresh((int) Math.max(0, 500 - passed));
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        long passed = System.currentTimeMillis() - mLastRefreshingTime;
        return finishRefresh((int) Math.max(0, 500 - passed), success);
    }

    /**
     * After the delay, a running refresh shows its finished state for as long as the header asks
     * and then closes.
     */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                int stay = 0;
                if (mRefreshHeader != null) {
                    stay = mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                    if (mOnMultiPurposeListener != null) {
                        mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
                    }
                }
                notifyStateChanged(RefreshState.RefreshFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetStatus();
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        long passed = System.currentTimeMillis() - mLastLoadingTime;
        return finishLoadmore((int) Math.max(0, 500 - passed));
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadmore(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        long passed = System.currentTimeMillis() - mLastLoadingTime;
        return finishLoadmore((int) Math.max(0, 500 - passed), success);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed, boolean success) {
        return finishLoadmore(delayed, success, false);
    }

    /**
     * After the delay, a running load shows its finished state for as long as the footer asks and
     * then closes; with noMoreData the footer is told that all data is loaded.
     */
    @Override
    public SmartRefreshLayout finishLoadmore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading) {
                    if (noMoreData) {
                        setLoadmoreFinished(true);
                    }
                    return;
                }
                int stay = 0;
                if (mRefreshFooter != null) {
                    stay = mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                    if (mOnMultiPurposeListener != null) {
                        mOnMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
                    }
                }
                notifyStateChanged(RefreshState.LoadFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetStatus();
                        if (noMoreData) {
                            setLoadmoreFinished(true);
                        }
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        long passed = System.currentTimeMillis() - mLastLoadingTime;
        return finishLoadmore((int) Math.max(0, 500 - passed), true, true);
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setLoadmoreFinished(false);
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (mRefreshFooter != null) {
            mRefreshFooter.setLoadmoreFinished(finished);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * Opens the header as if pulled and starts a refresh, when the layout is idle.
     */
    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.None) {
                    return;
                }
                notifyStateChanged(RefreshState.PullDownToRefresh);
                notifyStateChanged(RefreshState.ReleaseToRefresh);
                setStateRefreshing();
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (!canLoadmoreNow()) {
            return false;
        }
        notifyStateChanged(RefreshState.PullToUpLoad);
        notifyStateChanged(RefreshState.ReleaseToLoad);
        setStateLoading();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    @Override
    public boolean isEnableLoadmore() {
        return mEnableLoadmore;
    }

    @Override
    public boolean isLoadmoreFinished() {
        return mLoadmoreFinished;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    //</editor-fold>

    /**
     * What headers and footers may ask of the layout.
     */
    public class RefreshKernelImpl implements RefreshKernel {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel requestDrawBackgoundForHeader(int backgroundColor) {
            mHeaderBackgroundColor = backgroundColor;
            invalidate();
            return this;
        }
    }
}
