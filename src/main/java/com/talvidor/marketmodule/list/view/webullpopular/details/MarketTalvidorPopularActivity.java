/*
 * Hosts the full popular ranking as a table, with a fixed symbol column and scrolling data
 * columns, plus pull to refresh and load more. initData reads the title and region from the
 * intent, and the region becomes collectType, which the presenter is built with. Gestures and
 * sort-header taps go to MarketTalvidorPopularPresenter. Its callbacks come back here to fill
 * TalvidorPopularDetailAdapter and to close the refresh and load-more states. The presenter owns
 * paging and the running list, while this class forwards requests and shows results.
 */
package com.talvidor.marketmodule.list.view.webullpopular.details;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.base.MarketBaseCollectMvpActivity;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class MarketTalvidorPopularActivity extends MarketBaseCollectMvpActivity implements OnLoadmoreListener, OnRefreshListener, SortChangeListener, MarketTalvidorPopularPresenter.MarketTalvidorPopularView {
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private TalvidorPopularDetailAdapter popularAdapter;

    @Override
    protected MvpPresenter createPresenter() {
        // createPresenter and onSucceeded return the same instance once it is built, so repeated
        // calls never create a second presenter.
        return onSucceeded();
    }

    protected MarketTalvidorPopularPresenter onSucceeded() {
        if (presenter == null) {
            // collectType must already hold the region from initData at this point, because the
            // model is constructed with it.
            presenter = new MarketTalvidorPopularPresenter(collectType);
        }
        return (MarketTalvidorPopularPresenter) presenter;
    }

    @Override
    protected void initData() {
        shareTitle = getIntentExtra("title");
        // The region arrives as intent text and is parsed to an int.
        collectType = NumberUtils.parseInt(getIntentExtra("regionId"));
        collectKey = getIntentExtra("groupId");
        collectSubKey = getIntentExtra("groupType");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_talvidor_popular_layout;
    }

    @Override
    protected void initListeners() {
        refreshLayout = findViewById(R.id.wbSwipeRefreshLayout);
        tableView = findViewById(R.id.talvidorTableView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableLoadMore(true);

        popularAdapter = new TalvidorPopularDetailAdapter(this);
        // The title also serves as the source tag sent with tracking when a row is tapped.
        popularAdapter.setSourceTag(shareTitle);
        // Header sort taps come back through onSortChanged below.
        popularAdapter.setSortChangeListener(this);
        tableView.setAdapter(popularAdapter);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The title is set only when the intent supplied one; otherwise the action bar keeps what
        // the base class set.
        if (!CollectionUtils.isEmpty(shareTitle)) {
            setTitle(shareTitle);
        }
        // The right action bar item opens a dialog with the explanatory text for this list.
        ActionBar.CallbackMenuItem menuItem = new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.icon_vector_nav_jieshi, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                DialogHelper.showSimpleDialog(MarketTalvidorPopularActivity.this, "", getString(R.string.SC_Rank_411_1040));
            }
        });
        getCustomActionBar().setR1Item(menuItem);
    }

    @Override
    protected void loadData() {
        // The presenter shows the loading state itself before the first request.
        super.loadData();
        ((MarketTalvidorPopularPresenter) presenter).loadFirstPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketTalvidorPopularPresenter) presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketTalvidorPopularPresenter) presenter).loadMore();
    }

    @Override
    public void onDataLoaded(List<CommonBaseMarketViewModel> newItems) {
        // newItems is the presenter's full accumulated list, so the adapter gets every row each
        // time, not just the new page.
        popularAdapter.setItems(newItems);
        // Both indicators are closed because the same callback answers both refresh and load more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        hideLoading();
    }

    @Override
    public void showNoHardware() {
        // Called once the last page has arrived; load more stays off until it is reset.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        // Called while more pages remain, and clears an earlier no-more-data state after a
        // refresh.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadMoreFailed() {
        // Passing false closes the load-more spinner as failed; the rows already shown stay.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    protected void onRetry() {
        // Retry restarts through refresh instead of asking for the next page.
        showLoading();
        ((MarketTalvidorPopularPresenter) presenter).refresh();
    }

    @Override
    public void onMessage(String message) {
        // Reached when a reset fails while rows are already shown. The rows stay and the refresh
        // and load more are closed as failed.
        super.onMessage(message);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * The new sort key and direction go to the presenter, which restarts the list under that
     * order.
     */
    @Override
    public void onSortChanged(String key, int type) {
        ((MarketTalvidorPopularPresenter) presenter).setSort(key, type);
    }



}
