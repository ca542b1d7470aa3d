/*
 * Loads one page of an active rank list through the API service and turns it into list rows.
 * sendNetworkRequest builds paging and optional sort parameters and takes the rank type from the
 * last dot-separated part of rankId. onDataLoadFinish converts the response items with
 * ActiveConvertUtils.convertItem and puts a header row first on a refresh. On a refresh with the
 * default sort it also fills a RankDetailBean of quotes that carry each row's rank value.
 * setRankId and setSort take effect only for requests sent after they are called.
 */
package com.talvidor.marketmodule.list.view.active.details;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.active.ActiveCardData;
import com.talvidor.marketmodule.list.view.active.ActiveConvertUtils;
import com.talvidor.marketmodule.list.view.base.TickerConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetActiveRankModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {
  public String rankId;

  public String sortField;

  /**
   * -1 is the default direction that onDataLoadFinish treats as the default sort; 0 leaves order
   * and direction out of the request.
   */
  public int sortDirection = -1;

  private RankDetailBean rankDetail;

  /**
   * Maps each rank type to the sort field that counts as its default sort; "rvol10d" has no entry.
   */
  private final Map<String, String> sortKeyMap = new HashMap<>();

  public GetActiveRankModel(int regionId) {
    super(regionId);
    initSortKeys();
  }

  private void initSortKeys() {
    sortKeyMap.put("volume","volume");
    sortKeyMap.put("range","range");
    sortKeyMap.put("turnoverRatio","turnoverRatio");
    sortKeyMap.put("turnover","turnover");
  }

  public void setRankId(String rankId) {
    this.rankId = rankId;
  }

  public void setSort(String sortField, int sortDirection) {
    this.sortField = sortField;
    this.sortDirection = sortDirection;
  }

  public RankDetailBean getRankDetail() {
    return rankDetail;
  }

  @Override
  protected void onDataLoadFinish(boolean isRefresh, int code, String msg, MarketRankResponse data) {
    if (code == 1 && data != null) {
      List<CommonBaseMarketViewModel> temp = new ArrayList<>();
      if (!CollectionUtils.isEmpty(data.data)) {
        if (isRefresh) {
          temp.add(new ScrollHeaderViewModel(data.rankType));
        }

        // 刷新且为默认排序时生成RankDetail数据
        boolean buildRankDetail = isRefresh && TextUtils.equals(sortKeyMap.get(data.rankType), sortField) && sortDirection == -1;
        if (buildRankDetail) {
          rankDetail = new RankDetailBean();
          rankDetail.subType = data.rankType;
          rankDetail.timeStamp = data.latestUpdateTime;
        }

        for (MarketCommonItemBean item : data.data) {
          ActiveCardData.ActiveTickerItem commonItem = ActiveConvertUtils.convertItem(item, data.rankType);
          if (commonItem != null) temp.add(commonItem);
          // 过滤非法数据
          if (buildRankDetail && item.ticker != null) {
            TickerQuote quote = TickerConvertUtils.convertTicker(item.ticker);
            if (!CollectionUtils.isEmpty(item.values)) {
              String rankValue = item.values.get("rankValue");

              if (TextUtils.equals(data.rankType, "volume")) {
                quote.setVolume(rankValue);
              } else if (TextUtils.equals(data.rankType, "range")) {
                quote.setVibrateRatio(rankValue);
              } else if (TextUtils.equals(data.rankType, "turnoverRatio")) {
                quote.setTurnoverRate(rankValue);
              } else if (TextUtils.equals(data.rankType, "turnover")) {
                quote.dealAmount = rankValue;
              } else if (TextUtils.equals(data.rankType, "rvol10d")) {
                quote.rvol10d = rankValue;
              }
            }
            rankDetail.tickers.add(quote);
          }
        }
      }
      // On any successful response items is cleared and refilled, so it then holds only this
      // response's rows, or nothing if data.data was empty.
      items.clear();
      items.addAll(temp);
      hasMore = data.hasMore;
    }
    // On failure items is left as it was, and emptiness is judged on those old rows.
    boolean empty = CollectionUtils.isEmpty(items);
    sendMessageToUI(code, msg, empty, isRefresh, hasNextPage());
  }

  @Override
  protected void sendNetworkRequest() {
    HashMap<String, String> params = new HashMap<>();
    if (!CollectionUtils.isEmpty(sortField) && sortDirection != 0) {
      params.put("order", String.valueOf(sortField));
      params.put("direction", String.valueOf(sortDirection));
    }
    params.put("pageIndex", String.valueOf(currentPage));
    params.put("pageSize", String.valueOf(pageSize));
    if (!CollectionUtils.isEmpty(rankId)) {
      // Example: "actives.volume" gives lastIndexOf 7 and rankType "volume"; an id without a dot
      // gives -1 and keeps the whole string.
      int i = rankId.lastIndexOf(".");
      String rankType = rankId.substring(i + 1);
      mApiService.getActiveRank(tabId, rankType, params);
    } else {
      // Without a rank id no request is made; the UI is told of an empty, refreshed result with
      // code 0 and no next page.
      sendMessageToUI(0, "", true, true, false);
    }
  }
}
