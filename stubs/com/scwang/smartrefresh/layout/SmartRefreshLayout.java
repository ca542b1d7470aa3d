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

import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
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
    private static final int BOUNCE_HEIGHT_DP = 20;
    private static final int ANIMATION_DURATION = 250;
    /** A refresh or load nobody listens to ends by itself after this long. */
    private static final int UNLISTENED_FINISH_DELAY = 2000;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected RefreshContent mRefreshContent;
    protected RefreshKernel mKernel = new RefreshKernelImpl();
    protected RefreshState mState = RefreshState.None;
    protected RefreshState mViceState = RefreshState.None;

    /** How far the content is pulled: positive down towards the header, negative up towards the footer. */
    protected int mSpinner;
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected int mHeaderExtendHeight;
    protected int mFooterExtendHeight;
    protected float mDragRate = 0.5f;
    protected float mHeaderMaxDragRate = 2.5f;
    protected float mFooterMaxDragRate = 2.5f;
    protected float mHeaderTriggerRate = 1f;
    protected float mFooterTriggerRate = 1f;
    protected float mLastTouchX;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadmore = true;
    protected boolean mEnableAutoLoadmore = true;
    protected boolean mEnableLoadmoreWhenContentNotFull = true;
    protected boolean mEnableFooterFollowWhenLoadFinished = false;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mEnablePureScrollMode = false;
    protected boolean mEnableHeaderTranslationContent = true;
    protected boolean mEnableFooterTranslationContent = true;
    protected boolean mDisableContentWhenRefresh = false;
    protected boolean mLoadmoreFinished = false;

    protected int mFloorDuration = ANIMATION_DURATION;
    protected long mLastRefreshingTime;
    protected long mLastLoadingTime;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadmoreListener mLoadmoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;

    protected int[] mPrimaryColors;
    protected int mHeaderBackgroundColor;
    protected int mFooterBackgroundColor;
    protected Paint mPaint;

    private final int mTouchSlop;
    private float mTouchY;
    private float mDragStartY;
    private int mDragStartSpinner;
    private boolean mIsBeingDragged;
    private boolean mContentCouldScrollUp;
    private boolean mContentCouldScrollDown;
    private ValueAnimator mSpinnerAnimator;

    /**
     * Watches the content scroll: reaching the bottom loads more by itself, and reaching an edge
     * while scrolling gives a short bounce.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mRefreshContent == null || mIsBeingDragged || !isShown()) {
                return;
            }
            View content = mRefreshContent.getView();
            boolean canScrollUp = content.canScrollVertically(-1);
            boolean canScrollDown = content.canScrollVertically(1);
            if (mEnableAutoLoadmore && mSpinner == 0 && canLoadmoreNow() && !canScrollDown && canScrollUp) {
                setStateLoading();
            } else if (mEnableOverScrollBounce && mState == RefreshState.None && mSpinner == 0) {
                if (mContentCouldScrollUp && !canScrollUp) {
                    bounce(dp(BOUNCE_HEIGHT_DP));
                } else if (mContentCouldScrollDown && !canScrollDown) {
                    bounce(-dp(BOUNCE_HEIGHT_DP));
                }
            }
            mContentCouldScrollUp = canScrollUp;
            mContentCouldScrollDown = canScrollDown;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike SmartRefreshLayout, which reads its srl XML attributes (such as srlEnableRefresh
        // or srlPrimaryColor) in this constructor, this stub ignores attrs for its own settings
        // and starts from the field defaults.
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = mFooterHeight = dp(DEFAULT_SPINNER_HEIGHT_DP);
        mHeaderExtendHeight = extendHeight(mHeaderHeight, mHeaderMaxDragRate);
        mFooterExtendHeight = extendHeight(mFooterHeight, mFooterMaxDragRate);
    }

    /**
     * The header used when the layout was given none; none by default, subclasses return their own.
     */
    protected RefreshHeader getDefaultRefreshHeader() {
        // No header is added when none was given, unlike SmartRefreshLayout 1.x, which then builds
        // one through its default header creator.
        return null;
    }

    /**
     * The footer used when the layout was given none; none by default, subclasses return their own.
     */
    protected RefreshFooter getDefaultRefreshFooter() {
        // No footer is added when none was given, unlike SmartRefreshLayout 1.x, which then builds
        // one through its default footer creator.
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
                mRefreshContent = new RefreshContentWrapper(child);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRefreshContent == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            mRefreshContent = new RefreshContentWrapper(child);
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
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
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

    private boolean isHeaderView(View child) {
        return mRefreshHeader != null && child == mRefreshHeader.getView();
    }

    private boolean isFooterView(View child) {
        return mRefreshFooter != null && child == mRefreshFooter.getView();
    }

    /**
     * The content fills the layout; header and footer are as tall as they ask to be, and that
     * height is what has to be pulled to refresh or load.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isHeaderView(child) || isFooterView(child)) {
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
        int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = Math.max(0, innerWidth - lp.leftMargin - lp.rightMargin);
            if (isHeaderView(child) || isFooterView(child)) {
                int heightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightSpec);
                int spinnerHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                if (spinnerHeight <= 0) {
                    spinnerHeight = dp(DEFAULT_SPINNER_HEIGHT_DP);
                }
                if (isHeaderView(child) && spinnerHeight != mHeaderHeight) {
                    mHeaderHeight = spinnerHeight;
                    mHeaderExtendHeight = extendHeight(mHeaderHeight, mHeaderMaxDragRate);
                    mRefreshHeader.onInitialized(mKernel, mHeaderHeight, mHeaderExtendHeight);
                } else if (isFooterView(child) && spinnerHeight != mFooterHeight) {
                    mFooterHeight = spinnerHeight;
                    mFooterExtendHeight = extendHeight(mFooterHeight, mFooterMaxDragRate);
                    mRefreshFooter.onInitialized(mKernel, mFooterHeight, mFooterExtendHeight);
                }
            } else {
                int h = Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * The header sits just above the top and the footer just below the bottom, where moving by the
     * spinner brings them in; fixed-behind ones sit inside, under the content.
     */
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
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int x = left + lp.leftMargin;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (isHeaderView(child)) {
                int headerTop = mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind
                        ? top + lp.topMargin : top - h - lp.bottomMargin;
                child.layout(x, headerTop, x + w, headerTop + h);
            } else if (isFooterView(child)) {
                int footerTop = mRefreshFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind
                        ? bottom - h - lp.bottomMargin : bottom + lp.topMargin;
                child.layout(x, footerTop, x + w, footerTop + h);
            } else {
                int y = top + lp.topMargin;
                child.layout(x, y, x + w, y + h);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if ((mHeaderBackgroundColor != 0 && mSpinner > 0) || (mFooterBackgroundColor != 0 && mSpinner < 0)) {
            if (mPaint == null) {
                mPaint = new Paint();
            }
            if (mSpinner > 0) {
                mPaint.setColor(mHeaderBackgroundColor);
                canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + mSpinner, mPaint);
            } else {
                int bottom = getHeight() - getPaddingBottom();
                mPaint.setColor(mFooterBackgroundColor);
                canvas.drawRect(0, bottom + mSpinner, getWidth(), bottom, mPaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    //</editor-fold>

    //<editor-fold desc="touch">

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mState == RefreshState.Refreshing && mDisableContentWhenRefresh) {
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
        if (mIsBeingDragged && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mLastTouchX = ev.getX();
            dragTo(ev.getY());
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
                mLastTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = ev.getY() - mTouchY;
                    float dx = ev.getX() - mLastTouchX;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && canPullDown(ev.getX())) {
                            startDrag(ev.getY() - mTouchSlop);
                            setStatePullDownToRefresh();
                        } else if (dy < 0 && canPullUp(ev.getX())) {
                            startDrag(ev.getY() + mTouchSlop);
                            setStatePullUpToLoad();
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
        if (mDragStartSpinner > 0 || (mDragStartSpinner == 0 && y >= mDragStartY)) {
            spinner = Math.max(0, Math.min(spinner, (int) (mHeaderHeight * mHeaderMaxDragRate)));
        } else {
            spinner = Math.min(0, Math.max(spinner, -(int) (mFooterHeight * mFooterMaxDragRate)));
        }
        moveSpinner(spinner, false);
    }

    private boolean canPullDown(float x) {
        if (mRefreshContent == null || isChildScrollable(mRefreshContent.getView(), -1, x, mTouchY)) {
            return false;
        }
        return mState == RefreshState.Refreshing
                || (mState == RefreshState.None && (isEnableRefresh() || mEnableOverScrollDrag || mEnablePureScrollMode));
    }

    private boolean canPullUp(float x) {
        if (mRefreshContent == null || isChildScrollable(mRefreshContent.getView(), 1, x, mTouchY)) {
            return false;
        }
        if (mState == RefreshState.Loading) {
            return true;
        }
        if (mState != RefreshState.None) {
            return false;
        }
        if (mEnableOverScrollDrag || mEnablePureScrollMode || (mLoadmoreFinished && mEnableFooterFollowWhenLoadFinished)) {
            return true;
        }
        return isEnableLoadmore() && !mLoadmoreFinished
                && (mEnableLoadmoreWhenContentNotFull || mRefreshContent.getView().canScrollVertically(-1));
    }

    /**
     * Whether the view under the given point, or one of its children under it, can still scroll
     * that way (negative: towards its top, positive: towards its bottom).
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
     * Sets how far the content is pulled. While a finger pulls (not an animation), passing the
     * header or footer height turns the pull into a release state. The content, header and footer
     * move with it, and header, footer and the multi-purpose listener are told how far they are
     * open.
     */
    protected void moveSpinner(int spinner, boolean isAnimator) {
        if (mSpinner == spinner) {
            return;
        }
        final int last = mSpinner;
        mSpinner = spinner;
        if (!isAnimator && getViceState().draging) {
            if (mSpinner > mHeaderHeight * mHeaderTriggerRate) {
                setStateReleaseToRefresh();
            } else if (-mSpinner > mFooterHeight * mFooterTriggerRate && !mLoadmoreFinished) {
                setStateReleaseToLoad();
            } else if (mSpinner < 0 && !mLoadmoreFinished) {
                setStatePullUpToLoad();
            } else if (mSpinner > 0) {
                setStatePullDownToRefresh();
            }
        }
        if (mRefreshContent != null) {
            Integer offset = null;
            if (spinner >= 0) {
                if (mEnableHeaderTranslationContent || mRefreshHeader == null
                        || mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                    offset = spinner;
                } else if (last < 0) {
                    offset = 0;
                }
            }
            if (spinner <= 0) {
                if (mEnableFooterTranslationContent || mRefreshFooter == null
                        || mRefreshFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                    offset = spinner;
                } else if (last > 0) {
                    offset = 0;
                }
            }
            if (offset != null) {
                mRefreshContent.moveSpinner(offset);
            }
        }
        if (mHeaderBackgroundColor != 0 || mFooterBackgroundColor != 0) {
            invalidate();
        }
        if ((spinner >= 0 || last > 0) && mRefreshHeader != null) {
            int offset = Math.max(spinner, 0);
            float percent = 1f * offset / (mHeaderHeight == 0 ? 1 : mHeaderHeight);
            if (mRefreshHeader.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
                mRefreshHeader.getView().setTranslationY(offset);
            }
            if (isAnimator) {
                mRefreshHeader.onReleasing(percent, offset, mHeaderHeight, mHeaderExtendHeight);
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onHeaderReleasing(mRefreshHeader, percent, offset, mHeaderHeight, mHeaderExtendHeight);
                }
            } else {
                if (mRefreshHeader.isSupportHorizontalDrag()) {
                    int width = getWidth() == 0 ? 1 : getWidth();
                    mRefreshHeader.onHorizontalDrag(mLastTouchX / width, (int) mLastTouchX, width);
                }
                mRefreshHeader.onPullingDown(percent, offset, mHeaderHeight, mHeaderExtendHeight);
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onHeaderPulling(mRefreshHeader, percent, offset, mHeaderHeight, mHeaderExtendHeight);
                }
            }
        }
        if ((spinner <= 0 || last < 0) && mRefreshFooter != null) {
            int offset = -Math.min(spinner, 0);
            float percent = 1f * offset / (mFooterHeight == 0 ? 1 : mFooterHeight);
            if (mRefreshFooter.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
                mRefreshFooter.getView().setTranslationY(-offset);
            }
            if (isAnimator) {
                mRefreshFooter.onPullReleasing(percent, offset, mFooterHeight, mFooterExtendHeight);
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onFooterReleasing(mRefreshFooter, percent, offset, mFooterHeight, mFooterExtendHeight);
                }
            } else {
                if (mRefreshFooter.isSupportHorizontalDrag()) {
                    int width = getWidth() == 0 ? 1 : getWidth();
                    mRefreshFooter.onHorizontalDrag(mLastTouchX / width, (int) mLastTouchX, width);
                }
                mRefreshFooter.onPullingUp(percent, offset, mFooterHeight, mFooterExtendHeight);
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onFooterPulling(mRefreshFooter, percent, offset, mFooterHeight, mFooterExtendHeight);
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
            animSpinner(mSpinner > 0 ? mHeaderHeight : 0, null);
        } else if (mState == RefreshState.Loading) {
            animSpinner(mSpinner < 0 ? -mFooterHeight : 0, null);
        } else {
            resetStatus();
        }
    }

    private void resetStatus() {
        animSpinner(0, mFloorDuration, new Runnable() {
            @Override
            public void run() {
                notifyStateChanged(RefreshState.None);
            }
        });
    }

    private void bounce(final int height) {
        animSpinner(height, new Runnable() {
            @Override
            public void run() {
                animSpinner(0, null);
            }
        });
    }

    protected void animSpinner(int target, final Runnable onEnd) {
        animSpinner(target, ANIMATION_DURATION, onEnd);
    }

    private void animSpinner(int target, int duration, final Runnable onEnd) {
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
            mSpinnerAnimator = null;
        }
        if (mSpinner == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), true);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mSpinnerAnimator == animator) {
                    mSpinnerAnimator = null;
                }
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mSpinnerAnimator = animator;
        animator.start();
    }

    protected void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        mViceState = state;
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

    /** The footer view added to the layout, or null. */
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    /**
     * The state that follows the finger: it is draging only while a pull is under way.
     */
    public RefreshState getViceState() {
        return mViceState;
    }

    protected void setStatePullDownToRefresh() {
        if (isEnableRefresh() && (mState == RefreshState.None || mState.draging)) {
            notifyStateChanged(RefreshState.PullDownToRefresh);
        }
    }

    protected void setStateReleaseToRefresh() {
        if (isEnableRefresh() && (mState == RefreshState.None || mState.draging)) {
            notifyStateChanged(RefreshState.ReleaseToRefresh);
        }
    }

    protected void setStatePullUpToLoad() {
        if (isEnableLoadmore() && !mLoadmoreFinished && (mState == RefreshState.None || mState.draging)) {
            notifyStateChanged(RefreshState.PullToUpLoad);
        }
    }

    protected void setStateReleaseToLoad() {
        if (isEnableLoadmore() && !mLoadmoreFinished && (mState == RefreshState.None || mState.draging)) {
            notifyStateChanged(RefreshState.ReleaseToLoad);
        }
    }

    protected void setStateRefreshing() {
        mLastRefreshingTime = System.currentTimeMillis();
        notifyStateChanged(RefreshState.Refreshing);
        animSpinner(mHeaderHeight, null);
        if (mRefreshHeader != null) {
            mRefreshHeader.onRefreshReleased(this, mHeaderHeight, mHeaderExtendHeight);
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, mHeaderExtendHeight);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, mHeaderExtendHeight);
                mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, mHeaderExtendHeight);
            }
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
        if (mRefreshFooter != null) {
            mRefreshFooter.onLoadmoreReleased(this, mFooterHeight, mFooterExtendHeight);
            mRefreshFooter.onStartAnimator(this, mFooterHeight, mFooterExtendHeight);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, mFooterHeight, mFooterExtendHeight);
                mOnMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, mFooterHeight, mFooterExtendHeight);
            }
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
        return isEnableLoadmore() && !mLoadmoreFinished && mState == RefreshState.None;
    }

    private static int extendHeight(int height, float maxDragRate) {
        return (int) (height * (maxDragRate - 1));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** How long a refresh or load that ends at once still shows, so that it does not flicker. */
    private static int remainingShowTime(long startTime) {
        return (int) Math.max(0, 500 - (System.currentTimeMillis() - startTime));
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

    public SmartRefreshLayout setEnableLoadMore(boolean enable) {
        return setEnableLoadmore(enable);
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enable) {
        return setEnableAutoLoadmore(enable);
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
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enable) {
        mEnableOverScrollBounce = enable;
        return this;
    }

    /**
     * In pure scroll mode the content can still be pulled past its ends and springs back, but
     * nothing refreshes or loads.
     */
    @Override
    public SmartRefreshLayout setEnablePureScrollMode(boolean enable) {
        mEnablePureScrollMode = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        mHeaderExtendHeight = extendHeight(mHeaderHeight, mHeaderMaxDragRate);
        if (mRefreshHeader != null) {
            mRefreshHeader.onInitialized(mKernel, mHeaderHeight, mHeaderExtendHeight);
        }
        return this;
    }

    protected SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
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
            header.onInitialized(mKernel, mHeaderHeight, mHeaderExtendHeight);
        }
        requestLayout();
        return this;
    }

    protected SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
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
            footer.onInitialized(mKernel, mFooterHeight, mFooterExtendHeight);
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
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(remainingShowTime(mLastRefreshingTime), true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(remainingShowTime(mLastRefreshingTime), success);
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
        return finishLoadmore(remainingShowTime(mLastLoadingTime), true, false);
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadmore();
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadmore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadmore(remainingShowTime(mLastLoadingTime), success, false);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadmore(success);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed, boolean success) {
        return finishLoadmore(delayed, success, false);
    }

    public SmartRefreshLayout finishLoadMore(int delayed, boolean success) {
        return finishLoadmore(delayed, success, false);
    }

    /**
     * After the delay, a running load shows its finished state for as long as the footer asks and
     * then closes; with noMoreData the footer is then told that all data is loaded.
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
        return finishLoadmore(remainingShowTime(mLastLoadingTime), true, true);
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadmoreWithNoMoreData();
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

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        return setLoadmoreFinished(noMoreData);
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
        if (mState != RefreshState.None || !isEnableRefresh()) {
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

    /**
     * Opens the footer and starts a load, when loading more is possible now.
     */
    public boolean autoLoadMore() {
        if (!canLoadmoreNow()) {
            return false;
        }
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
        return mEnableRefresh && !mEnablePureScrollMode;
    }

    @Override
    public boolean isEnableLoadmore() {
        return mEnableLoadmore && !mEnablePureScrollMode;
    }

    //</editor-fold>

    /**
     * Moves the content view by the spinner.
     */
    public static class RefreshContentWrapper implements RefreshContent {
        private final View mContentView;

        public RefreshContentWrapper(View view) {
            mContentView = view;
        }

        @Override
        public View getView() {
            return mContentView;
        }

        @Override
        public void moveSpinner(int spinner) {
            mContentView.setTranslationY(spinner);
        }
    }

    /**
     * What headers and footers may ask of the layout.
     */
    public class RefreshKernelImpl implements RefreshKernel {
        @Override
        public RefreshKernel requestDrawBackgoundForHeader(int backgroundColor) {
            mHeaderBackgroundColor = backgroundColor;
            invalidate();
            return this;
        }

        @Override
        public RefreshKernel requestFloorDuration(int duration) {
            mFloorDuration = duration;
            return this;
        }
    }
}
