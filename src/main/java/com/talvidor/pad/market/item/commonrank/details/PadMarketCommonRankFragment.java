/*
 * Full-screen rank list that shows a card's rows in a sortable table with pull-to-refresh and
 * load-more. Fragment arguments set the collect keys and the title. The presenter is created on
 * first use from those keys; it loads data and calls back through the MarketCommonRankView methods
 * to fill the table and settle the header and footer. Sort changes from the table adapter go
 * straight to the presenter.
 */
package com.talvidor.pad.market.item.commonrank.details;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.SortChangeListener;
import com.talvidor.marketmodule.list.view.commonrank.details.CommonRankAdapter;
import com.talvidor.marketmodule.list.view.commonrank.details.MarketCommonRankPresenter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;
import com.talvidor.views.table.TalvidorTableView;

import java.util.List;

public class PadMarketCommonRankFragment extends PadMarketBaseCollectMvpFragment implements OnLoadmoreListener,
        OnRefreshListener, SortChangeListener, MarketCommonRankPresenter.MarketCommonRankView {

    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private CommonRankAdapter adapter;
    private String cardTitle;

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Lazily creates the presenter from collectType and collectKey as they stand at that moment,
     * so initParameters must have set them first. Later changes to those fields do not reach an
     * existing presenter.
     */
    protected MarketCommonRankPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MarketCommonRankPresenter(collectType, collectKey);
        }
        return (MarketCommonRankPresenter) presenter;
    }

    @Override
    protected void initParameters() {
        // regionId is parsed into the numeric collect type, while groupId and groupType stay
        // strings. cardTitle feeds both the action bar title and the adapter's source tag.
        collectType = NumberUtils.parseInt(getStringArgument("regionId"));
        collectKey = getStringArgument("groupId");
        collectGroupKey = getStringArgument("groupType");
        cardTitle = getStringArgument("cardTitle");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_rank_layout;
    }

    @Override
    protected void initView() {
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.wbSwipeRefreshLayout);
        tableView = (TalvidorTableView) findView(com.talvidor.marketmodule.R.id.talvidorTableView);
        // The casts pick which listener interface each setter registers.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        refreshLayout.setEnableLoadmore(true);
        // Uses the pad details adapter, so rows get its background while the table logic stays in
        // the shared adapter.
        adapter = new CommonRankDetailsAdapter(getContext());
        adapter.setSourceTag(cardTitle);
        adapter.setSortChangeListener(this);
        tableView.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(cardTitle);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first lazy load shows the loading page before asking the presenter for data.
        showLoading();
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
    public void showRankList(List<CommonBaseMarketViewModel> list) {
        // The list replaces the table contents. Both the refresh header and the load-more footer
        // are closed, because this one callback answers either kind of request.
        adapter.setItems(list);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        showContent();
    }

    @Override
    public void setLoadMoreEnabled(boolean refreshEnabled) {
        refreshLayout.setEnableLoadmore(refreshEnabled);
    }

    @Override
    public void showNoMoreData() {
        // Marks the footer as exhausted, so load-more pulls stop until showHasMoreData resets it.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showHasMoreData() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void showLoadMoreFailed() {
        refreshLayout.finishLoadmore(false);
    }

    @Override
    protected void onReload() {
        // Reloading from the error page goes through refresh, not loadData.
        showLoading();
        ((MarketCommonRankPresenter) presenter).refresh();
    }

    @Override
    public void showRefreshFailed(String message) {
        // Shows the message through the base fragment and closes the refresh header as
        // unsuccessful. The table keeps its current rows.
        super.onMessage(message);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onSortChanged(String filed, int sortRule) {
        ((MarketCommonRankPresenter) presenter).changeSort(filed, sortRule);
    }
}
