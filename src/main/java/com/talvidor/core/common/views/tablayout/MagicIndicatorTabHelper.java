/*
 * Builds and drives a MagicIndicator tab strip. The constructor picks a navigator and attaches it;
 * bindTitles then gives that navigator an adapter that makes one red-point title view per stored
 * title and one themed indicator. Clicks or selectTab move the selection. With a ViewPager bound,
 * a tab click switches its page and the pager's scrolling moves the indicator; without one, the
 * helper pushes scroll and select events into the navigator itself. The adapter callbacks and the
 * public methods share the navigator, the title list and currentIndex, so the constructor must get
 * navigator mode 1 or 2 before bindTitles, setAdjustMode or selectTab are called.
 */
package com.talvidor.core.common.views.tablayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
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

public class MagicIndicatorTabHelper {

    protected ViewPager viewPager;
    public final MagicIndicator magicIndicator;
    protected OnItemCreatedListener itemCreatedListener;
    protected View.OnClickListener itemClickListener;
    /**
     * Index last chosen by a tab click or by selectTab; in the shown code, pager swipes passed
     * through ViewPagerHelper do not update it.
     */
    protected int currentIndex;
    private TitleWithRedPointView firstItemView;
    private int mode = 1;
    /**
     * When true, a tab click also moves the bound ViewPager; when false, a click only records
     * currentIndex and informs itemClickListener.
     */
    protected boolean autoSwitch = true;
    protected CommonNavigator navigator;
    protected IPagerIndicator indicator;
    protected float indicatorThickness;

    /**
     * The adapter reads its count and its title text from this copy; each bindTitles call clears
     * it and fills it again.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Integer> values = new ArrayList<>();

    public interface OnItemCreatedListener {
        void onItemCreated(View itemView, int position);
    }

    public MagicIndicatorTabHelper(MagicIndicator magicIndicator, int background,
                                   int navigatorMode) {
        this.magicIndicator = magicIndicator;
        // -1 means keep the view's current background colour.
        if (background != -1) {
            magicIndicator.setBackgroundColor(background);
        }
        // 1: common navigator, 2: stocks extended navigator
        if (navigatorMode != -1) {
            // -1 skips creating a navigator; only 1 and 2 build one, and setAdjustMode, bindTitles
            // and selectTab all call into navigator.
            if (navigatorMode == 1) {
                navigator = new CommonNavigator(magicIndicator.getContext());
            } else if (navigatorMode == 2) {
                navigator = new StocksExtendNavigator(magicIndicator.getContext());
            }
            magicIndicator.setNavigator(navigator);
        }
        // Indicator thickness in pixels converted from 3dp, for example about 6px on a screen with
        // density 2.
        indicatorThickness = UIUtil.dip2px(magicIndicator.getContext(), 3d);
    }


    public MagicIndicatorTabHelper setAdjustMode(boolean adjustMode) {
        navigator.setAdjustMode(adjustMode);
        return this;
    }

    public MagicIndicatorTabHelper setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
        return this;
    }

    public void bindTitles(List<String> titles, ViewPager viewPager, int textSize) {
        // Captured once, so for this binding the click handler chooses between switching the pager
        // and updating the navigator directly.
        boolean hasViewPager = viewPager != null;
        this.viewPager = viewPager;

        this.titles.clear();
        // Copied, so later changes to the caller's list do not change the count the adapter
        // reports.
        this.titles.addAll(titles);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return MagicIndicatorTabHelper.this.titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                final TitleWithRedPointView titleWithRedPointView = new TitleWithRedPointView(context);
                // The normal colour is set before configureTitleView runs, so an override there
                // can replace it.
                titleWithRedPointView.titleView.setNormalColorAttr(R.attr.c301);

                configureTitleView(context, index, titleWithRedPointView.titleView, textSize);

                // Called after styling, so the listener sees the final text and can adjust the
                // view further.
                if (itemCreatedListener != null) {
                    itemCreatedListener.onItemCreated(titleWithRedPointView, index);
                }

                titleWithRedPointView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(v);
                        }

                        // Set before the page change, so code that reacts to that change already
                        // sees the new index.
                        currentIndex = index;

                        // Without a pager nothing else moves the indicator, so a scroll with zero
                        // offset followed by a select places it on the tapped tab.
                        if (!hasViewPager) {
                            navigator.onPageScrolled(index, 0, 0);
                            navigator.onPageSelected(index);
                        } else if (autoSwitch) {
                            // false turns off the page animation; ViewPagerHelper then passes the
                            // page change on to the indicator.
                            MagicIndicatorTabHelper.this.viewPager.setCurrentItem(index, false);
                        }
                    }
                });

                if (index == 0) firstItemView = titleWithRedPointView;
                return titleWithRedPointView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Stored in the field so the indicator built here stays reachable after the
                // adapter creates it.
                indicator = createIndicator(context, indicatorThickness, 2f);
                return indicator;
            }
        };

        navigator.setAdapter(adapter);


        // 将ViewPager和指示器绑定
        if (hasViewPager) {
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    protected void configureTitleView(Context context, int index, TextView titleView, int textSize) {
        styleTitleView(index, titleView, textSize);
    }

    protected void styleTitleView(final int index, TextView titleView, int textSize) {
        // textSize is read as raw pixels, not sp, so callers must pass a value they have already
        // converted.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // index comes from the adapter and stays below titles.size(), because getCount reports
        // that size.
        titleView.setText(titles.get(index));
        titleView.setAllCaps(false);

        if (navigator.isAdjustMode()) {
            titleView.setPadding(0, 0, 0, 0);
        }

    }

    protected static IPagerIndicator createIndicator(Context context, float lineThickness, float triangleHeraight) {
        WbTriangularPagerIndicator indicator = new WbTriangularPagerIndicator(context);
        // The line colour is resolved from a theme attribute, so it follows whichever theme the
        // context carries.
        indicator.setLineColor(ThemeUtils.resolveThemeColor(context, R.attr.c609));
        indicator.setLineHeight(0);
        return indicator;
    }

    public void selectTab(int position) {
        // Positions at or past the adapter's count are ignored and leave currentIndex unchanged;
        // with three titles, selectTab(3) returns at once.
        if (position >= navigator.getAdapter().getCount()) return;
        // Only the indicator moves here; this call does not switch a bound ViewPager.
        navigator.onPageScrolled(position, 0, 0);
        navigator.onPageSelected(position);
        currentIndex = position;
    }

}
