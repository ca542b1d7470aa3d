/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which is not served: written from the app's calls.
 */
package net.lucode.hackware.magicindicator;

/**
 * Turns the pager's scroll events into what each title needs to hear: which one is selected or
 * deselected, and how far the pager has entered or left each.
 */
public class NavigatorHelper {
    private int mTotalCount;
    private int mCurrentIndex;
    private int mScrollState;
    private float mLastPositionOffsetSum;
    private OnNavigatorScrollListener mNavigatorScrollListener;

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentPositionOffsetSum = position + positionOffset;
        boolean leftToRight = currentPositionOffsetSum >= mLastPositionOffsetSum;
        if (mNavigatorScrollListener != null && mScrollState != 0 && positionOffset > 0) {
            int next = position + 1;
            if (next < mTotalCount) {
                // Scrolling from position to the next page: position is left and the next entered
                // by the offset.
                mNavigatorScrollListener.onLeave(position, mTotalCount, positionOffset, leftToRight);
                mNavigatorScrollListener.onEnter(next, mTotalCount, positionOffset, leftToRight);
            }
        }
        mLastPositionOffsetSum = currentPositionOffsetSum;
    }

    public void onPageSelected(int position) {
        int last = mCurrentIndex;
        mCurrentIndex = position;
        if (mNavigatorScrollListener == null) {
            return;
        }
        for (int i = 0; i < mTotalCount; i++) {
            if (i == position) {
                mNavigatorScrollListener.onSelected(i, mTotalCount);
                mNavigatorScrollListener.onEnter(i, mTotalCount, 1f, position >= last);
            } else {
                mNavigatorScrollListener.onDeselected(i, mTotalCount);
                mNavigatorScrollListener.onLeave(i, mTotalCount, 1f, position >= last);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener navigatorScrollListener) {
        mNavigatorScrollListener = navigatorScrollListener;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
        if (mCurrentIndex >= totalCount) {
            mCurrentIndex = Math.max(0, totalCount - 1);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }
}
