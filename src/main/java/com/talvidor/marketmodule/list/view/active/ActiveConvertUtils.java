/*
 * Turns a market home card of type "actives" into ActiveCardData. convertCard parses the card's
 * JSON data into item beans, wraps each tab bean in a TabViewModel and records the checked tab. It
 * then builds the row list: a ScrollHeaderViewModel first, followed by one ticker row for each
 * item that convertItem accepts. GetActiveRankModel also uses convertItem for its paged rank rows,
 * so its formatting rules apply to both the card and the detail list.
 */
package com.talvidor.marketmodule.list.view.active;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ActiveConvertUtils {
  public static ActiveCardData convertCard(int regionId, MarketHomeCard marketHomeCard) {
    if (!TextUtils.equals(marketHomeCard.type, "actives")) {
      return null;
    }

    List<MarketCommonItemBean> items = null;
    // A parse failure is only logged and items stays null, so a card that still has tabs is built
    // with just the header row.
    try {
      items = JSON.parseArray(marketHomeCard.data, MarketCommonItemBean.class);
    } catch (Exception e) {
      Logger2.error("MarketActiveConvertUtils", "JSON PARSE ERROR :" + e.toString());
    }
    // Null is returned only when both the parsed items and the tabs are empty.
    if (CollectionUtils.isEmpty(items) && CollectionUtils.isEmpty(marketHomeCard.tabs)) {
      return null;
    }

    String selectedTab = "";
    List<TabViewModel> tabs = new ArrayList<>();
    if (!CollectionUtils.isEmpty(marketHomeCard.tabs)) {
      for (MarketCommonTabBean tabBean : marketHomeCard.tabs) {
        TabViewModel tab = new TabViewModel(tabBean.id);
        tab.marketCommonTabBean = tabBean;
        tabs.add(tab);
        // If several tabs are checked, the last one wins; if none is, selectedTab stays empty.
        if (tabBean.checked) {
          selectedTab = tabBean.id;
        }
      }
    }

    List<CommonBaseMarketViewModel> tickers = new ArrayList<>();
    tickers.add(new ScrollHeaderViewModel(selectedTab));
    if (!CollectionUtils.isEmpty(items)) {
      for (MarketCommonItemBean item : items) {
        ActiveCardData.ActiveTickerItem commonItem = convertItem(item, selectedTab);
        if (commonItem != null) {
          tickers.add(commonItem);
        }
      }
    }

    ActiveCardData cardData = new ActiveCardData(marketHomeCard.id);
    cardData.name = marketHomeCard.name;
    cardData.type = marketHomeCard.type;
    cardData.regionId = regionId;
    cardData.dataList.addAll(tickers);
    cardData.tabViewModelList.addAll(tabs);

    return cardData;
  }

  public static ActiveCardData.ActiveTickerItem convertItem(MarketCommonItemBean item, String selectedTab) {
    if (item == null || item.ticker == null) {
      return null;
    }
    ActiveCardData.ActiveTickerItem itemModel = new ActiveCardData.ActiveTickerItem(item.ticker.getTickerId());
    itemModel.rankId = selectedTab;
    itemModel.tickerTupleV5 = item.ticker;
    // Worked cases: a selectedTab of "actives.rvol10d" or "rvol10d" takes the first branch,
    // because contains tests whether selectedTab is a substring of that constant. Otherwise an
    // isRatio of "true" in any letter case gives a percent, and a missing or other isRatio gives
    // formatWithUnit.
    String rankValue = item.values.get("rankValue");

    // rvol10d rows use their own view type (173)
    if (!TextUtils.isEmpty(selectedTab) && "actives.rvol10d".contains(selectedTab)) {
      itemModel.viewType = 173;
      itemModel.volume = NumberUtils.formatDecimal((Object) rankValue);
    } else if (Boolean.parseBoolean(item.values.get("isRatio"))) {
      itemModel.volume = NumberUtils.formatPercent((Object) rankValue);
    } else {
      itemModel.volume = NumberUtils.formatWithUnit(rankValue);
    }
    return itemModel;
  }


}
