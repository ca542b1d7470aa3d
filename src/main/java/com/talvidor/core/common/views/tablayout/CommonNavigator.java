package com.talvidor.core.common.views.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.NavigatorHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * The app's tab navigator for a MagicIndicator: a row of titles with an indicator under them,
 * taken from a CommonNavigatorAdapter. In adjust mode the titles share the width by their weights;
 * otherwise the row scrolls sideways and keeps the selected title in view. Subclasses lay out the
 * titles themselves through {@link #initTitleViews()} and {@link #collectPositions()}.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {
    private HorizontalScrollView scrollView;
    protected LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    protected CommonNavigatorAdapter adapter;

    protected boolean adjustMode;
    private boolean followTouch = true;
    private boolean smoothScroll = true;
    private float scrollPivotX = 0.5f;
    private int leftPadding;
    private int rightPadding;
    /** Extra space before the first title, on top of leftPadding. */
    private int leftMargin;
    /** Shows the selected title again on every layout, not only after the titles were built. */
    private boolean reselectWhenLayout;
    /** Keeps the selected title at scrollPivotX of the width; otherwise only scrolls it into view. */
    private boolean enablePivotScroll = true;

    protected final List<PositionData> positionDataList = new ArrayList<PositionData>();
    protected final NavigatorHelper navigatorHelper = new NavigatorHelper();
    private boolean attached;
    /** Set when the titles are built afresh, so that the first layout shows the selection. */
    private boolean selectionPending;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            navigatorHelper.setTotalCount(adapter != null ? adapter.getCount() : 0);
            init();
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        navigatorHelper.setNavigatorScrollListener(this);
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            navigatorHelper.setTotalCount(adapter.getCount());
            if (attached) {
                init();
            }
        } else {
            navigatorHelper.setTotalCount(0);
            init();
        }
    }

    /**
     * Builds the title row and the indicator afresh from the adapter.
     */
    private void init() {
        removeAllViews();
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding + leftMargin, 0, rightPadding, 0);
        indicatorContainer = new FrameLayout(getContext());
        FrameLayout content = new FrameLayout(getContext());
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        indicator = null;
        selectionPending = true;
        if (adapter == null) {
            return;
        }
        initTitleViews();
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        requestLayout();
    }

    /**
     * Adds one title view per page to titleContainer; subclasses lay the titles out their own way.
     */
    protected void initTitleViews() {
        for (int i = 0; i < navigatorHelper.getTotalCount(); i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (adjustMode) {
                    lp = new LinearLayout.LayoutParams(getAdjustModeWithParams(), LayoutParams.MATCH_PARENT);
                    lp.weight = adapter.getTitleWeight(getContext(), i);
                } else {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                titleContainer.addView((View) titleView, lp);
            }
        }
    }

    /**
     * The child of titleContainer that shows the title of page index.
     */
    public int getChildIndex(int index) {
        return index;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        collectPositions();
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        if (navigatorHelper.getScrollState() == 0) {
            // Puts the indicator where the pager is now; after the titles were built, the
            // selected title is shown too.
            int current = navigatorHelper.getCurrentIndex();
            if (selectionPending || reselectWhenLayout) {
                selectionPending = false;
                navigatorHelper.onPageSelected(current);
                if (indicator != null) {
                    indicator.onPageSelected(current);
                }
                scrollToTitle(current, false);
            }
            if (indicator != null) {
                indicator.onPageScrolled(current, 0f, 0);
            }
        }
    }

    /**
     * Fills positionDataList with the bounds of each page's title.
     */
    protected void collectPositions() {
        positionDataList.clear();
        for (int i = 0; i < navigatorHelper.getTotalCount(); i++) {
            View v = titleContainer.getChildAt(getChildIndex(i));
            if (v == null) {
                continue;
            }
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                data.mContentLeft = view.getContentLeft();
                data.mContentTop = view.getContentTop();
                data.mContentRight = view.getContentRight();
                data.mContentBottom = view.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            positionDataList.add(data);
        }
    }

    private void scrollToTitle(int index, boolean smooth) {
        if (scrollView == null || index < 0 || index >= positionDataList.size()) {
            return;
        }
        PositionData data = positionDataList.get(index);
        int scrollTo;
        if (enablePivotScroll) {
            scrollTo = (int) (data.mLeft + data.width() / 2f - scrollView.getWidth() * scrollPivotX);
        } else if (data.mLeft < scrollView.getScrollX()) {
            scrollTo = data.mLeft;
        } else if (data.mRight > scrollView.getScrollX() + scrollView.getWidth()) {
            scrollTo = data.mRight - scrollView.getWidth();
        } else {
            return;
        }
        if (smooth && smoothScroll) {
            scrollView.smoothScrollTo(scrollTo, 0);
        } else {
            scrollView.scrollTo(scrollTo, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (scrollView != null && followTouch && enablePivotScroll && !positionDataList.isEmpty() && position >= 0 && position < positionDataList.size()) {
            int nextIndex = Math.min(positionDataList.size() - 1, position + 1);
            PositionData from = positionDataList.get(position);
            PositionData to = positionDataList.get(nextIndex);
            float fromX = from.mLeft + from.width() / 2f - scrollView.getWidth() * scrollPivotX;
            float toX = to.mLeft + to.width() / 2f - scrollView.getWidth() * scrollPivotX;
            scrollView.scrollTo((int) (fromX + (toX - fromX) * positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        navigatorHelper.onPageSelected(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (!followTouch || !enablePivotScroll || navigatorHelper.getScrollState() == 0) {
            scrollToTitle(position, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        navigatorHelper.onPageScrollStateChanged(state);
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        IPagerTitleView v = getPagerTitleView(index);
        if (v != null) {
            v.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        IPagerTitleView v = getPagerTitleView(index);
        if (v != null) {
            v.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        IPagerTitleView v = getPagerTitleView(index);
        if (v != null) {
            v.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        IPagerTitleView v = getPagerTitleView(index);
        if (v != null) {
            v.onDeselected(index, totalCount);
        }
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    private IPagerTitleView getPagerTitleView(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        View v = titleContainer.getChildAt(getChildIndex(index));
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public boolean isFollowTouch() {
        return followTouch;
    }

    public boolean isReselectWhenLayout() {
        return reselectWhenLayout;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.reselectWhenLayout = reselectWhenLayout;
    }

    public boolean isEnablePivotScroll() {
        return enablePivotScroll;
    }

    public void setEnablePivotScroll(boolean enablePivotScroll) {
        this.enablePivotScroll = enablePivotScroll;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    /**
     * Width of each title in adjust mode, where the titles share the row by weight; 0 by default.
     */
    public int getAdjustModeWithParams() {
        return 0;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }
}
