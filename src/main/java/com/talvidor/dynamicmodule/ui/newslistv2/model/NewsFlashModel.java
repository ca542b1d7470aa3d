/*
 * Loads pages of news flashes from SocialApiInterfaceV8 and turns each NewsFlashInfo into a
 * NewsFlashItem for the list. sendNetworkRequest builds the query from pageSize and an optional
 * currentNewsId cursor. Each result arrives at onDataLoadFinish, which appends converted items to
 * newsItems and reports the outcome to the UI. NewsFlashPresenter sets lastTimeFlag and
 * currentNewsId from outside before a load, refresh or next page, and toNewsItem carries
 * lastTimeFlag from one item to the next to decide where date-group headers appear.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.NewsFlashInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NewsUrlUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFlashModel extends MultiPageModel<SocialApiInterfaceV8, List<NewsFlashInfo>> {

    /**
     * Accumulates the converted items of all pages loaded so far. getNewsItems returns this same
     * list, so callers see later appends.
     */
    private final List<NewsFlashItem> newsItems = new ArrayList<>();
    /**
     * Holds only the raw data of the most recent successful page, so isDataEmpty reports on that
     * page alone.
     */
    private List<NewsFlashInfo> flashes = new ArrayList<>();
    /**
     * timeFlag of the last item converted. It is kept between pages, so a group header is not
     * repeated when the next page continues the same group. -1 means no item has been converted
     * yet.
     */
    private int lastTimeFlag;
    /**
     * Paging cursor, set by the presenter from the id of the last loaded item. When it is null the
     * request carries no cursor.
     */
    private String currentNewsId;
    private boolean hasMoreData;

    public void setCurrentNewsId(String currentNewsId) {
        this.currentNewsId = currentNewsId;
    }

    public void setLastTimeFlag(int lastTimeFlag) {
        this.lastTimeFlag = lastTimeFlag;
    }

    public List<NewsFlashItem> getNewsItems() {
        return newsItems;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(flashes);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMoreData;
    }

    /**
     * Only code 1 updates the data, but every request is still forwarded to the UI. Any
     * non-empty page sets hasMoreData, so paging ends only when an empty page arrives.
     */
    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, List<NewsFlashInfo> data) {
        if (code == 1) {
            // Replaces rather than appends, because newsItems is where the pages accumulate.
            flashes = data;
            if (isFirstPage) {
                // A first page starts the item list over, and later pages add to its end.
                newsItems.clear();
            }
            if (!CollectionUtils.isEmpty(flashes)) {
                hasMoreData = true;
                for (int i = 0; i < flashes.size(); i++) {
                    newsItems.add(toNewsItem(flashes.get(i)));
                }
            } else {
                hasMoreData = false;
            }
        }
        // Sent for every code. When code is not 1, the empty and paging flags still describe the
        // previous successful page.
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    public NewsFlashItem toNewsItem(NewsFlashInfo bean) {
        NewsFlashItem item = new NewsFlashItem();
        item.id = bean.id;
        item.title = bean.title;
        item.summary = bean.summary;
        item.sourceName = bean.sourceName;
        item.collectSource = bean.collectSource;
        item.siteType = bean.siteType;
        item.newsTime = DateUtils2.formatNewsTime(bean.newsTime);
        item.shareTime = DateUtils2.formatShareTime(bean.newsTime);
        // A header shows whenever timeFlag differs from the previous item's. For example,
        // timeFlags 0, 0, 1 give timeShowFlag true, false, true. Otherwise timeShowFlag keeps its
        // default of false.
        if (lastTimeFlag == -1 || lastTimeFlag != bean.timeFlag) {
            item.timeShowFlag = true;
        }
        item.timeFlag = bean.timeFlag;
        // Updated after the comparison, so the next item, including the first item of the next
        // page, is compared against this one.
        lastTimeFlag = bean.timeFlag;

        // Group 0 gets a fixed string resource as its header. Every other group gets a header date
        // formatted from the parsed newsTime.
        if (item.timeFlag == 0) {
            item.pubHeaderDate = BaseApplication.getResString(R.string.System_Time_Est_1012);
        } else {
            item.pubHeaderDate = DateUtils2.formatHeaderDate(
                    NewsUrlUtils.parseNewsTime(BaseApplication.instance, bean.newsTime));
        }
        item.showTopLine = true;
        // Matches the viewType 800 that SkeletonNewsFlashListView gives its placeholder items.
        item.viewType = 800;
        return item;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        // Left out of the query, rather than sent as null, while no cursor is set.
        if (currentNewsId != null) {
            params.put("currentNewsId", currentNewsId);
        }
        mApiService.getNewsFlashList(params);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
