/*
 * Lays out chart tab titles in one of two ways and reports where each tab sits so the indicator
 * can follow it. In the default mode tabs follow each other with a right margin, or share weights
 * in adjust mode. In weight mode a zero-width, weight-1 spacer sits between each pair of tabs, so
 * free space is split evenly. tabPositions maps a tab index to its child index in the title
 * container, and getChildIndex and collectPositions use it to skip the spacers. Tabs listed as
 * special get indicator bounds from their inner title view rather than from the whole tab.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.ticker.chart.common.widget.after.AfterHoursTitleView;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteTitleView;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.utils.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class ChartTabWeightNavigator extends CommonNavigator {
    private int[] specialIndex = null;
    public int[] tabPositions; // tab所占的位置 ，跟着tab类型需要配置
    public boolean useWeightTab = false; // 启用weight模式
    /**
     * The gap in pixels after each tab in the default mode when adjust mode is off.
     */
    public int rightMargin = DensityUtils.dpToPx(getContext(), 16.0F);

    public ChartTabWeightNavigator(Context context) {
        super(context);
    }

    /**
     * Null or empty input leaves the previous indexes in place. Values such as -1 are stored but
     * never match a tab.
     */
    public void setSpecialIndex(int... specialIndex) {
        if (specialIndex == null || specialIndex.length == 0) {
            return;
        }
        this.specialIndex = specialIndex;
    }
    @Override
    protected void initTitleViews() {
        if (!useWeightTab) {
            int count = navigatorHelper.getTotalCount();
            for (int i = 0; i < count; i++) {
                IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
                if (titleView instanceof View) {
                    View view = (View) titleView;
                    LinearLayout.LayoutParams lp;
                    if (adjustMode) {
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.weight = adapter.getTitleWeight(getContext(), i);
                        lp.topMargin = DensityUtils.dpToPx(getContext(), 3f);
                        lp.bottomMargin = DensityUtils.dpToPx(getContext(), 3f);
                    } else {
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.rightMargin = rightMargin;
                    }
                    titleContainer.addView(view, lp);
                }
            }
        } else {
            // Reallocated only when the tab count has changed; otherwise the old array is
            // overwritten entry by entry.
            if (tabPositions == null || tabPositions.length != navigatorHelper.getTotalCount()) {
                tabPositions = new int[navigatorHelper.getTotalCount()];
            }
            int count = navigatorHelper.getTotalCount();
            int position = 0;
            for (int i = 0; i < count; i++) {
                IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
                if (titleView instanceof View) {
                    View view = (View) titleView;
                    LinearLayout.LayoutParams lp;
                    if (adjustMode) {
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    } else {
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    titleContainer.addView(view, lp);
                    // For example, three tabs give the children tab, spacer, tab, spacer, tab, and
                    // tabPositions becomes {0, 2, 4}.
                    tabPositions[i] = position++;

                    // No spacer follows the last tab, so the row starts and ends on a tab.
                    if (i == count - 1) {
                        continue;
                    }
                    View spaceView = new View(getContext());
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    titleContainer.addView(spaceView, lp);
                    position++;
                }

            }
        }
    }

    @Override
    protected void collectPositions() {
        // Rebuilt from scratch from the current child bounds, one entry per tab, so it gives real
        // positions only after layout.
        positionDataList.clear();
        int count = navigatorHelper.getTotalCount();
        for (int i = 0; i < count; i++) {
            PositionData pos = new PositionData();
            // getChildAt returns null for an index outside the container, and both helpers then
            // leave pos at its defaults.
            View v = titleContainer.getChildAt(getChildIndex(i));
            if (specialIndex != null && isSpecialIndex(i)) {
                applyWeightBounds(pos, v);
            } else {
                applyBounds(pos, v);
            }
            positionDataList.add(pos);
        }
    }

    private void applyBounds(PositionData pos, View v){
        if (v != null) {
            pos.mLeft = v.getLeft();
            pos.mTop = v.getTop();
            pos.mRight = v.getRight();
            pos.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView title = (IMeasurablePagerTitleView) v;
                pos.mContentLeft = title.getContentLeft();
                pos.mContentTop = title.getContentTop();
                pos.mContentRight = title.getContentRight();
                pos.mContentBottom = title.getContentBottom();
            } else {
                pos.mContentLeft = pos.mLeft;
                pos.mContentTop = pos.mTop;
                pos.mContentRight = pos.mRight;
                pos.mContentBottom = pos.mBottom;
            }
        }
    }

    private void applyWeightBounds(PositionData pos, View v){
        View textView = resolveContentView(v);
        if (textView == null) {
            return;
        }
        // The left edge is the inner view's offset inside the tab plus 1dp, and the right edge
        // adds the inner view's width. For example, tab left 100, inner x 12 and 1dp = 3px give
        // left 115, and a 40px inner view gives right 155.
        pos.mLeft = (int) (v.getLeft() + textView.getX()) + UIUtil.dip2px(getContext(), 1);
        pos.mTop = v.getTop();
        pos.mRight = pos.mLeft + textView.getWidth();
        pos.mBottom = v.getBottom();

        if (v instanceof IMeasurablePagerTitleView) {
            IMeasurablePagerTitleView title = (IMeasurablePagerTitleView) v;
            pos.mContentLeft = title.getContentLeft();
            pos.mContentTop = title.getContentTop();
            pos.mContentRight = title.getContentRight();
            pos.mContentBottom = title.getContentBottom();
        } else {
            pos.mContentLeft = pos.mLeft;
            pos.mContentTop = pos.mTop;
            pos.mContentRight = pos.mRight;
            pos.mContentBottom = pos.mBottom;
        }
    }

    /**
     * Minute and after-hours tabs resolve to their inner tabTitleView; any other view is used as
     * it is.
     */
    private View resolveContentView(View v){
        View textView = v;
        if (v instanceof MinuteTitleView) {
            textView = ((MinuteTitleView) v).tabTitleView;
        } else if (v instanceof AfterHoursTitleView) {
            textView = ((AfterHoursTitleView) v).tabTitleView;
        }
        return textView;
    }

    @Override
    public int getChildIndex(int newVal) {
        // 原始类型返回tab对应的item，根据使用的类型返回想对的值
        if (!useWeightTab) {
            return newVal;
        }

        // Needs tabPositions filled by initTitleViews for the current tab count; an index past its
        // end throws.
        return tabPositions[newVal];
    }

    public int[] getSpecialIndex() {
        return specialIndex;
    }

    public void setUseWeightTab(boolean useWeightTab) {
        this.useWeightTab = useWeightTab;
    }

    public boolean isSpecialIndex(int index) {
        if (specialIndex == null) {
            return false;
        }
        for (int i : specialIndex) {
            if (i == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs an adapter to be set already, since it rebuilds the row through
     * adapter.notifyDataSetChanged.
     */
    public void setRightMarginDefault(int rightMargin) {
        this.rightMargin = rightMargin;
        adapter.notifyDataSetChanged();
    }
}
