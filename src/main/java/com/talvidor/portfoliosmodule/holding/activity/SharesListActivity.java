/*
 * Shows one page of shares per portfolio in a ViewPager, with a toolbar header that names and
 * selects the current portfolio. The portfolio list from PortfolioService feeds both the pager
 * adapter and the fragment list in the same order, so a page position means the same portfolio in
 * both. portfolioId is the shared selection: it comes from the intent or the first portfolio at
 * start, is updated by page swipes and header picks, and is reapplied to the pager on each resume.
 * While resumed, a network listener updates a bottom error bar and refreshes the visible page.
 */
package com.talvidor.portfoliosmodule.holding.activity;

import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.PopupListWindow;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.networkapi.netstatus.NetworkChangeListener;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.fargment.SharesListFragment;
import com.talvidor.portfoliosmodule.holding.widget.PortfolioSelection;
import com.talvidor.portfoliosmodule.holding.widget.ShareActionBarController;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity is used to display shares on different portfolios.
 */
public class SharesListActivity extends BaseActivity {
    public static final String TAG = "SharesListActivity";
    public static int requestCode = 1131;
    /**
     * Resolved from the registry when the activity object is constructed, before any lifecycle
     * hook runs.
     */
    private PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    private SharesPagerAdapter pagerAdapter;
    private ViewPager sharesPager;
    /**
     * Id of the selected portfolio, not a pager position; getPositionForId converts it. Stays 0 if
     * neither the intent nor the service provides one.
     */
    private int portfolioId;

    private LinearLayout bottomTipsContent;
    private static String shareTipsKey = "portfolio_share_tips";
    private ShareActionBarController tabHeader;

    /**
     * Keeps the header title and portfolioId in step with the page the user lands on; the scroll
     * callbacks do nothing.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // PagerAdapter.getPageTitle returns null by default, which the adapter falls back to
            // for out-of-range positions, so null becomes an empty title.
            tabHeader.setTitleText(pagerAdapter.getPageTitle(i) == null ? "" : pagerAdapter.getPageTitle(i));
            PortfolioInfo portfolioInfo = pagerAdapter.getPortfolioAt(i);
            // A null info leaves portfolioId and the header selection unchanged.
            if (portfolioInfo != null) {
                portfolioId = portfolioInfo.getId();
                tabHeader.setSelectedPortfolioId(portfolioInfo.getId());
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Registered in onResume and removed in onPause, so it fires only while the activity is
     * resumed.
     */
    private NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChange(int status) {
            updateNetworkState(status);
            // Status 1 also reloads the page now showing; fragments on other pages are not
            // refreshed here.
            if (status == 1) {
                SharesListFragment fragment = pagerAdapter.getFragmentAt(
                        sharesPager.getCurrentItem());
                if (fragment != null) {
                    fragment.onRefresh();
                }
            }
        }
    };

    @Override
    protected void initData() {
        // The intent extra wins and must hold integer text when present; without it the first
        // portfolio from the service is used.
        if (!CollectionUtils.isEmpty(getIntentExtra("portfolio_id"))) {
            portfolioId = Integer.parseInt(getIntentExtra("portfolio_id"));
        } else if (!CollectionUtils.isEmpty(portfolioService.getPortfolios())) {
            portfolioId = portfolioService.getPortfolios().get(0).getId();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.stock_shares;
    }

    @Override
    protected void initListeners() {
        // Looked up here so that loadData, updateNetworkState and the pager setup can use them.
        sharesPager = findViewById(R.id.shares_pager);
        bottomTipsContent = (LinearLayout) findViewById(R.id.ll_bottom_tips_content);
    }

    @Override
    protected void loadData() {
        // Toolbar first: setupToolbar creates tabHeader, which onPageSelected and onResume call
        // into.
        setupToolbar();
        setupPager();
    }

    private void setupPager() {
        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();
        List<SharesListFragment> fragments = new ArrayList<>();
        // One fragment per portfolio, built in the same order as the portfolio list, so index i in
        // both lists refers to the same portfolio.
        for (PortfolioInfo info : portfolios) {
            fragments.add((SharesListFragment) SharesListFragment.newInstance(info.getId()));
        }
        pagerAdapter = new SharesListActivity.SharesPagerAdapter(getSupportFragmentManager(), portfolios, fragments);
        // The listener reacts only to pages selected later; the starting page is applied in
        // onResume.
        sharesPager.addOnPageChangeListener(pageChangeListener);
        sharesPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one attached.
        sharesPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // addListener returns the current status, so the bottom bar reflects it at once instead of
        // waiting for a change.
        int status = NetStatusManager.getInstance().addListener(networkListener);
        updateNetworkState(status);

        // Relies on loadData having created pagerAdapter and tabHeader. An id not in the list maps
        // to page 0: with portfolio ids 7, 12 and 30, portfolioId 12 gives page 1 and 99 gives
        // page 0, while portfolioId keeps 99. Passing false skips the scroll animation.
        sharesPager.setCurrentItem(pagerAdapter.getPositionForId(portfolioId), false);
        tabHeader.setTitleText(pagerAdapter.getPageTitle(sharesPager.getCurrentItem()));
        tabHeader.setSelectedPortfolioId(portfolioId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registration in onResume so the listener is not called while paused.
        NetStatusManager.getInstance().removeListener(networkListener);
    }

    private void setupToolbar() {
        // Hide ActionBar
        hideActionBar();
        // Setup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(com.talvidor.core.R.id.tool_bar_top);
        setSupportActionBar(toolbar);

        // The header starts with the portfolioId that initData resolved.
        tabHeader = new ShareActionBarController(this, getSupportActionBar(), portfolioId);
        tabHeader.init();

        List<PopupListWindow.PopupItem> myWatchListPopUpItems = new ArrayList<>();
        // Two entries from string resources feed the header's switch menu.
        myWatchListPopUpItems.add(new PopupListWindow.PopupItem(null, getString(R.string.ZX_MNCC_1121_1022)));
        myWatchListPopUpItems.add(new PopupListWindow.PopupItem(null, getString(R.string.ZX_MNCC_1121_1032)));

        tabHeader.showSwitchMenu(this, myWatchListPopUpItems);
        tabHeader.setActionListener(new ShareActionBarController.ShareActionListener() {
            @Override
            public void onHelpClick() {

            }

            @Override
            public void onPortfolioChanged(PortfolioSelection selection) {
                if (selection != null) {
                    sharesPager.setCurrentItem(pagerAdapter.getPositionForId(selection.portfolioId), false);
                }
            }

            @Override
            public void onCreatePortfolio() {
                // Both portfolio jumps use the portfolioId selected at click time.
                JumpRouter.jump(SharesListActivity.this,
                        ActionCollection.buildPortfolioUrl(ModuleConstants.MessageTypes.MessageType.PORTFOLIO, portfolioId));
            }

            @Override
            public void onEditPortfolio() {
                JumpRouter.jump(SharesListActivity.this, ActionCollection.buildPortfolioUrl(portfolioId));
            }

            @Override
            public void onAddClick() {
                // The add action only leaves this screen.
                onBackPressed();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Posted so it runs once the toolbar is attached, after the current setup finishes; the
        // popup shifts left by the dd12 dimension.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                tabHeader.getPopupWindow().setXOffset(-getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
            }
        });

    }

    /**
     * Called from onResume and on each network change. It clears the bottom bar every time and
     * adds the error view only for status 2, so any other status leaves the bar empty; it also
     * hides the loading indicator.
     */
    public void updateNetworkState(int status) {
        hideLoading();
        bottomTipsContent.removeAllViews();

        if (status == 2) {
            bottomTipsContent.addView(NetStatusManager.getInstance().createNetErrorView(this));
        }
    }

    /**
     * Holds the portfolio list and its matching fragments; each positional lookup returns null or
     * a fallback instead of throwing for positions outside the lists.
     */
    private class SharesPagerAdapter extends FragmentPagerAdapter {
        private List<PortfolioInfo> portfolios;
        private List<SharesListFragment> fragments;

        SharesPagerAdapter(FragmentManager fm, List<PortfolioInfo> portfolios, List<SharesListFragment> fragments) {
            super(fm);
            this.portfolios = portfolios;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (position < 0 || position >= fragments.size()) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from portfolios; fragments has the same size because setupPager
            // builds one per portfolio.
            return portfolios.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= portfolios.size()) {
                return super.getPageTitle(position);
            }

            PortfolioInfo info = portfolios.get(position);
            return info != null ? info.getTitle() : super.getPageTitle(position);
        }

        /**
         * Linear search by id; returns 0, the first page, when the id is absent or the list is
         * empty.
         */
        public int getPositionForId(int portfolioId) {
            for (int i = 0; i < portfolios.size(); i++) {
                if (portfolioId == portfolios.get(i).getId()) {
                    return i;
                }
            }
            return 0;
        }

        public PortfolioInfo getPortfolioAt(int position) {
            if (position < 0 || position >= portfolios.size()) {
                return null;
            }
            return portfolios.get(position);
        }

        public SharesListFragment getFragmentAt(int position) {
            if (position < 0 || position >= fragments.size()) {
                return null;
            }
            return fragments.get(position);
        }

        /**
         * Returns null, so the adapter adds no saved state of its own.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        if (pagerAdapter.getFragmentAt(sharesPager.getCurrentItem()) == null) {
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageName() {
        return "WatchlistMarkertvalue";
    }
}
