/*
 * Shows a ranked table of falling stocks for one region on the pad, built on
 * PadMarketTopChangeFragment, which owns the tab row, table, refresh layout and the shared fields
 * set here. The presenter is built from collectType and tabId, so readArguments must have set them
 * by the time createPresenter first runs. onLazyLoad fills the tab row and asks the presenter for
 * data. The presenter answers through the View2 callbacks, which fill TopDropersAdapter and end
 * the refresh layout's states. Pull gestures, retries, sort headers and tab clicks go back to the
 * presenter.
 */
package com.talvidor.pad.market.item.change.droper.details;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.dropers.details.MarketTopDropersPresenter;
import com.talvidor.marketmodule.list.view.dropers.details.TopDropersAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.item.change.PadMarketTopChangeFragment;

import java.util.List;

/**
 * Pad版 -- 跌幅榜 ("market_top_droper"): ranked losers with a tab grid, a sortable table,
 * pull-to-refresh and load-more. The route's query parameters arrive as the arguments.
 */
public class PadMarketTopDropersFragment extends PadMarketTopChangeFragment implements MarketTopDropersPresenter.View2 {
    /**
     * Kept as its concrete type so showItems and onTabClick can call setItems and updateSort;
     * createTableAdapter sets it, so those calls need the table adapter to exist first.
     */
    private TopDropersAdapter tableAdapter;

    /**
     * Hands the base class the single instance that createPresenter keeps in the shared presenter
     * field.
     */
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    protected MarketTopDropersPresenter createPresenter() {
        // Built once, with collectType and tabId as they are then; later tab changes reach it
        // through setTabId and switchTab.
        if (presenter == null) {
            presenter = new MarketTopDropersPresenter(collectType, tabId);
        }
        return (MarketTopDropersPresenter) presenter;
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            // regionId arrives as text and becomes the numeric collectType that the presenter is
            // built with.
            collectType = NumberUtils.parseRegionId(getArguments().getString("regionId"));
            collectKey = getArguments().getString("groupId");
            collectGroupKey = getArguments().getString("groupType");
            pageTitle = getArguments().getString("title");
            // An empty or missing title falls back to the string resource.
            if (CollectionUtils.isEmpty(pageTitle)) {
                pageTitle = getString(R.string.SC_Rank_411_1003);
            }
            tabId = getArguments().getString("tabId");
            // A given tabId shows just that tab, as a placeholder bean, and hides the tab row.
            collectEnabled = !CollectionUtils.isEmpty(tabId);
            if (collectEnabled) {
                tabBeans.add(new MarketCommonTabBean(tabId, "", false));
            }
        }
    }

    @Override
    protected MarketTableAdapter createTableAdapter() {
        tableAdapter = new TopDropersAdapter(getContext());
        return tableAdapter;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // With a tabId this shows only the one placeholder bean added in readArguments.
        tabAdapter.replaceItems(tabBeans);
        if (collectEnabled) {
            tabRecyclerView.setVisibility(View.GONE);
        }
        // The loading view stays up until showItems hides it.
        showLoading();
        ((MarketTopDropersPresenter) presenter).loadData();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        ((MarketTopDropersPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        ((MarketTopDropersPresenter) presenter).loadMore();
    }

    @Override
    public void showTabs(List<MarketCommonTabBean> tabs) {
        // The presenter is handed tabId only after selectTabs has run on the new tabs.
        selectTabs(tabs);
        ((MarketTopDropersPresenter) presenter).setTabId(tabId);
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        tableAdapter.setItems(items);
        // Both states are ended because this one callback answers a refresh and a load-more alike.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading();
    }

    @Override
    public void showNoNetwork() {
        // Ends load-more and marks that no more data remains, so the footer stops loading further
        // pages.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showNotEnrolled() {
        // Clears the no-more-data mark so load-more can run again.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void showLoadError() {
        // Marks the refresh as failed; load-more is not ended here.
        refreshLayout.finishRefresh(false);
    }

    @Override
    protected void onRetry() {
        // A retry goes through refresh, with the loading view shown until showItems hides it.
        showLoading();
        ((MarketTopDropersPresenter) presenter).refresh();
    }

    @Override
    public void onSortChanged(String sortKey, int sortType) {
        ((MarketTopDropersPresenter) presenter).changeSort(sortKey, sortType);
    }

    @Override
    public void onTabClick(String tab, MarketCommonTabBean bean) {
        tabAdapter.setSelectedId(bean.id);
        // Switching tabs resets sorting to changeRatio ascending in both the header and the
        // presenter.
        tableAdapter.updateSort("changeRatio", 1);
        ((MarketTopDropersPresenter) presenter).switchTab(bean, "changeRatio", 1);
    }

    @Override
    protected RankDetailBean getRankDetail() {
        return ((MarketTopDropersPresenter) presenter).getRankDetail();
    }

    @Override
    protected String getRankType() {
        // Fixed key that tells the shared base which ranking this page is.
        return "dropers";
    }
}
