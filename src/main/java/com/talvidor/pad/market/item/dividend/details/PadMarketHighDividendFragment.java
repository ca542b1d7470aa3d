/*
 * Shows the full high-dividend ranking as a sortable table with pull-to-refresh and paged loading.
 * parseArguments reads the region, title and collection keys. collectType must be set before
 * getDividendPresenter first runs, because the presenter is built once from it. Refresh,
 * load-more, retry and sort changes all go to that one presenter. The presenter answers through
 * showItems, onNoMore, onHasMore, onLoadMoreFailed and onMessage, which close the refresh layout's
 * states.
 */
package com.talvidor.pad.market.item.dividend.details;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.dividend.details.MarketHighDividendAdapter;
import com.talvidor.marketmodule.list.view.dividend.details.MarketHighDividendPresenter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

/***
 * 高股息
 * */
public class PadMarketHighDividendFragment extends PadMarketBaseCollectMvpFragment implements
        OnLoadmoreListener, OnRefreshListener, SortChangeListener,
        MarketHighDividendPresenter.MarketHighDividendView{

    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private MarketHighDividendAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return getDividendPresenter();
    }

    /**
     * Creates the presenter the first time it is needed and returns the same instance afterwards.
     * A later change to collectType never reaches that presenter.
     */
    protected MarketHighDividendPresenter getDividendPresenter() {
        if (presenter == null) {
            presenter = new MarketHighDividendPresenter(collectType);
        }
        return (MarketHighDividendPresenter) presenter;
    }

    @Override
    public void parseArguments() {
        // regionId arrives as a string argument and is parsed into the int region the presenter is
        // built with.
        collectType = NumberUtils.parseInt(getStringArgument("regionId"));
        pageTitle = getStringArgument("title");
        collectKey = getStringArgument("groupId");
        collectGroupKey = getStringArgument("groupType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_high_dividend_layout;
    }

    @Override
    protected void initViews() {
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        tableView = (TalvidorTableView) findView(R.id.talvidorTableView);
        // The casts choose which listener interface the layout registers this fragment under.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        // The pad subclass differs only in its row background, so the field keeps the shared
        // adapter type.
        adapter = new PadMarketHighDividendAdapter(getContext());
        adapter.setSourceTag(pageTitle);
        adapter.setSortChangeListener(this);
        tableView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The title is replaced only when the arguments supplied a non-empty one.
        if (!CollectionUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Each time the page becomes visible it reloads from the first page. The loading view
        // stays up until showItems hides it.
        showLoading();
        ((MarketHighDividendPresenter) presenter).firstLoad();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketHighDividendPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketHighDividendPresenter) presenter).loadMore();
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        adapter.setItems(items);
        // Both indicators are closed because this one callback answers firstLoad, refresh and
        // loadMore alike.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading();
    }

    @Override
    public void onNoMore() {
        // Marks paging as finished, so pulling up shows no more data. onHasMore reverses this.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onHasMore() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadMoreFailed() {
        // Ends the load-more spinner as failed and leaves the rows already shown in place.
        refreshLayout.finishLoadmore(false);
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // A message ends a pending refresh as failed. A pending load-more is not closed here.
        refreshLayout.finishRefresh(false);
    }

    @Override
    protected void onRetry() {
        // Retry reloads through refresh rather than firstLoad, with the loading view shown until
        // showItems.
        showLoading();
        ((MarketHighDividendPresenter) presenter).refresh();
    }

    /**
     * The column and direction chosen in the table header go straight to the presenter.
     */
    @Override
    public void onSortChanged(String column, int sortDirection) {
        ((MarketHighDividendPresenter) presenter).changeSort(column, sortDirection);
    }
}
