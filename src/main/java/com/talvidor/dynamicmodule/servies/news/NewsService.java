/*
 * Reports whether a ticker has unread news and builds a TickerNewsView for it, acting as a
 * singleton embedded-view service. setTags hands ticker ids to PortfolioNewsCache. When that
 * cache's load results add, change or drop a ticker's news id, it calls notifyListeners for that
 * ticker, and the callbacks registered for it receive onViewRegistered with this service. hasTag
 * combines the cached news id with NewsStore's read state.
 */
package com.talvidor.dynamicmodule.servies.news;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewsItem;
import com.talvidor.core.framework.service.services.session.EmbeddedViewService;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsService implements EmbeddedViewService {

    private static NewsService instance;

    /**
     * Callbacks are keyed by ticker id. A list is created on the first registration and stays in
     * the map even after its last callback is removed.
     */
    private Map<String, CallbackList<ViewRegistrationCallback>> listeners = new HashMap<>();

    private Map<String, NewsItem> newsItems = new HashMap<>();

    /**
     * This field is static but is assigned in the private constructor, so it is set only once
     * getInstance has run.
     */
    private static PortfolioNewsCache portfolioCache;

    private NewsStore newsStore;

    public static synchronized NewsService getInstance() {
        if (instance == null) {
            instance = new NewsService();
        }
        return instance;
    }

    private NewsService() {
        this.newsStore = NewsStore.getInstance();
        portfolioCache = PortfolioNewsCache.getInstance();
    }

    @Override
    public void setTags(List<String> tickerIds) {
        portfolioCache.refreshTickers(tickerIds);
    }

    @Override
    public void registerCallback(String tickerId, ViewRegistrationCallback callback) {
        CallbackList<ViewRegistrationCallback> list = listeners.get(tickerId);
        if(list == null){
            list = new CallbackList<>();
            listeners.put(tickerId, list);
        }
        list.add(callback);
    }

    @Override
    public void unregisterCallback(String tickerId, ViewRegistrationCallback callback) {
        CallbackList<ViewRegistrationCallback> list = listeners.get(tickerId);
        if (list != null) {
            list.remove(callback);
        }
    }

    protected void notifyListeners(String tickerId) {
        // Null or empty ticker ids are ignored, and a ticker with no registered list notifies
        // nothing.
        if(CollectionUtils.isEmpty(tickerId)){
            return;
        }
        CallbackList<ViewRegistrationCallback> list = listeners.get(tickerId);
        if(list != null) {
            list.notifyListeners(new CallbackList.CallbackListener(){

                @Override
                public void onNotify(Object listener) {
                    notifyRegistered((ViewRegistrationCallback) listener);
                }

                public void notifyRegistered(ViewRegistrationCallback callback) {
                    callback.onViewRegistered(tickerId, NewsService.instance);
                }
            });
        }
    }

    @Override
    public boolean hasTag(String tickerId) {
        String newsId = portfolioCache.getNewsId(tickerId);
        // True only when the cache holds a non-empty news id for the ticker and NewsStore does not
        // mark that id as read. A ticker never returned by a refresh gives false.
        return !CollectionUtils.isEmpty(newsId) && !newsStore.isRead(newsId);
    }

    @Override
    public View createEmbeddedView(Context context, String tickerId, String newsId, String title, String publisher, int articleType, ViewVisibilityListener listener) {
        // Returns null instead of a view when the title or ticker id is empty or NewsStore already
        // reports the news id as attached, so callers must handle a null view.
        if(CollectionUtils.isEmpty(title) || CollectionUtils.isEmpty(tickerId) || this.isAttached(newsId)){
            return null;
        }
        TickerNewsView view = new TickerNewsView(context);
        view.bind(tickerId, newsId, title, publisher, articleType);
        view.setOnTickerNewsViewVisibilityListener(listener);
        return view;
    }

    @Override
    public boolean isAttached(String newsId) {
        return newsStore.isAttached(newsId);
    }

    public void updateNewsItem(String tickerId, String newsId) {
        newsStore.update(newsId);
        // Notifying after the store change lets callbacks re-query hasTag and isAttached against
        // the new state.
        notifyListeners(tickerId);
    }

    public void clearNewsItem(String tickerId, String newsId) {
        newsStore.clear(newsId);
        notifyListeners(tickerId);
    }

    public void saveNewsItem(String tickerId, String newsId){
        // Unlike update and clear, this stores the id without notifying listeners and does not use
        // tickerId.
        newsStore.save(newsId);
    }
}
