package com.talvidor.pad.market.item.change.gainer.details;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.topgainers.details.MarketTopGainersAdapter;
import com.talvidor.marketmodule.list.view.topgainers.details.MarketTopGainersPresenter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.item.change.PadMarketTopChangeFragment;

import java.util.List;

/**
 * Pad版 -- 涨幅榜 ("market_top_gainer"): ranked gainers with a tab grid, a sortable table,
 * pull-to-refresh and load-more. The route's query parameters arrive as the arguments.
 */
public class PadMarketTopGainersFragment extends PadMarketTopChangeFragment implements MarketTopGainersPresenter.TopGainersView {
    private MarketTopGainersAdapter gainersAdapter;
    private String source;
    /**
     * True when the caller asked for no tab row: the one given tab is shown highlighted instead.
     */
    private boolean hideTabs;

    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    protected MarketTopGainersPresenter createPresenter() {
        // Built once, with collectType and tabId as they are then; later tab changes reach it
        // through setTabId and selectTab.
        if (presenter == null) {
            presenter = new MarketTopGainersPresenter(collectType, tabId);
        }
        return (MarketTopGainersPresenter) presenter;
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            source = getArguments().getString("source");
            if (CollectionUtils.isEmpty(source)) {
                source = "source_normal";
            }
            collectType = NumberUtils.parseRegionId(getArguments().getString("regionId"));
            collectKey = getArguments().getString("groupId");
            collectGroupKey = getArguments().getString("groupType");
            pageTitle = getArguments().getString("title");
            if (CollectionUtils.isEmpty(pageTitle)) {
                pageTitle = getString(R.string.SC_Rank_411_1002);
            }
            tabId = getArguments().getString("tabId");
            // "showTab" is sent as text; only an explicit "false" hides the tab row.
            hideTabs = "false".equals(getArguments().getString("showTab"));
        }
    }

    @Override
    protected MarketTableAdapter createTableAdapter() {
        gainersAdapter = new MarketTopGainersAdapter(getContext(), collectType, source);
        return gainersAdapter;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (hideTabs) {
            tabRecyclerView.setVisibility(View.GONE);
            gainersAdapter.setHighlight(true);
        }
        showLoading();
        ((MarketTopGainersPresenter) presenter).load();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        ((MarketTopGainersPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        ((MarketTopGainersPresenter) presenter).loadMore();
    }

    @Override
    public void showTabs(List<MarketCommonTabBean> tabs) {
        // With the tab row hidden, tabBeans and tabId stay as the arguments set them.
        if (hideTabs) {
            return;
        }
        selectTabs(tabs);
        ((MarketTopGainersPresenter) presenter).setTabId(tabId);
    }

    @Override
    public void showGainers(List<CommonBaseMarketViewModel> items) {
        gainersAdapter.setItems(items);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.resetNoMoreData();
        hideLoading();
    }

    @Override
    public void onNoHardware() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadFailed() {
        refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onRetry() {
        showLoading();
        ((MarketTopGainersPresenter) presenter).refresh();
    }

    @Override
    public void onSortChanged(String sortKey, int sortType) {
        ((MarketTopGainersPresenter) presenter).setSort(sortKey, sortType);
    }

    @Override
    public void onTabClick(String tab, MarketCommonTabBean bean) {
        tabAdapter.setSelectedId(bean.id);
        // Switching tabs resets sorting to changeRatio descending in both the header and the
        // presenter.
        gainersAdapter.setSort("changeRatio", -1);
        ((MarketTopGainersPresenter) presenter).selectTab(bean, "changeRatio", -1);
    }

    @Override
    protected RankDetailBean getRankDetail() {
        return ((MarketTopGainersPresenter) presenter).getRankDetail();
    }

    @Override
    protected String getRankType() {
        return "gainers";
    }
}
