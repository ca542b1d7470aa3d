/*
 * Wires a MagicIndicator to a list of titles and, optionally, a ViewPager. The constructor picks
 * the navigator. bind() installs an adapter that builds one TitleWithRedPointView per title plus
 * an indicator, and it links the pager through ViewPagerHelper. Tab clicks and selectTab update
 * currentIndex and either move the pager or, with no pager, call the navigator's scroll and select
 * callbacks directly. Subclasses can restyle tabs by overriding bindTab or fillTab.
 */
package com.talvidor.core.common.views.tablayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabLayoutBinder {
    public final MagicIndicator indicator;
    protected CommonNavigator navigator;
    protected ViewPager viewPager;
    protected View.OnClickListener tabClickListener;
    protected OnTabCreateListener tabCreateListener;
    private LinePagerIndicator lineIndicator;

    /**
     * In this class it is set only by tab clicks and selectTab, not by swiping the ViewPager.
     */
    protected int currentIndex;

    /**
     * 底线的移动距离
     */
    protected float yOffset;

    private int navigatorMode = 1;
    /**
     * When false, a click with a pager bound only runs the listener and sets currentIndex; the
     * pager stays on its page.
     */
    protected boolean autoSwitch = true;

    /**
     * Copy of the titles from the last bind; the adapter reads both count and text from here.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Integer> tabIds = new ArrayList<>();
    private TitleWithRedPointView firstTabView;

    public TabLayoutBinder(MagicIndicator indicator) {
        this(indicator, 1);
    }

    public TabLayoutBinder(MagicIndicator indicator, int navigatorMode) {
        this(indicator, ThemeUtils.resolveThemeColor(indicator.getContext(), R.attr.c102), navigatorMode);
    }

    /**
     * colorId is applied as a color value, which is why the two-argument form passes an already
     * resolved color, and -1 skips the background. Mode 1 builds a CommonNavigator and mode 2 a
     * StocksExtendNavigator. With -1 the navigator stays null, but withAdjustMode, bind and
     * selectTab need one.
     */
    public TabLayoutBinder(MagicIndicator indicator, int colorId, int navigatorMode) {
        this.indicator = indicator;
        if (colorId != -1) {
            indicator.setBackgroundColor(colorId);
        }

        if (navigatorMode != -1) {
            if (navigatorMode == 1) {
                this.navigator = new CommonNavigator(indicator.getContext());
            } else if (navigatorMode == 2) {
                this.navigator = new StocksExtendNavigator(indicator.getContext());
            }
            indicator.setNavigator(navigator);
        }

        this.yOffset = UIUtil.dip2px(indicator.getContext(), 3);
    }

    public TabLayoutBinder withAdjustMode(boolean adjustMode) {
        this.navigator.setAdjustMode(adjustMode);
        return this;
    }

    public TabLayoutBinder withAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
        return this;
    }

    public void notifyDataChanged() {
        if (this.navigator != null && this.navigator.getAdapter() != null) {
            this.navigator.getAdapter().notifyDataSetChanged();
        }

        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void bind(List<String> titles, ViewPager viewPager, final int titleSize) {
        bind(titles, viewPager, titleSize, null);
    }

    /**
     * Each call replaces the titles and installs a new adapter. A null ViewPager makes the tabs
     * drive the navigator themselves.
     */
    public void bind(List<String> titles, ViewPager viewPager, final int titleSize, IPagerIndicator indicator) {
        final boolean hasViewPager = viewPager != null;
        this.viewPager = viewPager;
        this.titles.clear();
        this.titles.addAll(titles);

        /**
         * 配置navigator
         */
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TabLayoutBinder.this.titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // 添加一个与底线相匹配的tab
                TitleWithRedPointView titleView = new TitleWithRedPointView(context);
                // The normal color attribute is set before bindTab, so an override of bindTab can
                // still replace it.
                titleView.titleView.setNormalColorAttr(R.attr.c301);
                bindTab(context, index, titleView.titleView, titleSize);

                if (tabCreateListener != null) {
                    tabCreateListener.onCreateTab(titleView, index);
                }

                // The external listener runs before currentIndex changes, so getCurrentIndex
                // inside it still returns the previous tab.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabClickListener != null) {
                            tabClickListener.onClick(v);
                        }
                        currentIndex = index;
                        // With no pager, a zero-offset scroll followed by a select snaps the
                        // indicator to the tab. With a pager, setCurrentItem without smooth
                        // scrolling lets the ViewPagerHelper link update the indicator.
                        if (!hasViewPager) {
                            navigator.onPageScrolled(index, 0.0f, 0);
                            navigator.onPageSelected(index);
                        } else if (autoSwitch) {
                            TabLayoutBinder.this.viewPager.setCurrentItem(index, false);
                        }
                    }
                });
                if (index == 0) {
                    firstTabView = titleView;
                }
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // This indicator is the bind parameter, which shadows the MagicIndicator field.
                // When it is null, a 2dp line at yOffset is built and kept in lineIndicator.
                if (indicator != null) {
                    return indicator;
                }
                lineIndicator = createLineIndicator(context, yOffset, 2);
                return lineIndicator;
            }
        };

        navigator.setAdapter(adapter);

        if (hasViewPager) {
            ViewPagerHelper.bind(this.indicator, viewPager);
        }

    }

    protected void bindTab(Context context, int index, TextView tabView, int titleSize) {
        fillTab(index, tabView, titleSize);
    }

    protected void fillTab(int index, TextView tabView, int titleSize) {
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tabView.setText(titles.get(index));
        tabView.setAllCaps(false);
        if (navigator.isAdjustMode()) {
            tabView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * yOffset is used as pixels as given, while height is converted from dp; the line has an exact
     * 20dp width.
     */
    protected static LinePagerIndicator createLineIndicator(Context context, float yOffset, float height) {
        SilentThemeLineIndicator indicator = new SilentThemeLineIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setYOffset(yOffset);
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setLineHeight(UIUtil.dip2px(context, height));
        indicator.setXOffset(UIUtil.dip2px(context, 0.5d));
        indicator.setColors(ThemeUtils.resolveThemeColor(context, R.attr.nc401));

        // 指示器皮肤属性变化
        indicator.setThemeColor(R.attr.c609);
        indicator.setColorStart(ThemeUtils.resolveThemeColor(context, R.attr.nc407));
        indicator.setColorEnd(ThemeUtils.resolveThemeColor(context, R.attr.nc408));
        return indicator;
    }

    protected static LinePagerIndicator createDefaultLineIndicator(Context context, float height) {
        // Builds the same line at a fixed 3dp offset, matching the default yOffset.
        return createLineIndicator(context, UIUtil.dip2px(context, 3d), height);
    }

    public void setTabCreateListener(OnTabCreateListener tabCreateListener) {
        this.tabCreateListener = tabCreateListener;
    }

    public void setTabClickListener(View.OnClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void selectTab(int position) {
        // Positions at or above the tab count are ignored. Only the navigator and currentIndex
        // change; the ViewPager is not moved. The adapter from bind must already be installed.
        if (position >= navigator.getAdapter().getCount()) {
            return;
        }
        navigator.onPageScrolled(position, 0.0f, 0);
        navigator.onPageSelected(position);
        this.currentIndex = position;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public LinearLayout getTitleContainer() {
        return navigator.getTitleContainer();
    }

    public interface OnTabCreateListener {
        void onCreateTab(View tab, int index);
    }
}
