/*
 * Pad variant of the market screen: it reuses MarketFragment and overrides its hooks to supply a
 * pad layout, a pad pager adapter, a plain CommonNavigator and a pad tab indicator. initView lets
 * the superclass build its views first, then pushes the root layout below the status bar, tints
 * the title divider with the theme accent and routes search-icon clicks to onClick. onClick treats
 * the search icon specially and sends every other click delivered to this fragment to the settings
 * dialog.
 */
package com.talvidor.pad.market.fragment;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity;
import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.adapter.MarketPagerAdapter;
import com.talvidor.marketmodule.list.fragment.MarketFragment;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.adapter.PadMarketPagerAdapter;
import com.talvidor.pad.market.dialog.PadMarketSettingDialogFragment;
import com.talvidor.pad.common.navigator.PadStocksTabNavigatorAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
public class PadMarketFragment extends MarketFragment {
    private LinearLayout rootLayout;
    private View titleDivider;

    private View searchIcon;

    @Override
    protected CommonNavigatorAdapter createIndicatorAdapter(ViewPager viewPager) {
        return createIndicator(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_market_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        rootLayout = findViewById(R.id.pad_market_root_layout);
        // Must follow the rootLayout lookup above, since adjustTitleMargin reads the layout params
        // of that view.
        adjustTitleMargin();
        titleDivider = findView(R.id.title_divider);
        titleDivider.setBackgroundColor(ThemeUtils.getThemeAccentColor());

        searchIcon = findView(R.id.iv_search);
        searchIcon.setOnClickListener(this);
    }

    @Override
    protected MarketPagerAdapter createAdapter() {
        return new PadMarketPagerAdapter(getContext(), getChildFragmentManager());
    }

    private void adjustTitleMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast assumes the parent gives rootLayout margin-type params, and setMargins also
            // resets the left, right and bottom margins to 0. Setting the params again lays the
            // view out with the new top margin, e.g. a 72px status bar gives a 72px top offset.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            int statusHeight = StatusBarUtils.getStatusBarHeightPx(getContext());
            layoutParams.setMargins(0, statusHeight, 0, 0);
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected CommonNavigator createNavigator() {
        return new CommonNavigator(getContext());
    }

    protected ViewPagerTitleAdapter createIndicator(ViewPager viewPager) {
        // The same theme attribute is passed for both colour arguments, and the left padding is
        // the dd12 dimension already converted to pixels.
        PadStocksTabNavigatorAdapter indicatorAdapter = new PadStocksTabNavigatorAdapter(viewPager,
                com.talvidor.resource.R.attr.zx001, com.talvidor.resource.R.attr.zx001);
        int left = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
        indicatorAdapter.setLeftPadding(left);
        return indicatorAdapter;
    }

    @Override
    public void onClick(View v) {
        if (v == searchIcon) {
            GlobalSearchPadActivity.start(getContext());
        } else {
            //设置页面
            PadMarketSettingDialogFragment fragment = new PadMarketSettingDialogFragment();
            // Any view other than the search icon that reports its click here opens a fresh
            // settings dialog on each click.
            fragment.show(getChildFragmentManager());
        }

    }
}
