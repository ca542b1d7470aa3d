/*
 * Converts server beans into top-gainers view models. convertCard accepts only cards of type
 * "gainers". It parses their JSON data into item beans, builds a tab model for each server tab and
 * remembers the checked one, then fills the card with a header row followed by one row per
 * convertible item. convertItem turns one bean into a row and is shared with both rank models; it
 * picks where the price comes from according to the rank type.
 */
package com.talvidor.marketmodule.list.view.topgainers;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description :  代表卡片转换为顶部涨幅卡片问题
 */

public class TopGainersConvertUtils {

    public static TopGainersCard convertCard(int regionId, MarketHomeCard cardBean) {
        // cardBean must not be null; a card of any other type yields null.
        if (!TextUtils.equals(cardBean.type, "gainers")) {
            return null;
        }
        List<MarketCommonItemBean> dataList = null;
        // A parse failure is logged and leaves dataList null, which the checks below treat as
        // having no rows.
        try {
            dataList = JSON.parseArray(cardBean.data, MarketCommonItemBean.class);
        } catch (Exception e) {
            Logger2.error("MarketTopGainersConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }
        // The card is dropped only when both rows and tabs are empty; tabs without rows, or rows
        // without tabs, still produce a card.
        if (CollectionUtils.isEmpty(dataList) && CollectionUtils.isEmpty(cardBean.tabs)) {
            return null;
        }
        List<TabViewModel> tabList = new ArrayList<>();
        String currentTab = "";
        if (!CollectionUtils.isEmpty(cardBean.tabs)) {
            for (MarketCommonTabBean tabvalue : cardBean.tabs) {
                TabViewModel tabViewModel = new TabViewModel(tabvalue.id);
                tabViewModel.marketCommonTabBean = tabvalue;
                // If several tabs are checked, the last one wins; if none is checked, currentTab
                // stays empty for the header and the rows.
                if (tabvalue.checked) {
                    currentTab = tabvalue.id;
                }
                tabList.add(tabViewModel);
            }
        }
        List localItemList = new ArrayList<>();
        // Unlike the models, this adds the header row even when there are no items.
        ScrollHeaderViewModel headerViewModel = new ScrollHeaderViewModel(currentTab);
        localItemList.add(headerViewModel);
        if (!CollectionUtils.isEmpty(dataList)) {
            for (MarketCommonItemBean next : dataList) {
                // Rows here use the checked tab id as their rank type, such as
                // "gainers.preMarket", whereas the models pass the response's rankType.
                TopGainersCard.TopGainersItem item = convertItem(next, currentTab);
                if (item != null) {
                    localItemList.add(item);
                }
            }
        }
        TopGainersCard card = new TopGainersCard(cardBean.id);
        card.regionId = regionId;
        card.name = cardBean.name;
        card.type = cardBean.type;
        card.dataList.addAll(localItemList);
        card.tabViewModelList.addAll(tabList);
        return card;
    }

    /**
     * Returns null for a null bean or ticker, and callers skip it. A null bean.values leaves the
     * rank values null.
     */
    public static TopGainersCard.TopGainersItem convertItem(MarketCommonItemBean bean, String rankType) {
        if (bean == null || bean.ticker == null) {
            return null;
        }
        // The row id is the ticker id, and the same ticker object is kept as the row's quote.
        TopGainersCard.TopGainersItem item = new TopGainersCard.TopGainersItem(bean.ticker.getTickerId());

        item.tickerTupleV5 = bean.ticker;
        item.change = bean.values == null ? null : bean.values.get("change");
        item.rankType = rankType;
        item.changeRatio = bean.values == null ? null : bean.values.get("changeRatio");
        // A rank type containing "preMarket" or "afterMarket" takes the price from
        // values["price"]; any other type, for example "gainers.1d", takes the price from the
        // ticker.
        if (!CollectionUtils.isEmpty(rankType) && (rankType.contains("preMarket") || rankType.contains("afterMarket"))) {
            item.price = bean.values == null ? null : bean.values.get("price");
        } else if (bean.ticker != null) {
            item.price = bean.ticker.getPrice();
        }
        return item;
    }
}
