/*
 * Screen that shows a ranking list in a table with pull-to-refresh and load-more. initData reads
 * the region, group and title from intent extras, initView wires the refresh layout and the
 * adapter, and every user action (refresh, load more, retry, sort) is forwarded to the presenter.
 * The presenter calls back through the MarketCommonRankView methods to show rows, end the refresh
 * and load-more indicators, and toggle whether more pages can load.
 */
package com.talvidor.marketmodule.list.view.commonrank.details;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.base.MarketBaseCollectMvpActivity;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class MarketCommonRankActivity extends MarketBaseCollectMvpActivity implements OnLoadmoreListener, OnRefreshListener, SortChangeListener, MarketCommonRankPresenter.MarketCommonRankView {
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;

    private CommonRankAdapter adapter;
    private String cardTitle;

    @Override
    protected MvpPresenter createPresenter() {
        return getCommonRankPresenter();
    }

    protected MarketCommonRankPresenter getCommonRankPresenter() {
        // The presenter is created once and cached in presenter, so collectType and collectKey are
        // read only on the first call; later changes to them have no effect.
        if (presenter == null) {
            presenter = new MarketCommonRankPresenter(collectType, collectKey);
        }
        return (MarketCommonRankPresenter) presenter;
    }

    @Override
    protected void initData() {
        // regionId arrives as a string extra and is parsed into the int collectType.
        collectType = NumberUtils.parseInt(getIntentExtra("regionId"));
        collectKey = getIntentExtra("groupId");
        collectSubKey = getIntentExtra("groupType");
        cardTitle = getIntentExtra("cardTitle");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_rank_layout;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        tableView = findViewById(R.id.talvidorTableView);

        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        // Load-more starts enabled; the presenter turns it off when it appends the hint row.
        refreshLayout.setEnableLoadmore(true);
        adapter = new CommonRankAdapter(this);
        // cardTitle becomes the adapter's source tag for click tracking, so it must already be set
        // by initData at this point.
        adapter.setSourceTag(cardTitle);
        // Taps on header sort cells come back through onSortChanged.
        adapter.setSortChangeListener(this);
        tableView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        setTitle(cardTitle);
    }

    @Override
    protected void loadData() {
        // The presenter's loadData shows the loading state before starting the first model load.
        super.loadData();
        ((MarketCommonRankPresenter) presenter).loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketCommonRankPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketCommonRankPresenter) presenter).loadMore();
    }

    @Override
    public void showRankList(List<CommonBaseMarketViewModel> viewModels) {
        // Both indicators are finished because this single callback serves refresh and load-more
        // alike.
        adapter.setItems(viewModels);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        showContent();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadmore(enabled);
    }

    @Override
    public void showNoMoreData() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showHasMoreData() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void showLoadMoreFailed() {
        // Passing false ends the load-more indicator as failed instead of successful.
        refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onRetry() {
        // Retry shows the loading state and reloads from the first page.
        showLoading();
        ((MarketCommonRankPresenter) presenter).refresh();
    }

    @Override
    public void showRefreshFailed(String message) {
        // The message is shown first; the presenter currently passes an empty string.
        onMessage(message);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onSortChanged(String sortField, int sortDirection) {
        ((MarketCommonRankPresenter) presenter).changeSort(sortField, sortDirection);
    }

}
