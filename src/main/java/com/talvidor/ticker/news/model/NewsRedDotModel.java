/*
 * Fetches the latest news for a ticker, two entries per request from news id 0, and maps each
 * entry to a small item holding its id, source, formatted date and whether it is over three days
 * old. onDataLoadFinish keeps the newest response, clears items on refresh, appends mapped items,
 * and passes emptiness and hasNextPage to the UI.
 */
package com.talvidor.ticker.news.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.news.model.item.NewsRedDotItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsRedDotModel extends MultiPageModel<SocialApiInterfaceV8,List<TickerNewsInfo>>{
    private String tickerId;
    private List<TickerNewsInfo> tickerNewsList = new ArrayList<>();
    private final List<NewsRedDotItem> listItems = new ArrayList<>();

    public NewsRedDotModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public List<NewsRedDotItem> getListItems() {
        return CollectionUtils.isEmpty(listItems) ? new ArrayList<>() : listItems;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(tickerNewsList);
    }

    @Override
    public boolean hasNextPage() {
        // A page counts as continuing only when it holds at least 20 entries; a null or empty page
        // gives false.
        return !CollectionUtils.isEmpty(tickerNewsList) && this.tickerNewsList.size() >= 20;
    }

    @Override
    protected void onDataLoadFinish(boolean refresh, int requestCode, String requestMsg,
                                List<TickerNewsInfo> tickerNewsInfoList) {
        if (requestCode == 1) {
            this.tickerNewsList = tickerNewsInfoList;
            if(refresh){
                listItems.clear();
            }
            if (!CollectionUtils.isEmpty(this.tickerNewsList)) {
                for (int i = 0; i < tickerNewsList.size(); i++) {
                    listItems.add(toNewsItem(tickerNewsList.get(i)));
                }
            }
        }
        // hasNextPage is evaluated here from the list just stored, not kept in a field.
        sendMessageToUI(requestCode, requestMsg, isDataEmpty(), refresh, hasNextPage());
    }

    public NewsRedDotItem toNewsItem(TickerNewsInfo s) {
        NewsRedDotItem item = new NewsRedDotItem();
        item.setId(s.id);
        item.setTickerId(tickerId);
        item.setSourceName(s.sourceName);
        item.setCollectSource(s.collectSource);
        item.setPubDate(DateUtils2.formatNewsDate(s.newsTime));
        // The age flag is fixed at mapping time and does not change as the item ages.
        item.setOver3Days(isOlderThanThreeDays(s.newsTime));
        return item;
    }

    private boolean isOlderThanThreeDays(Date date) {
        // A missing news time is treated as recent.
        if (date == null) {
            return false;
        }
        long threeDaysInMillis = 3 * 24 * 60 * 60 * 1000L; // 3天的毫秒数
        long currentTime = System.currentTimeMillis();
        // News four days old gives a difference of 345,600,000 ms, above 259,200,000, so true;
        // exactly three days old is not strictly greater, so false.
        long diffInMillis = currentTime - date.getTime();
        return diffInMillis > threeDaysInMillis;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, Object> params = new HashMap<>();
        // The request is fixed: page size 2, starting id 0 and no sort type, so it always asks for
        // the newest entries.
        params.put("pageSize", 2);
        params.put("currentNewsId", 0);
        params.put("tickerId", tickerId);
        mApiService.getTickerNewsListV9(params);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
