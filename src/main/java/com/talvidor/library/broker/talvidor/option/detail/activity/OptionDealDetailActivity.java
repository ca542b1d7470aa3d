/*
 * Hosts a two-page swipeable screen for one option: a deals page and a volume-analysis page, both
 * built from the same intent extras. initData reads which page opens first, initListeners finds
 * the views, initObservers wires the back button, and loadData fills the fragment list, attaches
 * the pager adapter and binds the tab titles to the pager. The activity and the adapter share one
 * fragment list by reference, so the list is filled before the adapter is set. When the
 * "is_trade_info" extra is false, the second page is selected after binding.
 */
package com.talvidor.library.broker.talvidor.option.detail.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.option.detail.fragment.DealVolumeAnalysisFragment;
import com.talvidor.library.broker.talvidor.option.detail.fragment.OptionDealsFragment;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OptionDealDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private ViewPager pager;
    private MagicIndicator indicator;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * True opens the deals page first; it stays true when there is no intent or the extra is
     * absent.
     */
    private boolean isTradeInfo;

    @Override
    protected void initData() {
        if (getIntent() != null) {
            isTradeInfo = getIntent().getBooleanExtra("is_trade_info", true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deal_detail;
    }

    @Override
    protected void initListeners() {
        backButton = findViewById(R.id.ivBack);
        // In that mode only the back icon changes, to a cancel-style drawable; the click handling
        // in onClick stays the same.
        if (BaseApplication.instance.isCnLegacy()) {
            backButton.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel);
        }
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.tabLayout);
    }

    @Override
    protected void initObservers() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        hideActionBar();
        // Must run before the adapter is created, because the adapter reads this list for getCount
        // and getItem; skipping it would give a pager with no pages.
        onSucceeded();

        DealPagerAdapter dealPagerAdapter = new DealPagerAdapter(fragments, getSupportFragmentManager());
        pager.setAdapter(dealPagerAdapter);

        // Title order matches the fragment order in onSucceeded: index 0 is the deals page, index
        // 1 the volume-analysis page.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.GGXQ_SY_Chart_251_1001));
        titles.add(getString(R.string.GGXQ_SY_Chart_252_1001));
        TabLayoutBinder binder = new TabLayoutBinder(indicator, 1);
        indicator.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc121));
        binder.withAdjustMode(true);
        binder.bind(titles, pager, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04));
        if(!isTradeInfo){
            // Both the pager and the binder are moved to index 1, so the visible page and the
            // selected tab agree.
            pager.setCurrentItem(1);
            binder.selectTab(1);
        }
    }

    private void onSucceeded() {
        fragments.add(OptionDealsFragment.newInstance(getIntent().getExtras()));
        fragments.add(DealVolumeAnalysisFragment.newInstance(getIntent().getExtras()));
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ivBack) {
            onBackPressed();
        }
    }

    private class DealPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the activity's own list instance, so fragments added to it are what getItem and
         * getCount see.
         */
        private List<Fragment> fragments;

        DealPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
