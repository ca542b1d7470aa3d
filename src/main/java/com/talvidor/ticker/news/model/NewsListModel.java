/*
 * Loads a paged news list for one ticker through SocialApiInterfaceV8, maps each entry into a
 * display item, and reports each load to the UI. sendNetworkRequest builds the query from the page
 * size, the current news id, the ticker id and the sort type. onDataLoadFinish then keeps the
 * newest page, clears the accumulated items on a refresh, appends the mapped items and works out
 * hasMore. A click takes a new sort type from the view's tag and reloads from the start.
 */
package com.talvidor.ticker.news.model;

import android.view.View;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.news.model.item.NewsItem2;
import com.talvidor.ticker.news.model.item.NewsItemMapperKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListModel extends MultiPageModel<SocialApiInterfaceV8,List<TickerNewsInfo>> implements
    View.OnClickListener {
  private TickerKey tickerInfo;
  private List<TickerNewsInfo> tickerNewsList = new ArrayList<>();
  private final List<ListItem> listItems = new ArrayList<>();
  private boolean hasMore;
  private int sortType = 1;
  private String currentNewsId;

  public NewsListModel(TickerKey tickerInfo) {
    this.tickerInfo = tickerInfo;
  }

  public String getTickerId() {
    if (this.tickerInfo == null) {
      return "";
    }
    // Warrant tickers, per isHkWarrantAllType, query and link by belongTickerId instead of their
    // own tickerId.
    return tickerInfo.isHkWarrantAllType() ? tickerInfo.belongTickerId : tickerInfo.tickerId;
  }

  public String getSymbol() {
    return tickerInfo == null ? null : tickerInfo.getSymbol();
  }

  public void setTickerInfo(TickerKey tickerInfo) {
    this.tickerInfo = tickerInfo;
  }

  public List<ListItem> getListItems() {
    // An empty model hands out a fresh list, so changes to it never reach the model; otherwise
    // callers get the live accumulated list.
    return CollectionUtils.isEmpty(listItems) ? new ArrayList<>() : listItems;
  }

  public void setCurrentNewsId(String currentNewsId) {
    this.currentNewsId = currentNewsId;
  }

  @Override
  protected boolean isDataEmpty() {
    return CollectionUtils.isEmpty(tickerNewsList);
  }

  @Override
  public boolean hasNextPage() {
    return hasMore;
  }

  @Override
  protected void onDataLoadFinish(boolean refresh, int requestCode, String requestMsg,
                              List<TickerNewsInfo> tickerNewsInfoList) {
    // Only requestCode 1 changes the data; any other code still reaches sendMessageToUI with the
    // items already held.
    if (requestCode == 1) {
      this.tickerNewsList = tickerNewsInfoList;
      if (refresh) {
        listItems.clear();
      }
      if (!CollectionUtils.isEmpty(tickerNewsInfoList)) {
        // A full page means more may follow: with pageSize 20, a 20-entry page sets hasMore true
        // and a 15-entry page sets it false.
        hasMore = this.tickerNewsList.size() >= pageSize;
        for (int i = 0; i < tickerNewsList.size(); i++) {
          listItems.add(toNewsItem(tickerNewsList.get(i)));
        }
      }else{
        hasMore = false;
      }
    }
    sendMessageToUI(requestCode, requestMsg, isDataEmpty(), refresh, hasMore);
  }

  public NewsItem2 toNewsItem(TickerNewsInfo s) {
    NewsItem2 item = NewsItemMapperKt.toNewsItem(s);
    // siteType 1 links straight to the entry's own newsUrl; every other type gets the community
    // detail page for the news id, with tickerId and disSymbol appended as parameters.
    if(s.siteType == 1){
      item.setAddSuffixUrl(s.newsUrl);
    }else{
      item.setAddSuffixUrl(CommunityUrl.NEWS_DETAIL.toUrl(s.id));
      item.setAddSuffixUrl(WebViewUrlUtils.appendParam(item.getAddSuffixUrl(), "tickerId", this.getTickerId()));
      item.setAddSuffixUrl(WebViewUrlUtils.appendParam(item.getAddSuffixUrl(), "disSymbol", this.tickerInfo.getDisSymbol()));
    }
    item.setTicker(s.disTicker);
    item.setTickerId(getTickerId());
    item.setSymbol(getSymbol());
    return item;
  }

  @Override
  protected void sendNetworkRequest() {
    Map<String, Object> params = new HashMap<>();
    params.put("pageSize", pageSize);
    // With no news id set, requests start from "0", and that value is kept for later requests.
    if (currentNewsId == null) {
      currentNewsId = "0";
    }
    params.put("currentNewsId", currentNewsId);
    params.put("tickerId", getTickerId());
    params.put("sortType", sortType);
    mApiService.getTickerNewsListV9(params);
  }

  @Override
  public void onClick(View v) {
    // the clicked view's tag holds the sort type
    this.sortType = (Integer) v.getTag();
    // Changing the sort invalidates the loaded pages, so the list reloads as a refresh.
    refresh();
  }

  @Override
  protected String getCacheFileName() {
    return null;
  }
}
