/*
 * Turns server payloads into view models for the 52-week high/low card. convertCard accepts only
 * cards of type "52whl" and parses the card's JSON data into quote beans. It then builds one tab
 * view model per server tab, plus a row list that starts with a header row carrying the checked
 * tab id, followed by one ticker row per usable quote. convertTicker, which the two paging models
 * also call, maps a single quote bean to a ticker row.
 */
package com.talvidor.marketmodule.list.view.week;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class Market52WeekHighLowConvertUtils {


    public static Market52WeekHighLowItem convertCard(int regionId, MarketHomeCard marketHomeCard) {
        if (!TextUtils.equals(marketHomeCard.type, "52whl")) return null;
        List<MarketCommonItemBean> quoteList = null;
        // A parse failure is logged and treated as an empty quote list, so a card with tabs can
        // still be built.
        try {
            quoteList = JSON.parseArray(marketHomeCard.data, MarketCommonItemBean.class);
        } catch (Exception e) {
            Logger2.error("Market52WeekHighLowConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }
        // The card is dropped only when it has neither quotes nor tabs. Tabs alone give a card
        // whose rows are just the header.
        if (CollectionUtils.isEmpty(quoteList) && CollectionUtils.isEmpty(marketHomeCard.tabs)) return null;
        List<TabViewModel> tabVewModelList = new ArrayList<>();
        String checkedTabID = "";
        if (!CollectionUtils.isEmpty(marketHomeCard.tabs)) {
            for (MarketCommonTabBean marketCommonTabBean : marketHomeCard.tabs) {
                TabViewModel item = new TabViewModel(marketCommonTabBean.id);
                item.marketCommonTabBean = marketCommonTabBean;
                // If several tabs are flagged as checked, the last one wins; with none, the header
                // row gets "".
                if (marketCommonTabBean.checked) {
                    checkedTabID = marketCommonTabBean.id;
                }
                tabVewModelList.add(item);
            }
        }

        List<CommonBaseMarketViewModel> tickerViewList = new ArrayList<>();
        tickerViewList.add(new ScrollHeaderViewModel(checkedTabID));

        // Beans without a ticker convert to null and are skipped, so there can be fewer rows than
        // beans.
        if (!CollectionUtils.isEmpty(quoteList)) {
            CommonBaseMarketViewModel item = null;
            for (MarketCommonItemBean quoteBean : quoteList) {
                item = convertTicker(quoteBean);
                if (item != null) {
                    tickerViewList.add(item);
                }
            }
        }

        // The card takes its id, name and type from the server card and the region from the
        // caller.
        Market52WeekHighLowItem item = new Market52WeekHighLowItem(marketHomeCard.id);
        item.name = marketHomeCard.name;
        item.type = marketHomeCard.type;
        item.regionId = regionId;
        item.dataList.addAll(tickerViewList);
        item.tabViewModelList.addAll(tabVewModelList);
        return item;
    }

    public static Market52WeekHighLowItem.Ticker52WeekHighLowItem convertTicker(MarketCommonItemBean quoteBean) {
        // A row's id is its ticker id, and its three texts come from the bean's values map under
        // "weeksPrice", "historyPrice" and "lastChangeRatio".
        if (quoteBean == null || quoteBean.ticker == null) return null;
        Market52WeekHighLowItem.Ticker52WeekHighLowItem item = new Market52WeekHighLowItem.Ticker52WeekHighLowItem(quoteBean.ticker.getTickerId());
        item.tickerTupleV5 = quoteBean.ticker;
        item.weeksPrice = quoteBean.values.get("weeksPrice");
        item.historyPrice = quoteBean.values.get("historyPrice");
        item.changeRatio = quoteBean.values.get("lastChangeRatio");
        return item;
    }
}
