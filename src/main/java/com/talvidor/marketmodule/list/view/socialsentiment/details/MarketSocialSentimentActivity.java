/*
 * A full-screen social sentiment ranking: a table backed by SocialSentimentDetailAdapter inside a
 * swipe layout with pull-to-refresh and load-more. User actions (refresh, load more, retry and
 * sort changes from the adapter) go to MarketSocialSentimentPresenter. The presenter pages
 * GetSocialSentimentListModel and calls back into showItems, onMessage and the paging-state
 * methods here. The region id, group keys and title arrive as intent extras read in initData,
 * which must run before the presenter is built, because its model takes collectType.
 */
package com.talvidor.marketmodule.list.view.socialsentiment.details;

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

public class MarketSocialSentimentActivity extends MarketBaseCollectMvpActivity implements OnLoadmoreListener, OnRefreshListener, SortChangeListener, MarketSocialSentimentPresenter.MarketSocialSentimentView {
    private WbSwipeRefreshLayout refreshLayout;
    private TalvidorTableView tableView;
    private SocialSentimentDetailAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    protected MarketSocialSentimentPresenter getPresenter() {
        if (presenter == null) {
            // collectType holds the region id read in initData and becomes the model's tab id.
            presenter = new MarketSocialSentimentPresenter(collectType);
        }
        return (MarketSocialSentimentPresenter) this.presenter;
    }

    @Override
    protected void initData() {
        // The intent extras map as follows: regionId to collectType, groupId to collectKey,
        // groupType to collectSubKey, title to shareTitle.
        collectType = NumberUtils.toInt(getIntentExtra("regionId"));
        collectKey = getIntentExtra("groupId");
        collectSubKey = getIntentExtra("groupType");
        shareTitle = getIntentExtra("title");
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
        // The adapter also gets the title, and it reports sort changes back through onSortChanged.
        adapter = new SocialSentimentDetailAdapter(this, shareTitle);
        adapter.setSortChangeListener(this);
        tableView.setAdapter(adapter);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The base title is kept when no title extra was given.
        if (!CollectionUtils.isEmpty(shareTitle)) {
            setTitle(shareTitle);
        }
    }

    @Override
    protected void loadData() {
        // The base load runs first; then the presenter shows loading and starts the first page.
        super.loadData();
        ((MarketSocialSentimentPresenter) this.presenter).loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((MarketSocialSentimentPresenter) this.presenter).refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((MarketSocialSentimentPresenter) this.presenter).loadMore();
    }

    @Override
    public void showItems(List<CommonBaseMarketViewModel> items) {
        // Both indicators are ended because this one callback serves refresh and load-more results
        // alike; hideLoading clears the initial loading state.
        adapter.setItems(items);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        hideLoading();
    }

    @Override
    public void onNoHardware() {
        // The presenter calls this when no next page exists, so the footer stops offering
        // load-more.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void onNotEnrolled() {
        // The presenter calls this when a next page exists, undoing an earlier no-more state, for
        // example after a refresh that follows a last-page load.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void setNoMoreData() {
        // The presenter calls this when a later page fails, which also stops further load-more.
        refreshLayout.setNoMoreData(true);
    }

    @Override
    protected void onRetry() {
        // A retry reloads from the first page and shows the full loading state meanwhile.
        showLoading();
        ((MarketSocialSentimentPresenter) this.presenter).refresh();
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        // After an error message, the refresh and load-more indicators are ended as failed.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onSortChanged(String field, int direction) {
        ((MarketSocialSentimentPresenter) this.presenter).sort(field, direction);
    }
}
