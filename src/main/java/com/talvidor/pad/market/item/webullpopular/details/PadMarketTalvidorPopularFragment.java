/*
 * Runs a full-page popular list. parseArguments turns string arguments into the region and collect
 * keys, and the region seeds the lazily built MarketTalvidorPopularPresenter. initView wires the
 * refresh layout and the sortable table adapter to this fragment. Pull, load-more, header sort and
 * retry are forwarded to the presenter, which answers through the view callbacks that update the
 * adapter and close pending refresh animations.
 */
package com.talvidor.pad.market.item.webullpopular.details;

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
import com.talvidor.marketmodule.list.view.webullpopular.details.MarketTalvidorPopularPresenter;
import com.talvidor.marketmodule.list.view.webullpopular.details.TalvidorPopularDetailAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

/**
 * Full-page popular table. MarketTalvidorPopularPresenter pages it, with pull-to-refresh, load-more
 * and column sorting.
 */
public class PadMarketTalvidorPopularFragment extends PadMarketBaseCollectMvpFragment implements
        OnLoadmoreListener, OnRefreshListener, SortChangeListener,
        MarketTalvidorPopularPresenter.MarketTalvidorPopularView {
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private TalvidorPopularDetailAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        // createPresenter and getTalvidorPopularPresenter share the presenter field, so at most
        // one presenter is created.
        return getTalvidorPopularPresenter();
    }

    protected MarketTalvidorPopularPresenter getTalvidorPopularPresenter() {
        if (this.presenter == null) {
            // collectType is read only here, at first creation, so a region set after this does
            // not reach the presenter.
            this.presenter = new MarketTalvidorPopularPresenter(collectType);
        }
        return (MarketTalvidorPopularPresenter) this.presenter;
    }

    @Override
    public void parseArguments() {
        this.pageTitle = getStringArgument("title");
        // The region arrives as a string, for example "6", and is parsed to the int stored in
        // collectType.
        this.collectType = NumberUtils.parseInt(getStringArgument("regionId"));
        collectKey = getStringArgument("groupId");
        collectGroupKey = getStringArgument("groupType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_talvidor_popular_layout;
    }

    @Override
    protected void initView() {
        this.refreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        this.tableView = (TalvidorTableView) findView(R.id.talvidorTableView);
        this.refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        this.refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        this.refreshLayout.setEnableLoadmore(true);
        // The pad subclass changes only the row background. The page title becomes the adapter's
        // source tag, and header sort clicks come back through onSortChanged.
        adapter = new PadTalvidorPopularDetailAdapter(getContext());
        adapter.setSourceTag(pageTitle);
        adapter.setSortChangeListener(this);
        this.tableView.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!CollectionUtils.isEmpty(this.pageTitle)) {
            setTitle(this.pageTitle);
        }
        // Adds a right-hand icon; a tap shows a dialog with an empty title and the explanation
        // string as its message.
        getActionBar().setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.icon_vector_nav_jieshi, new ActionBar.ClickCallback() {
            @Override
            public void click() {
                DialogHelper.showSimpleDialog(PadMarketTalvidorPopularFragment.this.getContext(), "",
                        PadMarketTalvidorPopularFragment.this.getString(R.string.SC_Rank_411_1040));
            }
        }));
    }

    /**
     * Shows the loading state before the first page is requested. The presenter field is cast
     * directly, so createPresenter must already have created it.
     */
    @Override
    protected void loadData() {
        super.loadData();
        showLoading();
        ((MarketTalvidorPopularPresenter) this.presenter).loadFirstPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketTalvidorPopularPresenter) this.presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketTalvidorPopularPresenter) this.presenter).loadMore();
    }

    @Override
    public void onDataLoaded(List<CommonBaseMarketViewModel> list) {
        // Replaces the adapter's rows with the given list. Both refresh and load-more are finished
        // because either gesture may have started this load.
        adapter.setItems(list);
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadmore();
        showContent();
    }

    @Override
    public void showNoHardware() {
        // Marks load-more as finished with nothing further to fetch.
        this.refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        // Clears the no-more-data state so load-more can run again.
        this.refreshLayout.resetNoMoreData();
    }

    @Override
    public void onLoadMoreFailed() {
        // Ends the load-more animation as unsuccessful without touching the rows.
        this.refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onRetry() {
        // Retry shows the loading state and reloads through refresh rather than loadFirstPage.
        showLoading();
        ((MarketTalvidorPopularPresenter) this.presenter).refresh();
    }

    @Override
    public void onMessage(String action) {
        super.onMessage(action);
        // A message handled by the base class also ends any pull-to-refresh as failed.
        this.refreshLayout.finishRefresh(false);
    }

    @Override
    public void onSortChanged(String orderBy, int orderType) {
        ((MarketTalvidorPopularPresenter) this.presenter).setSort(orderBy, orderType);
    }
}
