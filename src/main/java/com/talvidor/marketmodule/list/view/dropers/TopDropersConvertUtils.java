/*
 * Converts server market data into dropers view models. convertCard handles a home card of type
 * dropers: its JSON data string becomes item rows, its tabs become TabViewModels, and a header row
 * keyed by the checked tab leads the row list. convertItem maps one ranked entry to a row. Both
 * ranking models also use convertItem for their paged responses.
 */
package com.talvidor.marketmodule.list.view.dropers;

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
import java.util.stream.Collectors;

public class TopDropersConvertUtils {

    public static TopDropersCardBean convertCard(int regionId, MarketHomeCard card) {
        // Any card whose type is not exactly dropers yields null.
        if (!TextUtils.equals(card.type, "dropers")) {
            return null;
        }
        List<MarketCommonItemBean> itemList = null;
        // A parse failure is logged and leaves itemList null, which is then treated the same as an
        // empty list.
        try {
            itemList = JSON.parseArray(card.data, MarketCommonItemBean.class);
        } catch (Exception e) {
            Logger2.error("MarketTopDropersConvertUtils", "JSON PARSE ERROR :" + e.toString());

        }
        // The card is dropped only when both rows and tabs are missing. With tabs alone it still
        // gets a header and no item rows.
        if (CollectionUtils.isEmpty(itemList) && CollectionUtils.isEmpty(card.tabs)) {
            return null;
        }

        String defaultId = "";

        List<TabViewModel> tabViewModels = new ArrayList<>();
        if (!CollectionUtils.isEmpty(card.tabs)) {
            for (MarketCommonTabBean tab : card.tabs) {
                TabViewModel tabViewModel = new TabViewModel(tab.id);
                tabViewModel.marketCommonTabBean = tab;
                // When several tabs are checked the last one wins. When none is checked, defaultId
                // stays empty.
                if (tab.checked) {
                    defaultId = tab.id;
                }
                tabViewModels.add(tabViewModel);
            }
        }

        List<CommonBaseMarketViewModel> allList = new ArrayList<>();

        ScrollHeaderViewModel headerViewModel = new ScrollHeaderViewModel(defaultId);
        allList.add(headerViewModel);

        if (!CollectionUtils.isEmpty(itemList)) {
            // defaultId is reassigned in the loop above, so the lambda cannot capture it; this
            // local copy is effectively final.
            String checkedTabId = defaultId;
            List<TopDropersCardBean.TopDropersItemBean> itemBeans = itemList.stream().map((item) -> {
                return convertItem(item, checkedTabId);
            }).filter((itemBean) -> itemBean != null).collect(Collectors.toList());

            allList.addAll(itemBeans);
        }

        // dataList and tabViewModelList are filled with addAll, so a new bean must already carry
        // both lists.
        TopDropersCardBean cardBean = new TopDropersCardBean(card.id);
        cardBean.regionId = regionId;
        cardBean.name = card.name;
        cardBean.type = card.type;
        cardBean.dataList.addAll(allList);
        cardBean.tabViewModelList.addAll(tabViewModels);
        return cardBean;
    }

    public static TopDropersCardBean.TopDropersItemBean convertItem(MarketCommonItemBean item, String rankType) {
        // Entries without a ticker yield null, and callers filter those out.
        if (item != null && item.ticker != null) {
            TopDropersCardBean.TopDropersItemBean itemBean = new TopDropersCardBean.TopDropersItemBean(
                    item.ticker.getTickerId()
            );
            itemBean.tickerTupleV5 = item.ticker;
            if (item.values != null) {
                itemBean.change = item.values.get("change");
                itemBean.changeRatio = item.values.get("changeRatio");
            }
            // Pre-market and after-market rankings take the price from the item's values map, or
            // null when that map is missing. Any other rank type, or an empty one, uses the
            // ticker's own price. For example, a rankType containing preMarket reads
            // values.get("price").
            if (!CollectionUtils.isEmpty(rankType) && (rankType.contains("preMarket") || rankType.contains("afterMarket"))) {
                itemBean.price = item.values == null ? null : item.values.get("price");
            } else if (item.ticker != null) {
                itemBean.price = item.ticker.getPrice();
            }

            return itemBean;
        }
        return null;
    }
}
