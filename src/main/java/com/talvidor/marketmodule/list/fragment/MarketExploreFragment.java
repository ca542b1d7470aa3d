/*
 * Explore tab of the market list, acting as the view for MarketExplorePresenter. Pager visibility
 * callbacks pass through to the presenter's resume, show and hide calls and to the recycler's
 * visible-item tracking. The presenter pushes rows back through showTickers and updateTickerItem.
 * Card clicks and pull-to-refresh go to the presenter, and every error path ends the refresh
 * spinner. The region id read from the arguments tags the log lines and page-view reports.
 */
package com.talvidor.marketmodule.list.fragment;

import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.callback.CardTopClickListener;
import com.talvidor.marketmodule.list.presenter.v2.MarketExplorePresenter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.widget.MarketRecyclerView;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;

public class MarketExploreFragment extends BaseViewPagerVisibleFragment implements OnRefreshListener,
        CardTabClickListener, CardTopClickListener, MarketChildListener,
        MarketExplorePresenter.ExploreView {
    private WbSwipeRefreshLayout refreshLayout;
    private MarketRecyclerView recyclerView;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int regionId = 0;

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    public static MarketExploreFragment newInstance(String regionId) {
        MarketExploreFragment regionFragment = new MarketExploreFragment();
        Bundle args = new Bundle();
        // Uses the same argument key as MarketChildGlobalFragment.newInstance; readArguments reads
        // it back.
        args.putInt("bundle_key_param_region_id", NumberUtils.parseInt(regionId));
        regionFragment.setArguments(args);
        return regionFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper().onActivityCreated();
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            // Bundle.getInt gives 0 when the key is absent.
            regionId = getArguments().getInt("bundle_key_param_region_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_explore_layout;
    }

    protected MarketExplorePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MarketExplorePresenter();
        }
        return (MarketExplorePresenter) presenter;
    }

    /**
     * A recreated view returns a new layout from findViewById, so the comparison fails and binding
     * runs again.
     */
    boolean initialized = false;
    @Override
    protected void initView() {
        // Later calls on the same view return at once, so listeners are not bound twice and the
        // loading state does not cover content that is already shown.
        if (initialized && refreshLayout == findViewById(R.id.refresh_layout)) return;
        initialized = true;
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.marketRecyclerView);
        recyclerView.setOnCardTopClickListener(this);
        recyclerView.setOnCardTabClickListener(this);
        // When the recycler reports its body, the "market_home_boot" trace is stopped.
        recyclerView.setBodyCallBack(MarketExploreFragment::reportHomeBoot);
        // The loading state stays until showTickers calls showContent.
        showLoading();
    }

    private static void reportHomeBoot() {
        Tracer.stopTraces(new String[]{"market_home_boot"});
    }

    @Override
    public int getMarketId() {
        return regionId;
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToTop();
    }

    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_market_explore_vector_skeleton;
    }

    @Override
    public void onLazyLoad() {
        // The first visibility resumes refreshing, and every visibility calls onShow. Both report a
        // page name such as "Market.6.explore" for region 6.
        Logger2.log("MarketChildFragment", "onUserFirstVisible " + " region:" + regionId);
        ((MarketExplorePresenter) presenter).resumeRefresh();
        recyclerView.refreshVisibleItems();
        onPageShown();
        TalvidorReportManager.reportPageView("Market." + regionId + ".explore", SuperBaseActivity.lastPageName, (String) null);
    }

    @Override
    public void onUserVisible() {
        Logger2.log("MarketChildFragment", "onUserVisible" + " region:" + regionId);
        ((MarketExplorePresenter) presenter).onShow();
        recyclerView.refreshVisibleItems();
        onPageShown();
        TalvidorReportManager.reportPageView("Market." + regionId + ".explore", SuperBaseActivity.lastPageName, (String) null);
    }

    /**
     * Runs the same steps as onUserInvisible: the presenter is hidden, visible-item tracking is
     * reset, and the page is marked hidden.
     */
    public void onFirstInvisible() {
        Logger2.log("MarketChildFragment", "onUserFirstInvisible" + " region:" + regionId);
        ((MarketExplorePresenter) presenter).onHide();
        recyclerView.resetVisibleItems();
        onPageHidden();
    }

    @Override
    public void onUserInvisible() {
        Logger2.log("MarketChildFragment", "onUserInvisible" + " region:" + regionId);
        ((MarketExplorePresenter) presenter).onHide();
        recyclerView.resetVisibleItems();
        onPageHidden();
    }

    @Override
    protected String getPageName() {
        return "ExploreRootViewController";
    }


    @Override
    public void showTickers(List<CommonBaseMarketViewModel> marketOptionTickerList) {
        // New data also ends any pull-to-refresh spinner and replaces the loading state with
        // content.
        recyclerView.updateData(regionId, marketOptionTickerList, isVisibleToUser());
        finishRefresh();
        showContent();
    }

    @Override
    public void updateTickerItem(int listIndex, TickerQuote tickerQuoteData) {
        // Updates one row in place, with the quote as the payload.
        recyclerView.updateItemPayload(listIndex, tickerQuoteData);
    }

    @Override
    public void scrollToPosition(int scrollPosition) {
        // Calls refreshItem on the recycler for that index; no scrolling happens here.
        recyclerView.refreshItem(scrollPosition);
    }

    @Override
    public void showLoadError() {
        showErrorMessage(getString(com.talvidor.core.R.string.Android_error_code_network_error));
        finishRefresh();
    }

    @Override
    public void showErrorMessage(String message) {
        // Every error message also stops the refresh spinner.
        super.showErrorMessage(message);
        finishRefresh();
    }

    @Override
    public void showRefreshError() {
        // A failed refresh only stops the spinner; rows already shown stay on screen.
        finishRefresh();
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public boolean isVisibleToUser() {
        return isUserVisible();
    }

    @Override
    public void onUnload() {
        // Stops the spinner before the base class unloads the page.
        finishRefresh();
        super.onUnload();
    }

    /**
     * Asks the presenter for a full refresh.
     */
    public void loadData() {
        ((MarketExplorePresenter) presenter).refresh();
    }

    @Override
    public void onBeforeLoad() {
        ((MarketExplorePresenter) presenter).resumeTimer();
    }

    @Override
    public void onCardTopClick(CommonBaseMarketViewModel data) {
        ((MarketExplorePresenter) presenter).onTabSelected(data);
    }

    @Override
    public void onTabClick(String key, MarketCommonTabBean data) {
        ((MarketExplorePresenter) presenter).onTabChanged(key, data);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketExplorePresenter) presenter).resumeTimer();
    }
}
