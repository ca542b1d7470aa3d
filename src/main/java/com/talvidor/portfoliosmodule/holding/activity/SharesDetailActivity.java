/*
 * Pages through the holdings of one portfolio in a ViewPager with an underline indicator, one
 * ShareDetailFragment per holding. loadData reads the holdings from PortfolioService and sorts
 * them by the portfolio's position order. When there are more than two, it pads each end with a
 * copy of the opposite edge, and onPageScrollStateChanged swaps a copy for its real page so that
 * swiping wraps around. The action bar opens stock detail or add-trade for the current page's
 * holding. A successful add-trade result refreshes that page and sets dataChanged, which the back
 * actions turn into RESULT_OK.
 */
package com.talvidor.portfoliosmodule.holding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.fargment.ShareDetailFragment;
import com.talvidor.portfoliosmodule.holding.widget.PagerIndicator;
import com.talvidor.portfoliosmodule.holding.widget.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharesDetailActivity extends BaseActivity implements ActivityResultListener {

    private static final String TAG = "SharesDetailActivity";

    /**
     * Passed to every fragment, and stays null when the portfolio is not found.
     */
    private String serverId;
    private int portfolioId;
    private int tickerId;

    private int positionId;
    /**
     * Request code for the add-trade screen, which onResult matches. It is public, static and
     * mutable.
     */
    public static int addRequestCode = 112;
    /**
     * The last page reported by onPageSelected, used to detect when the pager has settled on a
     * padded edge copy.
     */
    private int currentPosition;

    private ViewPager viewPager;
    private PagerIndicator pagerIndicator;
    private DetailPagerAdapter pagerAdapter;
    /**
     * After loadData this holds the padded list. The pager adapter shares this same list object,
     * so page indexes include the edge copies.
     */
    private List<PortfolioTicker> positions = new ArrayList<>();
    private ArrayList<ShareDetailFragment> fragments = new ArrayList<>();

    /**
     * Set once an add-trade succeeds; nothing in this activity resets it.
     */
    public boolean dataChanged = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_detail_fragment_layout;
    }

    @Override
    protected void initData() {
        // Each id is parsed on its own, so a bad or missing extra leaves only that id at 0. A
        // portfolio id of 0 yields no pages.
        portfolioId = parseIntExtra("portfolio_id");
        tickerId = parseIntExtra("ticker_id");
        positionId = parseIntExtra("position_id");
        PortfolioInfo portfolioInfo = ServiceRegistry.getInstance().getService(PortfolioService.class).getPortfolioInfo(portfolioId);
        if (portfolioInfo != null) {
            serverId = portfolioInfo.getServerId();
        }
    }

    private int parseIntExtra(String key) {
        try {
            // A missing extra also ends in the catch, because Integer.parseInt(null) throws
            // NumberFormatException.
            return Integer.parseInt(getIntentExtra(key));
        } catch (NumberFormatException e) {
            Logger2.error(TAG, e.getMessage());
            return 0;
        }
    }

    @Override
    protected void initListeners() {
        viewPager = (ViewPager) findViewById(R.id.shares_pager);
        pagerIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
    }

    @Override
    protected void initObservers() {
        addActivityResultListener(this);
        pagerIndicator.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void loadData() {
        loadPositions();
        // For example, holdings A, B, C become C, A, B, C, A, giving five pages. With two or fewer
        // holdings there is no padding and no wrap.
        if (positions.size() > 2) {
            // duplicate the edge pages so the pager can wrap around
            PortfolioTicker firstTick = positions.get(0);
            PortfolioTicker lastTick = positions.get(positions.size() - 1);
            positions.add(0, lastTick);
            positions.add(firstTick);
        }
        initPages(positions);
        setUpActionBar();
    }


    /**
     * Builds one fragment per entry, so pagerAdapter stays null until this runs, and updateTitle
     * and getFragment depend on it.
     */
    private void initPages(List<PortfolioTicker> tickers) {
        Logger.info("liaoyogn:enter sharesdetail page, arraylist.size: " + tickers.size());
        // An edge copy gets its own fragment with the same arguments as the real page.
        for (int i = 0; i < tickers.size(); ++i) {
            ShareDetailFragment detailFragment = new ShareDetailFragment();
            Bundle data = new Bundle();
            data.putString(ShareDetailFragment.KEY_SERVER_ID, serverId);
            data.putInt(ShareDetailFragment.KEY_PORTFOLIO_ID, tickers.get(i).getPortfolioId());
            data.putString(ShareDetailFragment.KEY_TICKER_ID, tickers.get(i).getTickerId());
            data.putInt(ShareDetailFragment.KEY_POSITION_ID, tickers.get(i).getId());
            detailFragment.setArguments(data);
            fragments.add(detailFragment);
        }
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), fragments, positions);
        viewPager.setAdapter(pagerAdapter);
        pagerIndicator.setViewPager(viewPager);
        // Sets an initial title for page 0; later titles come from onPageSelected.
        updateTitle(0);
        // The first match wins. In C, A, B, C, A, a request for A gives page 1, while a request
        // for C gives page 0, the leading copy.
        int page = findPagePosition(positionId, tickerId);
        pagerIndicator.setCurrentItem(page);
    }

    private void setUpActionBar() {
        getCustomActionBar().setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_market, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                openStockDetail();
            }
        }));

        getCustomActionBar().setR2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.ic_vector_nav_add, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                // A missing page or holding makes the add action do nothing, and this check is
                // what makes openEditPosition's direct dereference hold.
                if (null == getCurrentFragment() || null == getCurrentFragment().getHolding()) {
                    return;
                }

                openEditPosition(getCurrentCurrencyCode());
            }
        }));

        getCustomActionBar().getL1View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the change flag back to the caller.
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    private void openStockDetail() {
        // Same guard as the add action; stock detail needs the current page's holding.
        if (getCurrentFragment() == null || getCurrentFragment().getHolding() == null) {
            return;
        }
        PortfolioTicker holding = getCurrentFragment().getHolding();
        TickerData data = new TickerData(holding);
        JumpRouter.jump(this, ActionCollection.buildStockDetailUrl(data));
    }

    @Override
    protected void onResume() {
        Logger2.info(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected String getPageName() {
        return "StockAddsimulationholdingsDetails";
    }

    private void updateTitle(int position) {
        // Returns null for a page out of range or a null entry, and in that case the title is left
        // unchanged.
        PortfolioTicker p = pagerAdapter.getPosition(position);
        if (p == null) {
            return;
        }
        getCustomActionBar().setTitle(p.getTickerName());
        getCustomActionBar().setSubTitleTextView(p.getDisSymbol() + " " + p.getDisExchangeCode());
    }

    public void openEditPosition(String currencyCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("currency_code", currencyCode);
        // find current holding fragment
        PortfolioTicker holding = getCurrentFragment().getHolding();
        // The portfolio id is sent as a string; the ticker and region ids come from the same
        // holding.
        JumpRouter.jumpForResult(this, ActionCollection.buildAddTradeUrl(holding.getPortfolioId() + "", holding.getTickerId(), holding.getRegionID()),
                addRequestCode);
    }


    private class DetailPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The constructor replaces this with the activity's list; both lists are shared, not
         * copied.
         */
        private List<ShareDetailFragment> fragments = new ArrayList<>();
        private List<PortfolioTicker> positions;

        @Override
        public CharSequence getPageTitle(int position) {
            return getPageSymbol(position);
        }

        DetailPagerAdapter(FragmentManager fm, ArrayList<ShareDetailFragment> fragments, List<PortfolioTicker> positions) {
            super(fm);
            this.positions = positions;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // The count follows positions; fragments has the same size because initPages creates
            // one per entry.
            return positions == null ? 0 : positions.size();
        }

        public String getPageSymbol(int position) {
            if (position >= positions.size()) {
                return "";
            }

            // Returns an empty title for indexes past the end or for null entries.
            if (positions.get(position) == null) {
                return "";
            }

            PortfolioTicker holding = positions.get(position);
            if (holding == null) {
                return "";
            }
            return holding.getDisSymbol() + " " + holding.getDisExchangeCode();
        }

        public PortfolioTicker getPosition(int page) {
            if (page >= positions.size() || page < 0) {
                return null;
            }

            if (positions.get(page) == null) {
                return null;
            }
            return positions.get(page);
        }

        public ShareDetailFragment getFragment(int page) {
            // Returns null for out-of-range pages, which lets callers such as
            // getCurrentCurrencyCode return null as well.
            if (page < 0 || page >= fragments.size()) {
                return null;
            }
            return fragments.get(page);
        }

    }

    private void loadPositions() {
        // A missing or unparsable portfolio id gives 0, which leaves positions empty and the pager
        // with no pages.
        if (portfolioId <= 0) {
            return;
        }
        List<PortfolioTicker> tickers = queryPositions(portfolioId);
        positions.addAll(tickers);
        PortfolioInfo info = ServiceRegistry.getInstance().getService(PortfolioService.class).getPortfolioInfo(portfolioId);
        if (info != null) {
            // Sorting happens before padding, so the edge copies follow the sorted order.
            ListUtils.sortByOrder(positions, info.getPositionOrderType());
        }
    }

    /**
     * @param portfolioId 查询某个组合下全部持仓
     */
    public List<PortfolioTicker> queryPositions(int portfolioId) {
        List<PortfolioTicker> tickers = new ArrayList<>();
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // If the service is absent, the result is an empty list rather than null.
        if (portfolioService != null) {
            tickers = portfolioService.getPortfolioTickers(portfolioId);
        }
        return tickers;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Mirrors the custom action bar's back handler, so both exits report changes the same
            // way.
            if (dataChanged) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ShareDetailFragment getFragment(int page) {
        return pagerAdapter.getFragment(page);
    }

    private ShareDetailFragment getCurrentFragment() {
        // Maps the pager's current item to its fragment, which may be null when the adapter has no
        // page at that index.
        return getFragment(viewPager.getCurrentItem());
    }

    public String getCurrentCurrencyCode() {
        ShareDetailFragment f = getCurrentFragment();
        return f == null ? null : f.getCurrencyCode();
    }

    private int findPagePosition(int positionId, int tickerId) {
        for (int i = 0; i < positions.size(); ++i) {
            PortfolioTicker pt = positions.get(i);
            // A tickerId of 0 means matching on position id. Otherwise the ticker id is compared
            // as a decimal string, so 700 matches "700". With no match, page 0 is used.
            if (tickerId == 0) {
                if (pt.getId() == positionId) {
                    return i;
                }
            } else {
                if (("" + tickerId).equals(pt.getTickerId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Logger2.debug(TAG, "ViewPager : onPageSelected");
            currentPosition = position;
            updateTitle(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE. With five pages, settling on 0 jumps to 3
            // and settling on 4 jumps to 1, without animation.
            if (state == 0 && pagerAdapter.getCount() > 2) {
                try {
                    // jump from a duplicated edge page to its real counterpart
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 2, false);
                    } else if (currentPosition == pagerAdapter.getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only the add-trade request refreshes the current page; the flag is reported back to the
        // caller later by the back actions.
        if (resultCode == RESULT_OK && requestCode == addRequestCode) {
            Logger.debug("liaoyong: add tradding success...");
            getCurrentFragment().refreshData();
            dataChanged = true;
        }
    }

    @Override
    protected int getDefaultBarColor() {
        // Gives this screen's action bar the color of the nc102 attribute resolved from the
        // current theme.
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102);
    }
}
