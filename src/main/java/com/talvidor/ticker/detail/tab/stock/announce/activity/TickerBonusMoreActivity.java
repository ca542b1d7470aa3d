/*
 * Screen with two swipeable tabs, dividends and then splits, for one ticker. initData reads the
 * ticker id and the starting tab from the intent, and initListeners looks up the tab strip and
 * pager and hides the action bar. loadData then builds both fragments, wires the tab strip to the
 * pager and selects the starting page. loadData needs the views that initListeners finds.
 */
package com.talvidor.ticker.detail.tab.stock.announce.activity;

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

public class TickerBonusMoreActivity extends BaseActivity {
    /**
     * These are parallel lists: the title at each index labels the fragment at the same index. The
     * adapter's page count comes from titles, so both lists must grow together.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    private String tickerId;
    /**
     * Defaults to "0", but initData overwrites it with whatever the intent lookup returns.
     */
    private String selectedTab = "0";

    @Override
    protected void initData() {
        tickerId = getIntentExtra("key_ticker_id");
        selectedTab = getIntentExtra("dividend_split_tab");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticker_bonus;
    }

    @Override
    protected void initListeners() {
        magicIndicator = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);
        hideActionBar();
    }

    @Override
    protected void initObservers() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

        titles.add(getString(R.string.GGXQ_GSSJ_2103_1002));
        fragments.add(DividendFragment.newInstance(tickerId));

        titles.add(getString(R.string.GGXQ_GSSJ_2103_1014));
        fragments.add(SplitFragment.newInstance(tickerId));

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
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

        CommonNavigator tabNavigator = new StocksAverageExtendNavigator(this);
        tabNavigator.setAdapter(new PagerIndicatorAdapter(this, viewPager));
        magicIndicator.setNavigator(tabNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);         //Magicindictor 和 viewpager 联动

        // With only two pages, a limit of 2 keeps both fragments alive while swiping.
        viewPager.setOffscreenPageLimit(2);

        try{
            // A value of "1" opens the splits tab. A null or non-numeric value makes
            // Integer.valueOf throw, and the catch falls back to the dividends tab.
            int current = Integer.valueOf(selectedTab);
            viewPager.setCurrentItem(current);
        }catch (Exception e){
           viewPager.setCurrentItem(0);
        }
    }
}
