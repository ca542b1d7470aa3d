/*
 * Feeds the news tab from two models: a paged news list and a sentiment summary used as the list
 * header. The presenter registers itself as listener on both and tells their callbacks apart in
 * onLoadFinish by object identity. A ticker change builds fresh models. updateTickerKey fills them
 * in only while the list model has no ticker id. Results go to NewsListFragment, and each push is
 * guarded by a null view check. hasData tells the fragment whether load more should stay enabled.
 */
package com.talvidor.ticker.news.list;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.news.model.NewsListModel;
import com.talvidor.ticker.news.model.NewsSentimentModel;
import com.talvidor.ticker.news.model.item.NewsItem2;
import com.talvidor.ticker.news.model.item.NewsSentimentHeader;

public class NewsListTPresenter extends BasePreloadTabPresenter<NewsListFragment> implements BaseModel.ModelListener {
    private NewsListModel listModel;
    private NewsSentimentModel sentimentModel;
    /**
     * Set true when preloaded items exist and otherwise taken from hasNextPage after each list
     * load.
     */
    private boolean hasData;
    private NewsSentimentHeader header;

    public boolean hasData() {
        return hasData;
    }

    public NewsListTPresenter(TickerKey tickerKey) {
        listModel = new NewsListModel(tickerKey);
        listModel.register(this);
        // Page cursor starts at "0"; loadMore later replaces it with the id of the last loaded
        // item.
        listModel.setCurrentNewsId("0");

        // Sentiment model is keyed by the list model's ticker id, so it must be built after the
        // list model.
        sentimentModel = new NewsSentimentModel(listModel.getTickerId());
        sentimentModel.register(this);
    }

    public void updateTickerKey(TickerKey tickerKey) {
        // Acts only once, while no ticker id is known: it sets the ticker, refreshes, and rebuilds
        // the sentiment model for the new id.
        if (listModel != null && listModel.getTickerId() == null) {
            listModel.setTickerInfo(tickerKey);
            listModel.refresh();
            sentimentModel = new NewsSentimentModel(listModel.getTickerId());
            sentimentModel.register(this);
            sentimentModel.refresh();
        }
    }

    @Override
    public void preload() {
        listModel.load();
        sentimentModel.load();
    }

    @Override
    public boolean isPreloaded() {
        if (listModel != null) {
            return listModel.isRequesting();
        }
        return false;
    }

    @Override
    public void refreshPreloaded() {
        if (this.getView() == null) {
            return;
        }
        if (sentimentModel.getSentiment() != null) {
            header = sentimentModel.getSentiment();
            this.getView().setSentimentHeader(header);
        }
        if (!CollectionUtils.isEmpty(listModel.getListItems())) {
            hasData = true;
            this.getView().showContent();
            this.getView().setSentimentHeader(sentimentModel.getSentiment());
            this.getView().showNewsList(listModel.getListItems());
        } else {
            Logger2.debug("EtfPresenter", "showData isDataEmpty");
            // With no items, the state is picked in order: still requesting shows loading, a last
            // status of ERROR shows error, and anything else shows empty.
            if (this.listModel.isRequesting()) {
                this.getView().showLoading();
            } else if (this.listModel.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
                this.getView().showError();
            } else {
                this.getView().showEmpty();
            }
        }
    }

    public void onTickerChanged(TickerChangeState state) {
        // Old models stay registered, but their callbacks no longer match listModel or
        // sentimentModel by identity, so onLoadFinish ignores them.
        listModel = new NewsListModel(state.info);
        listModel.register(this);
        listModel.load();

        sentimentModel = new NewsSentimentModel(listModel.getTickerId());
        sentimentModel.register(this);
        sentimentModel.load();
    }

    public void refreshData() {
        if (listModel != null) {
            // Resetting the cursor to "0" makes refresh fetch the first page again.
            listModel.setCurrentNewsId("0");
            listModel.refresh();
        }
        if (sentimentModel != null) {
            sentimentModel.refresh();
        }
    }

    public void loadMore() {
        if (listModel != null) {
            // If the last loaded item has id "123", the next page is requested after cursor "123".
            // With no items the cursor keeps its current value. The cast expects the last item to
            // be a NewsItem2.
            if (!CollectionUtils.isEmpty(listModel.getListItems())) {
                NewsItem2 item = (NewsItem2) listModel.getListItems().get(listModel.getListItems().size() - 1);
                listModel.setCurrentNewsId(item.getId());
            }
            listModel.loadNextPage();
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (this.getView() == null) {
            return;
        }
        // Every list callback clears the loading state and updates hasData. A failed first page
        // shows the error state; a failed later page only toasts a non-empty message.
        if (baseModel == listModel) {
            this.getView().showContent();
            this.hasData = hasNextPage;
            // For code 1 the whole list is rebound, then the empty state is shown over it
            // when there are no items.
            if (code == 1) {
                this.getView().showNewsList(listModel.getListItems());
                if (CollectionUtils.isEmpty(listModel.getListItems())) {
                    this.getView().showEmpty();
                }
            } else if (isFirstPage) {
                this.getView().showError();
            } else if (!CollectionUtils.isEmpty(msg)) {
                ToastHelper.showToast(msg);
            }
        }
        // The header is updated only for code 1 sentiment loads.
        if (baseModel == sentimentModel) {
            if (code == 1) {
                header = ((NewsSentimentModel) baseModel).getSentiment();
                this.getView().setSentimentHeader(header);
            }
        }
    }
}
