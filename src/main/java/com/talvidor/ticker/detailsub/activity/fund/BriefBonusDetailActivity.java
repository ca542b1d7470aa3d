/*
 * Shows a ticker's dividend and split announcements as two swipeable pages under a tab indicator.
 * initData takes the ticker id and the starting tab from the launching intent's extras, and
 * initListeners looks up the indicator and pager views. loadData then builds one fragment per
 * page, a pager adapter backed by the parallel titles and fragments lists, and a navigator bound
 * to the pager. Because loadData reads the ticker id, the starting tab and both views, it relies
 * on initData and initListeners having run before it.
 */
package com.talvidor.ticker.detailsub.activity.fund;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.common.views.tablayout.StocksAverageExtendNavigator;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.announce.fragment.DividendFragment;
import com.talvidor.ticker.detail.tab.stock.announce.fragment.SplitFragment;
import com.talvidor.ticker.detailsub.adapter.PagerIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BriefBonusDetailActivity extends BaseActivity {
    /**
     * Index of the page to open first; it stays 0 when there are no extras, and Bundle.getInt also
     * gives 0 when "currentTab" is absent.
     */
    private int currentTab;
    private String tickerId;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * Parallel to titles: fragments.get(i) is the page labelled titles.get(i), and getCount uses
     * titles.size(), so adding to one list without the other breaks paging.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // With no extras this stays null and is still handed to both fragments in loadData.
        tickerId = extras.getString("tickerID");
        currentTab = extras.getInt("currentTab");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fund_bonus_detail;
    }

    @Override
    protected void initListeners() {
        magicIndicator = findViewById(R.id.tab);

        viewPager = findViewById(R.id.viewPager);

        hideActionBar();
    }

    @Override
    protected void loadData() {
        // The order of these adds fixes the page indices: the DividendFragment page is 0 and the
        // SplitFragment page is 1, so a currentTab of 1 opens the SplitFragment page.
        titles.add(getString(R.string.GGXQ_GSSJ_2103_1002));
        fragments.add(DividendFragment.newInstance(tickerId));
        titles.add(getString(R.string.GGXQ_GSSJ_2103_1014));
        fragments.add(SplitFragment.newInstance(tickerId));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        CommonNavigator commonNavigator = new StocksAverageExtendNavigator(this);
        commonNavigator.setAdapter(new PagerIndicatorAdapter(this, viewPager));
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator following pager swipes, on top of the navigator adapter that knows
        // the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        // If moving to the requested tab throws, the pager falls back to the first page.
        try {
            viewPager.setCurrentItem(currentTab);
        } catch (Exception e) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void initObservers() {
        // The back icon closes the activity.
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }
}
