/*
 * Loads bullish, bearish and neutral sentiment counts for one ticker as a single page and wraps
 * them in a NewsSentimentHeader for display. sendNetworkRequest sends a request only when
 * CommentConfig reports the user logged in and agreed. onDataLoadFinish builds the header on
 * success and tells the UI whether one exists.
 */
package com.talvidor.ticker.news.model;

import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsSentiment;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.ticker.news.model.item.NewsSentimentHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsSentimentModel extends
    SinglePageModel<SocialApiInterfaceV8, TickerNewsSentiment> {
  private String tickerId;
  private LoginService loginService;
  private List<TickerNewsInfo> newsList = new ArrayList<>();
  private List<ListItem> listItems = new ArrayList<>();
  private NewsSentimentHeader sentiment;

  public NewsSentimentModel(String tickerId) {
    this.tickerId = tickerId;
    loginService = ServiceRegistry.getInstance().getService(LoginService.class);
  }
  public NewsSentimentHeader getSentiment() {
    return sentiment;
  }

  @Override
  protected void onDataLoadFinish(int requestCode, String requestMsg, TickerNewsSentiment data) {
    if (requestCode == 1) {
      // Only code 1 replaces the header; after a failed reload the previous header stays, so
      // isDataEmpty can remain false.
      sentiment = new NewsSentimentHeader(data);
    }
    sendMessageToUI(requestCode, requestMsg, isDataEmpty());
  }

  @Override
  protected boolean isDataEmpty() {
    return sentiment == null;
  }

  @Override
  protected void sendNetworkRequest() {
    if (!CommentConfig.getInstance().isLoginAndAgreed()) {
      // No request is sent here, so this call does not reach onDataLoadFinish through a request of
      // its own.
      return;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("tickerId", tickerId);
    mApiService.getNewsSentimentList(params);
  }

  @Override
  protected String getCacheFileName() {
    return null;
  }
}
