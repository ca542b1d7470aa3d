/*
 * Screen hosting the high-dividend table: it reads region, title and group from the intent, wires
 * a swipe-refresh layout and a table adapter, and routes refresh, load-more, retry and header sort
 * changes to the presenter. The presenter calls back through MarketHighDividendView to hand over
 * rows and to set the layout's finished and no-more states. The presenter takes collectType as its
 * region, so the region is only right if initData has set collectType before the presenter is
 * created.
 */
package com.talvidor.marketmodule.list.view.dividend.details;

import android.text.TextUtils;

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
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class MarketHighDividendActivity extends MarketBaseCollectMvpActivity
        implements OnLoadmoreListener, OnRefreshListener,
        SortChangeListener, MarketHighDividendPresenter.MarketHighDividendView {

    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private MarketHighDividendAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return getHighDividendPresenter();
    }

    /**
     * Creates the presenter once and returns the same one afterwards; the casts in the callbacks
     * below rely on presenter being this type.
     */
    protected MarketHighDividendPresenter getHighDividendPresenter() {
        if (this.presenter == null) {
            this.presenter = new MarketHighDividendPresenter(this.collectType);
        }

        return (MarketHighDividendPresenter) this.presenter;
    }

    @Override
    protected void initData() {
        // The regionId extra is converted with NumberUtils.toInt and becomes the region used by
        // the model's requests.
        this.collectType = NumberUtils.toInt(getIntentExtra("regionId"));
        this.shareTitle = getIntentExtra("title");
        this.collectKey = getIntentExtra("groupId");
        this.collectSubKey = getIntentExtra("groupType");
        // Falls back to the built-in title when the extra is missing or empty; the same string
        // becomes the adapter's source tag.
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = getString(R.string.Android_high_dividend_str);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_high_dividend_layout;
    }

    @Override
    protected void initListeners() {
        this.refreshLayout = (WbSwipeRefreshLayout) this.findViewById(R.id.wbSwipeRefreshLayout);
        this.tableView = (TalvidorTableView) this.findViewById(R.id.talvidorTableView);
        this.refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        // Load-more starts enabled; onNoMore and onHasMore later switch the no-more state as pages
        // arrive.
        this.refreshLayout.setEnableLoadmore(true);
        this.refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);

        this.adapter = new MarketHighDividendAdapter(this);
        // The tag is passed to TrackUtils.trackClick when a ticker row is tapped, so shareTitle
        // must already be set here.
        this.adapter.setSourceTag(shareTitle);
        // Header sort taps return through onSortChanged below.
        this.adapter.setSortChangeListener((SortChangeListener) this);
        this.tableView.setAdapter(this.adapter);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (!CollectionUtils.isEmpty(this.shareTitle)) {
            this.setTitle(this.shareTitle);
        }
    }

    @Override
    protected void loadData() {
        // firstLoad shows the loading view before starting the model's first request.
        super.loadData();
        ((MarketHighDividendPresenter) this.presenter).firstLoad();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        ((MarketHighDividendPresenter) this.presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        ((MarketHighDividendPresenter) this.presenter).loadMore();
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        // Both refresh and load-more are finished, so one callback ends whichever gesture started
        // the load.
        this.adapter.setItems(items);
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadmore();
        this.hideLoading();
    }

    @Override
    public void onNoMore() {
        this.refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onHasMore() {
        this.refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadMoreFailed() {
        // Passing false ends load-more as unsuccessful rather than completed.
        this.refreshLayout.finishLoadmore(false);
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        // The presenter calls this with an empty message when a refresh fails while rows are
        // shown, so the rows stay and the refresh indicator ends as failed.
        this.refreshLayout.finishRefresh(false);
    }

    @Override
    protected void onRetry() {
        // Retry reloads from the first page via refresh, after showing the loading view again.
        this.showLoading();
        ((MarketHighDividendPresenter) this.presenter).refresh();
    }

    /**
     * A new sort discards the current order and reloads from the first page through the presenter.
     */
    @Override
    public void onSortChanged(String sortField, int sortDirection) {
        ((MarketHighDividendPresenter) this.presenter).changeSort(sortField, sortDirection);
    }
}
