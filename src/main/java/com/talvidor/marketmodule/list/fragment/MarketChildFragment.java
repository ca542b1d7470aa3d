/*
 * Shows one market region's card list through a MarketChildPresenter built from the region id.
 * Visibility drives the presenter: the first showing calls resumeRefresh, later showings call
 * onRefreshNeeded, and hiding calls onStop2. Each of these also refreshes or resets the recycler's
 * visible items. The presenter pushes cards, per-item quote updates and scroll requests back
 * through the MarketChildView methods, while card top and tab clicks go to the presenter. Network
 * errors, load errors and unloads tell a parent ParentTabListener that loading has ended.
 */
package com.talvidor.marketmodule.list.fragment;

import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.CardTopClickListener;
import com.talvidor.marketmodule.list.presenter.v2.MarketChildPresenter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.widget.MarketRecyclerView;
import com.talvidor.networkapi.logging.Logger;

import java.util.List;

public class MarketChildFragment extends BaseViewPagerVisibleFragment
        implements CardTabClickListener, CardTopClickListener, MarketChildListener, MarketChildPresenter.MarketChildView {

    protected MarketRecyclerView recyclerView;
    protected int regionId = 0;
    private WbSwipeRefreshLayout refreshLayout;
    /**
     * Guards initView against a second run on the same views, which would re-register listeners
     * and show the skeleton again.
     */
    boolean viewsInitialized = false;
    private int pendingIndex = 0;

    private int lastPosition = Integer.MAX_VALUE;

    @Override
    protected MvpPresenter createPresenter() {
        return createMarketPresenter();
    }

    public static MarketChildFragment newInstance(String regionId) {
        MarketChildFragment fragment = new MarketChildFragment();
        Bundle bundle = new Bundle();
        // The region arrives as a string and is stored as an int parsed by NumberUtils;
        // readArguments reads it back, and regionId stays 0 when no bundle is set.
        bundle.putInt("bundle_key_param_region_id", NumberUtils.parseInt(regionId));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            regionId = getArguments().getInt("bundle_key_param_region_id");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base's visibility helper (pageHelper) takes the view's creation into account.
        helper().onActivityCreated();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_child;
    }

    protected MarketChildPresenter createMarketPresenter() {
        // Reuses an existing presenter, so repeated calls return the same instance, and the region
        // id is taken from the first call only.
        if (this.presenter == null) {
            this.presenter = new MarketChildPresenter(regionId);
        }
        return (MarketChildPresenter) this.presenter;
    }

    @Override
    protected void initView() {
        // Setup is skipped only when it has already run and the layout still returns the same
        // refresh view. A recreated view hierarchy yields a new view, so listeners are bound
        // again.
        if (viewsInitialized && refreshLayout == findView(R.id.mSwipeRefreshLayout)) {
            return;
        }
        viewsInitialized = true;

        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onBeforeLoad();
            }
        });
        recyclerView = (MarketRecyclerView) findView(R.id.simpleMarketSimpleLayout);
        recyclerView.setOnCardTopClickListener(this);
        recyclerView.setOnCardTabClickListener(this);
        // When the recycler fires its body callback, the "market_home_boot" trace is stopped.
        recyclerView.setBodyCallBack(MarketChildFragment::trackBootStatistics);
        // The skeleton stays until showTickers calls hideLoading.
        showLoading();
    }

    private static void trackBootStatistics() {
        Tracer.stopTraces(new String[]{"market_home_boot"});
    }

    @Override
    public int getMarketId() {
        return this.regionId;
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToTop();
    }

    /**
     * The first showing calls resumeRefresh(), and every showing calls onRefreshNeeded(). Both
     * pair with onStop2() when the page is hidden.
     */
    @Override
    public void onLazyLoad() {
        Logger.info("MarketChildFragment", "onUserFirstVisible  region:" + regionId);
        onPageShown();
        ((MarketChildPresenter) presenter).resumeRefresh();
        recyclerView.refreshVisibleItems();
    }

    @Override
    protected String getPageName() {
        return "Market."+regionId;
    }

    @Override
    public void onUserVisible() {
        Logger.info("MarketChildFragment", "onUserVisible region:" + regionId);
        onPageShown();
        ((MarketChildPresenter) presenter).onRefreshNeeded();
        recyclerView.refreshVisibleItems();
        // Region 6 also reports the "US_Market" event to both statistics channels each time it is
        // shown.
        if(6==regionId){
            StatisticsManager.reportEvent("US_Market");
            StatisticsManager.reportEventToFirebase("US_Market", null);
        }
    }

    /**
     * Same teardown as onUserInvisible: the page is marked hidden, the presenter is stopped and
     * visible items are reset.
     */
    public void onFirstInvisible() {
        Logger.info("MarketChildFragment", "onUserFirstInvisible region:" + regionId);
        onPageHidden();
        ((MarketChildPresenter) presenter).onStop2();
        recyclerView.resetVisibleItems();
    }

    @Override
    public void onUserInvisible() {
        onPageHidden();
        Logger.info("MarketChildFragment", "onUserInvisible region:" + regionId);
        ((MarketChildPresenter) presenter).onStop2();
        recyclerView.resetVisibleItems();
    }

    @Override
    public void showTickers(List<CommonBaseMarketViewModel> cardItems) {
        recyclerView.setVisibility(View.VISIBLE);
        // The subscribed flag given to the recycler is the page's current user visibility, so
        // cards loaded while the page is hidden get false.
        recyclerView.updateData(regionId, cardItems, isSubscribed());
        hideLoading();
        // Data has arrived, so any running pull-to-refresh is closed.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showContent() {
        recyclerView.refreshData();
    }

    @Override
    public void onTickerUpdated(int order, TickerQuote quote) {
        recyclerView.updateItemPayload(order, quote);
    }

    @Override
    public void scrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void showNetworkError() {
        // Shows the network error text through onSchemeNavigate, then tells the parent that
        // loading ended.
        onSchemeNavigate(getString(com.talvidor.core.R.string.Android_error_code_network_error));
        if (getParentFragment() instanceof ParentTabListener) {
            ((ParentTabListener) getParentFragment()).onChildLoadEnd();
        }
    }

    @Override
    public void showLoadError() {
        if (getParentFragment() instanceof ParentTabListener) {
            ((ParentTabListener) getParentFragment()).onChildLoadEnd();
        }
    }

    @Override
    public boolean isSubscribed() {
        // Subscription follows user visibility and nothing else.
        return isUserVisible();
    }

    @Override
    public void onUnload() {
        super.onUnload();
        if (getParentFragment() instanceof ParentTabListener) {
            ((ParentTabListener) getParentFragment()).onChildLoadEnd();
        }
    }

    @Override
    public void onReload() {
        ((MarketChildPresenter) this.presenter).refresh();
    }

    @Override
    public void onBeforeLoad() {
        ((MarketChildPresenter) this.presenter).refresh();
        this.recyclerView.refreshSmartRefreshViews();
    }

    @Override
    public void onCardTopClick(CommonBaseMarketViewModel marketCardViewModel) {
        ((MarketChildPresenter) this.presenter).applyTickerCache(marketCardViewModel);
    }

    @Override
    public void onTabClick(String subCategory, MarketCommonTabBean tab) {
        ((MarketChildPresenter) this.presenter).onTabChanged(subCategory, tab);
    }

    @Override
    protected int getSkeletonResId() {
        // Each region id gets its own skeleton drawable; 1001 and 1002 share one, and any other
        // id, including the default 0, gets the generic drawable.
        if (6 == regionId) {
            return R.drawable.bg_market_region_us_vector_skeleton;
        } else if (2 == regionId) {
            return R.drawable.bg_market_region_hk_vector_skeleton;
        } else if (1001 == regionId || 1002 == regionId) {
            return R.drawable.bg_market_region_concept_vector_skeleton;
        } else if (1004 == regionId) {
            return R.drawable.bg_market_cryptos_vector_skeleton;
        } else if (1006 == regionId) {
            return R.drawable.bg_market_region_fund_vector_skeleton;
        } else if (1007 == regionId) {
            return R.drawable.bg_market_region_indices_vector_skeleton;
        }
        return R.drawable.bg_market_region_vector_skeleton;
    }
}
