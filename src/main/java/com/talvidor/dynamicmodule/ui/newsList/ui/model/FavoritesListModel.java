/*
 * Requests one page of the user's favorites and converts each FavoritesBean into a NewsItem2 row
 * with a detail URL, a formatted date and the collect view type. The caller sets pageIndex before
 * each load. Each response replaces items, so only the latest page is held and any accumulation
 * across pages happens outside this model. Whether another page exists is inferred from whether
 * this page came back full.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.model;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.FavoritesBean;
import com.talvidor.commonmodule.utils.NewsUrlUtils;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.CollectMasterAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.NewsItem2;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesListModel extends FastjsonMultiPageModel<UserApiInterface, List<FavoritesBean>> {

    private final ArrayList<NewsItem2> items = new ArrayList<>();
    /**
     * Starts at 1, and setPageIndex chooses the page that the next request asks for.
     */
    private int pageIndex = 1;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<NewsItem2> getItems() {
        // Returns a fresh empty list when there are no items; otherwise it returns the internal
        // list itself, which the next response clears.
        return CollectionUtils.isEmpty(items) ? new ArrayList<>() : items;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    @Override
    protected boolean hasNextPage() {
        // A full page implies more may follow. With pageSize 20, a page of 20 gives true and a
        // page of 19 gives false, so an exactly full last page leads to one more request that
        // comes back empty.
        return !CollectionUtils.isEmpty(items) && items.size() >= pageSize;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String errMsg, List<FavoritesBean> data) {
        // Cleared before the result is checked, so a failed or empty response leaves items empty
        // and the UI is told the data is empty.
        items.clear();
        if (data != null && !CollectionUtils.isEmpty(data)) {
            NewsItem2 item;
            for (FavoritesBean favoritesBean : data) {
                item = new NewsItem2();
                // The row id is the favorite's own id, while the news id and the detail URL both
                // come from the bean's ref uuid.
                item.setId(favoritesBean.getId());
                item.setNewsId(favoritesBean.getRefUuid());
                item.setAddSuffixUrl(CommunityUrl.NEWS_DETAIL.toUrl(favoritesBean.getRefUuid()));
                item.setTitle(favoritesBean.getTitle());
                item.setPubDate(NewsUrlUtils.formatDate(favoritesBean.getPublishTime()));
                item.viewType = CollectMasterAdapter.collectViewType;
                items.add(item);
            }
        }
        sendMessageToUI(code, errMsg, isDataEmpty(), isFirstPage, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> map = new HashMap<>();
        // The request sends only the page size and page index.
        map.put("pageSize", pageSize + "");
        map.put("pageIndex", pageIndex + "");
        mApiService.getFavoritesList(map);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
