/*
 * Pull-to-refresh layout that stops intercepting a gesture once it turns sideways, so child views
 * can handle horizontal swipes, and that drives a themed custom refresh header.
 * onInterceptTouchEvent records the down point and compares later moves against it.
 * getDefaultRefreshHeader builds the header and reapplies any stored height offset through
 * setCustomHeightOffset, which recomputes mHeaderHeight. The overridden moveSpinner updates the
 * refresh state, moves the content, translates the header relative to headerOffset, and notifies
 * the header, footer and listeners. setHeaderTopMargin sets the layout's top margin and also feeds
 * headerOffset into both the translation threshold and the height offset.
 */
package com.talvidor.commonmodule.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.talvidor.core.common.views.AbsCustomRefreshHeader;
import com.talvidor.core.common.views.TalvidorCustomRefreshHeader;
import com.talvidor.core.common.views.TalvidorJapanCustomRefreshHeader;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.ThemeUtils;

public class VpSwipeRefreshLayout extends WbSwipeRefreshLayout {
    /**
     * Sideways travel in pixels, taken from the system's scaled touch slop, that a move must
     * exceed before it counts as a horizontal swipe.
     */
    private final int touchSlop;
    //自定义的头部
    private AbsCustomRefreshHeader refreshHeader;

    /**
     * Spinner distance up to which a Translate-style header stays at translation 0; set only by
     * setHeaderTopMargin.
     */
    private int headerOffset = 0;

    /**
     * Integer.MAX_VALUE means no offset has been stored yet; any other value is reapplied each
     * time a header is created.
     */
    private int customHeightOffset = Integer.MAX_VALUE;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setEnableOverScrollBounce(false);
        setEnableOverScrollDrag(false);
    }

    //记录y轴的坐标
    private float lastTouchY;
    //记录x轴的坐标
    private float lastTouchX;
    //是否需要让出touchevent
    private boolean isHorizontalSwipe;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so pointer down and up events that carry a pointer index
        // fall to default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                // Clearing the flag on every down stops the previous gesture's decision from
                // carrying into the new one.
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal, every later move returns false without
                // reaching the base class's interception.
                if (isHorizontalSwipe) {
                    // 如果是水平滑动，则让出touchEvent
                    return false;
                } else {
                    float currentY = ev.getY();
                    float currentX = ev.getX();
                    float dx = Math.abs(currentX - lastTouchX);
                    float dy = Math.abs(currentY - lastTouchY);
                    // Distances are measured from the down point, because the last coordinates are
                    // not updated on moves. Example: with touchSlop 8, dx 12 and dy 5 marks the
                    // gesture horizontal, while dx 12 and dy 15 passes to super.
                    if (dx > touchSlop && dx > dy) {
                        // 水平滑动的距离超过滑动阈值，而且水平滑动距离大于垂直滑动距离
                        isHorizontalSwipe = true;
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Up and cancel both end the gesture, so the flag is reset the same way in each.
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isHorizontalSwipe = false;
                break;
            default:
                break;
        }
        // Down events, and moves not yet judged horizontal, still go through the base layout's
        // interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public com.scwang.smartrefresh.layout.api.RefreshHeader getDefaultRefreshHeader() {
        // The theme picks the header class, and each call replaces the refreshHeader field with a
        // new instance.
        if (ThemeUtils.isJapanStyle()) {
            refreshHeader = new TalvidorJapanCustomRefreshHeader(getContext());
        } else {
            refreshHeader = new TalvidorCustomRefreshHeader(getContext());
        }
        // An offset stored while refreshHeader was still null is applied here to the new header.
        if (customHeightOffset != Integer.MAX_VALUE) {
            setCustomHeightOffset(customHeightOffset);
        }
        return refreshHeader;
    }

    /**
     * The offset is always stored. mHeaderHeight changes only when a header exists and its layout
     * params are MarginLayoutParams, but a layout is requested whenever a header exists.
     */
    public void setCustomHeightOffset(int heightCustomOffset) {
        customHeightOffset = heightCustomOffset;
        if (refreshHeader != null) {
            int customHeigth = refreshHeader.adjustHeaderHeight(heightCustomOffset);
            //刷新头部的高度
            ViewGroup.LayoutParams viewGroupParams = refreshHeader.getLayoutParams();
            if (viewGroupParams != null) {
                //刷新头部的bottomMargin
                if (viewGroupParams instanceof ViewGroup.MarginLayoutParams) {
                    // Example: an adjusted height of 60 with a bottom margin of 10 stores 70 in
                    // mHeaderHeight.
                    mHeaderHeight = customHeigth + ((ViewGroup.MarginLayoutParams) viewGroupParams).bottomMargin;
                }
            }
            requestLayout();
        }
    }


    @Override
    protected void moveSpinner(int spinner, boolean isDragging) {
        // An unchanged spinner returns early unless the header or footer supports horizontal drag,
        // because those receive onHorizontalDrag on every non-dragging call, even at the same
        // spinner.
        if (mSpinner == spinner) {
            if (refreshHeader == null || !refreshHeader.isSupportHorizontalDrag()) {
                if (mRefreshFooter == null || !mRefreshFooter.isSupportHorizontalDrag()) {
                    return;
                }
            }
        }
        // last is kept so later steps can tell whether the spinner changed or crossed zero.
        int last = mSpinner;
        mSpinner = spinner;
        // Example with mHeaderHeight 100 and trigger rate 1.0: a spinner of 120 sets
        // release-to-refresh unless the state is ReleaseToTwoLevel, and a spinner of 50 sets
        // pull-down-to-refresh.
        if (!isDragging && getViceState().draging) {
            if (mSpinner > mHeaderHeight * mHeaderTriggerRate) {
                if (mState != RefreshState.ReleaseToTwoLevel) {
                    setStateReleaseToRefresh();
                }
            } else if (-mSpinner > mFooterHeight * mFooterTriggerRate && !mLoadmoreFinished) {
                setStateReleaseToLoad();
            } else if (mSpinner < 0 && !mLoadmoreFinished) {
                setStatePullUpToLoad();
            } else if (mSpinner > 0) {
                setStatePullDownToRefresh();
            }
        }
        if (mRefreshContent != null) {
            // A null offset leaves the content where it is. A spinner of 0 enters both branches,
            // and the footer branch wins whenever it assigns.
            Integer offset = null;
            if (spinner >= 0) {
                if (mEnableHeaderTranslationContent) {
                    offset = spinner;
                } else if (refreshHeader == null || refreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                    offset = spinner;
                } else if (last < 0) {
                    // Crossing from the footer side to zero or above puts the content back at 0
                    // when the header does not carry it.
                    offset = 0;
                }
            }
            if (spinner <= 0) {
                if (mEnableFooterTranslationContent || mRefreshFooter == null || mRefreshFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                    offset = spinner;
                } else if (last > 0) {
                    offset = 0;
                }
            }
            if (offset != null) {
                mRefreshContent.moveSpinner(offset);
                // A custom background color is drawn in the exposed area, so the layout is
                // invalidated whenever that area changes.
                if ((mHeaderBackgroundColor != 0 && (offset >= 0 || last > 0))
                        || (mFooterBackgroundColor != 0 && (offset <= 0 || last < 0))) {
                    invalidate();
                }
            }
        }

        // The header block also runs when moving from a positive spinner to a negative one, so the
        // header gets its final zero update.
        if ((spinner >= 0 || last > 0) && refreshHeader != null) {
            // Clamped at 0. Example: spinner 30 and mHeaderHeight 120 give headerHeight 30 and
            // percent 0.25.
            int headerHeight = Math.max(spinner, 0);
            int extendHeight = mHeaderHeight;
            int offsetInitial = mHeaderExtendHeight;
            // Guards against mHeaderHeight being 0. Example: spinner 30 with mHeaderHeight 120 gives percent 0.25.
            float percent = headerHeight * 1f / (mHeaderHeight == 0 ? 1 : mHeaderHeight);

            // The header is updated only when refresh is enabled, or during a finished refresh
            // while isDragging is true.
            if (isEnableRefresh() || (mState == RefreshState.RefreshFinish && isDragging)) {
                if (last != spinner) {
                    if (refreshHeader.getSpinnerStyle() == SpinnerStyle.Translate) {
                        // Example with headerOffset 40: spinner 60 sets translationY to 60, and
                        // spinner 30 holds it at 0.
                        if (mSpinner > headerOffset) {
                            refreshHeader.getView().setTranslationY(mSpinner);
                        } else if (mSpinner <= headerOffset) {
                            refreshHeader.getView().setTranslationY(0);
                        }
                        if (topDrawListener != null) {
                            // The listener receives the spinner and headerOffset on each change,
                            // but only for Translate-style headers.
                            topDrawListener.onDrag(mSpinner, headerOffset);
                        }
                    } else if (refreshHeader.getSpinnerStyle() == SpinnerStyle.Scale) {
                        refreshHeader.getView().requestLayout();
                    }
                    if (isDragging) {
                        // isDragging true routes to onReleasing, and false routes to onPullingDown
                        // below.
                        refreshHeader.onReleasing(percent, headerHeight, extendHeight, offsetInitial);
                    }
                }
                if (!isDragging) {
                    if (refreshHeader.isSupportHorizontalDrag()) {
                        // Example: touch x 270 on a 1080-pixel width gives offsetRate 0.25. A
                        // width of 0 is replaced by 1 to avoid dividing by zero.
                        int offset = (int) mLastTouchX;
                        int width = getWidth();
                        float offsetRate = mLastTouchX / (width == 0 ? 1 : width);
                        refreshHeader.onHorizontalDrag(offsetRate, offset, width);
                        refreshHeader.onPullingDown(percent, headerHeight, extendHeight, offsetInitial);
                    } else {
                        if (last != spinner) {
                            refreshHeader.onPullingDown(percent, headerHeight, extendHeight, offsetInitial);
                        }
                    }
                }
            }

            // The multi-purpose listener is notified only when the spinner changed.
            if (last != spinner) {
                if (mOnMultiPurposeListener != null) {
                    if (isDragging) {
                        mOnMultiPurposeListener.onHeaderReleasing(refreshHeader, percent, headerHeight, extendHeight, offsetInitial);
                    } else {
                        mOnMultiPurposeListener.onHeaderPulling(refreshHeader, percent, headerHeight, extendHeight, offsetInitial);
                    }
                }
            }
        }
        // The footer mirrors the header on the negative side. Example: spinner -30 with
        // mFooterHeight 60 gives footerHeight 30 and percent 0.5.
        if ((spinner <= 0 || last < 0) && mRefreshFooter != null) {
            int footerHeight = -Math.min(spinner, 0);
            int extendHeight = mFooterHeight;
            int offsetInitial = mFooterExtendHeight;
            float percent = footerHeight * 1f / (mFooterHeight == 0 ? 1 : mFooterHeight);

            if (isEnableLoadmore() || (mState == RefreshState.LoadFinish && isDragging)) {
                if (last != spinner) {
                    if (mRefreshFooter.getSpinnerStyle() == SpinnerStyle.Translate) {
                        // Unlike the header, a Translate-style footer follows mSpinner with no
                        // offset threshold.
                        mRefreshFooter.getView().setTranslationY(mSpinner);
                    } else if (mRefreshFooter.getSpinnerStyle() == SpinnerStyle.Scale) {
                        mRefreshFooter.getView().requestLayout();
                    }
                    if (isDragging) {
                        mRefreshFooter.onPullReleasing(percent, footerHeight, extendHeight, offsetInitial);
                    }
                }
                if (!isDragging) {
                    if (mRefreshFooter.isSupportHorizontalDrag()) {
                        int offset = (int) mLastTouchX;
                        int width = getWidth();
                        float offsetRate = mLastTouchX / (width == 0 ? 1 : width);
                        mRefreshFooter.onHorizontalDrag(offsetRate, offset, width);
                        mRefreshFooter.onPullingUp(percent, footerHeight, extendHeight, offsetInitial);
                    } else {
                        if (last != spinner) {
                            mRefreshFooter.onPullingUp(percent, footerHeight, extendHeight, offsetInitial);
                        }
                    }
                }
            }

            if (last != spinner) {
                if (mOnMultiPurposeListener != null) {
                    if (isDragging) {
                        mOnMultiPurposeListener.onFooterReleasing(mRefreshFooter, percent, footerHeight, extendHeight, offsetInitial);
                    } else {
                        mOnMultiPurposeListener.onFooterPulling(mRefreshFooter, percent, footerHeight, extendHeight, offsetInitial);
                    }
                }
            }
        }

    }

    /**
     * Optional; stays null until setTopDrawListener is called.
     */
    private DragListener topDrawListener;

    public void setTopDrawListener(DragListener topDrawListener) {
        this.topDrawListener = topDrawListener;
    }

    public interface DragListener {
        /**
         * Called with the current spinner and headerOffset, which is widened to float.
         */
        void onDrag(int handlerStart, float timeUseWithOffset);
    }

    public void setHeaderTopMargin(int topMargin, int headerOffset) {
        // The cast requires the layout to be attached with MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.topMargin = topMargin;
        requestLayout();
        // The same value becomes both the translation threshold and the custom height offset, so
        // the header height grows with the margin.
        this.headerOffset = headerOffset;
        setCustomHeightOffset(headerOffset);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Plain delegation; DisableVpSwipeRefreshLayout overrides this method to keep refresh off.
        super.setEnabled(enabled);
    }
}
