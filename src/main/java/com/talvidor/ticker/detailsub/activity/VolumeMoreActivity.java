/*
 * Shows two pages of trade data for one ticker, a trade detail page and a trade analysis page, in
 * a ViewPager with two tabs above it. initData reads the ticker fields from the launching Intent.
 * initListeners finds the views and initObservers wires the back button. loadData then builds both
 * fragments from those fields, attaches them to the pager and keeps the tab highlighting in step
 * with the current page. The Intent flag picks which page opens first and also decides the page
 * name this screen reports.
 */
package com.talvidor.ticker.detailsub.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.databinding.ActivityMoreVolumeBinding;
import com.talvidor.ticker.detailsub.fragment.TradeAnalysisFragment;
import com.talvidor.ticker.detailsub.fragment.TradeDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class VolumeMoreActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ViewPager viewPager;
    @Override
    protected String getPageName() {
        // Reads isTradeInfo, so the result is only meaningful after initData has run; before that
        // the field is still false and the analysis name is returned.
        if (isTradeInfo) {
            return "StockTimeSales.Details";
        } else {
            return "StockTimeSales.Volumeanalysis";
        }
    }



    private List<Fragment> fragments = new ArrayList<>();
    private ActivityMoreVolumeBinding binding;

    private boolean isTradeInfo = false;
    private String exchangeCode;
    private String symbol;
    private String tickerId;
    private String tickerType;
    private String tickerName;
    private String keyRegionId;

    @Override
    protected void initData() {
        if (getIntent() != null) {
            exchangeCode = getIntent().getStringExtra("exchange_code");
            symbol = getIntent().getStringExtra("symbol");
            tickerId = getIntent().getStringExtra("ticker_id");
            tickerType = getIntent().getStringExtra("ticker_type");
            tickerName = getIntent().getStringExtra("name");
            // If the extra is missing the flag defaults to true and the detail page opens. If
            // there is no Intent at all, the field keeps its declared false.
            isTradeInfo = getIntent().getBooleanExtra("is_trade_info", true);
            keyRegionId = getIntent().getStringExtra("key_region_id");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_volume;
    }

    @Override
    protected void initListeners() {
        // The binding is used only later, in loadData, to reach the two tab views.
        binding = ActivityMoreVolumeBinding.bind(findViewById(R.id.childRootLayout));
        backButton = findViewById(R.id.ivBack);
        if (BaseApplication.instance.isCnLegacy()) {
            backButton.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel);
        }
        viewPager = findViewById(R.id.pager);
    }

    @Override
    protected void initObservers() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The list must be filled before the adapter is made, so that getCount is 2 when the pager
        // first asks for it.
        hideActionBar();
        onSucceeded();
        TradeFragmentAdapter tradeFragmentAdapter = new TradeFragmentAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(tradeFragmentAdapter);

        List<StateTextView> tabs = new ArrayList<>();
        tabs.add(binding.tab1Tv);
        tabs.add(binding.tab2Tv);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            tabs.get(i).setOnClickListener(v -> onTabClicked(index, v));
        }
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                for (int i = 0; i < tabs.size(); i++) {
                    StateTextView tab = tabs.get(i);
                    // Tab i is highlighted only when it matches the page. With two pages the
                    // position is 0 or 1, so position % 2 equals the position itself.
                    if (i == position % 2) {
                        tab.setBold(true);
                        tab.setSelected(true);
                    } else {
                        tab.setBold(false);
                        tab.setSelected(false);
                    }
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        int defPosition = isTradeInfo ? 0 : 1;
        // Called directly because ViewPager skips onPageSelected when the requested item is
        // already current. For example, defPosition 0 on a fresh pager would leave both tabs
        // unselected without this call.
        pageChangeListener.onPageSelected(defPosition);
        viewPager.setCurrentItem(defPosition);
    }

    private void onTabClicked(int pos, View v) {
        viewPager.setCurrentItem(pos);
    }

    private void onSucceeded() {
        // The order matters: index 0 is the detail page and index 1 is the analysis page, which
        // matches both the tab order and defPosition.
        fragments.add(TradeDetailFragment.newInstance(exchangeCode, symbol, tickerId, tickerType, tickerName, keyRegionId));
        fragments.add(TradeAnalysisFragment.newInstance(exchangeCode, symbol, tickerId, tickerType, tickerName, keyRegionId));
    }

    /**
     * Keeps the activity's own list object rather than a copy, so the pages come from whatever
     * that list holds when the pager asks.
     */
    private class TradeFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        TradeFragmentAdapter(List<Fragment> orderFragments, FragmentManager fm) {
            super(fm);
            fragments = orderFragments;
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

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; clicks on any other view are ignored.
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }
}
