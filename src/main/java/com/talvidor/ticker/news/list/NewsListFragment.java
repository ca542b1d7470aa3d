/*
 * News tab screen that hands user actions to its presenter and draws what the presenter sends
 * back. The presenter is made lazily in the inherited presenter field. Refresh, reload, ticker
 * change and load more are forwarded to it, and most forwards do nothing until it exists. Results
 * come back through showNewsList and setSentimentHeader. The fragment keeps its own copy of the
 * rows, with the sentiment header at position 0 when one is known, and builds the adapter on the
 * first list.
 */
package com.talvidor.ticker.news.list;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.tab.TabType;
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.news.model.item.NewsSentimentHeader;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseRecyclerTabFragment {
    protected NewsListAdapter adapter;
    /**
     * Fragment-owned copy of the adapter rows; the header, when set, sits at index 0.
     */
    protected List<ListItem> items;
    /**
     * Last header received; showNewsList puts it back at the top of every new list.
     */
    protected NewsSentimentHeader newsHeader;

    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_ticker_tab_news_skeleton;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return getNewsPresenter();
    }

    @Override
    protected String getPageName() {
        // A null or non-NEWS tab type falls back to the base page name.
        if (tabType != null) {
            if (tabType == TabType.NEWS) {
                return "Stock_NewsList";
            }
        }
        return super.getPageName();
    }

    protected boolean isCurrentTab() {
        return tabType == TabType.NEWS;
    }

    protected NewsListTPresenter getNewsPresenter() {
        // createPresenter and every later call share this one instance because it is stored in the
        // inherited field.
        if (presenter == null) {
            presenter = new NewsListTPresenter(tickerKey);
        }
        return (NewsListTPresenter) presenter;
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), R.attr.nc102);
    }

    @Override
    protected boolean hasContentPadding() {
        return false;
    }

    @Override
    public void onRefreshTab() {
        super.onRefreshTab();
        // Before the presenter exists there are no models to refresh, so the call is skipped.
        if (presenter != null) {
            getNewsPresenter().refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            getNewsPresenter().detachView();
        }
    }

    @Override
    protected void onReload() {
        super.onReload();
        if (presenter != null) {
            // Shows loading at once; onLoadFinish later calls showContent when the list model
            // answers.
            showLoading();
            getNewsPresenter().refreshData();
        }
    }

    @Override
    public void setTickerArgs(TickerChangeState state, int index) {
        super.setTickerArgs(state, index);
        if (presenter != null) {
            showLoading();
            // The presenter replaces both models with ones for the new ticker and starts loading
            // them.
            getNewsPresenter().onTickerChanged(state);
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void loadMore() {
        if (presenter != null) {
            getNewsPresenter().loadMore();
        }
    }

    @Override
    public void onViewFirstCreated() {
        // After base setup, the ticker key is passed on so a presenter built without a ticker id
        // can set it and start loading.
        super.onViewFirstCreated();
        ((NewsListTPresenter) presenter).updateTickerKey(tickerKey);
    }

    @Override
    public void showContent() {
        super.showContent();
        // Also ends the pull-to-refresh indicator, since content arrives from both refresh and
        // first load.
        stopRefreshing();
    }

    public void showNewsList(List<ListItem> items) {
        if (adapter == null) {
            adapter = new NewsListAdapter(tickerKey);
            recyclerView.setAdapter(adapter);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Load more stays enabled only while the presenter's hasData is true, which
            // onLoadFinish takes from hasNextPage.
            refreshLayout.setEnableLoadMore(((NewsListTPresenter) presenter).hasData());
        }
        // Builds a new list so the adapter holds the fragment's copy. For example, 20 news items
        // plus a stored header give 21 rows with the header first.
        this.items = new ArrayList<>();
        this.items.addAll(items);

        if (this.newsHeader != null) {
            this.items.add(0, this.newsHeader);
        }
        adapter.setItems(this.items);
        adapter.notifyDataSetChanged();
    }

    public void setSentimentHeader(NewsSentimentHeader newsSentimentHeader) {
        this.newsHeader = newsSentimentHeader;
        // With no list yet, the header is only stored and shown by the next showNewsList.
        if (this.items != null) {
            if (this.newsHeader != null) {
                //去除多余的
                try {
                    // If row 0 is already a header it is replaced, so repeated calls keep a single
                    // header row. On an empty list get(0) throws, the catch absorbs it, and the
                    // header is still added.
                    if (this.items.get(0) != null) {
                        if (this.items.get(0) instanceof NewsSentimentHeader) {
                            this.items.remove(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.items.add(0, this.newsHeader);
            }
            adapter.setItems(this.items);
            adapter.notifyDataSetChanged();
        }
    }
}
