/*
 * Builds an InsiderCardViewModel from an "insideActivity" home card. The JSON data becomes item
 * rows through convertItem, and the card's tabs become TabViewModels. A ScrollHeaderViewModel
 * keyed by the checked tab is placed first in the data list. MarketInsiderTabModel also uses
 * convertItem when a tab page loads, so both paths produce the same row model.
 */
package com.talvidor.marketmodule.list.view.insider;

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

public class MarketInsiderConvertUtils {

    public static InsiderCardViewModel convertCard(int regionId, MarketHomeCard requestBean) {

        // Unlike the index converter, empty data is not rejected here, because tabs alone are
        // enough to build the card.
        if (!TextUtils.equals(requestBean.type, "insideActivity")) {
            return null;
        }

        List<MarketCommonItemBean> tickers = null;
        // A parse failure is logged and leaves tickers null.
        try {
            tickers = JSON.parseArray(requestBean.data, MarketCommonItemBean.class);
        } catch (Exception e) {
            Logger2.error("MarketInsiderConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }

        // Null is returned only when both rows and tabs are missing. A card with tabs but no rows
        // still gets the header.
        if (CollectionUtils.isEmpty(tickers) && CollectionUtils.isEmpty(requestBean.tabs)) {
            return null;
        }

        List<TabViewModel> tabViewModels = new ArrayList<>();
        String checkTabId = "";
        if (!CollectionUtils.isEmpty(requestBean.tabs)) {
            for (MarketCommonTabBean tab : requestBean.tabs) {
                TabViewModel tabViewModel = new TabViewModel(tab.id);
                tabViewModel.marketCommonTabBean = tab;
                // If several tabs are checked, the last one wins; with none checked, the header id
                // stays empty.
                if (tab.checked) {
                    checkTabId = tab.id;
                }
                tabViewModels.add(tabViewModel);
            }
        }

        List<CommonBaseMarketViewModel> list = new ArrayList<>();
        // The header is always at index 0 of dataList, so item rows start at index 1.
        list.add(new ScrollHeaderViewModel(checkTabId));
        if (!CollectionUtils.isEmpty(tickers)) {
            for (MarketCommonItemBean ticker : tickers) {
                InsiderCardViewModel.InsiderItemViewModel viewModel = convertItem(ticker);
                if (viewModel != null) {
                    list.add(viewModel);
                }
            }
        }
        InsiderCardViewModel viewModel = new InsiderCardViewModel(requestBean.id);
        viewModel.regionId = regionId;
        viewModel.name = requestBean.name;
        viewModel.type = requestBean.type;
        viewModel.dataList.addAll(list);
        viewModel.tabViewModelList.addAll(tabViewModels);
        return viewModel;
    }

    public static InsiderCardViewModel.InsiderItemViewModel convertItem(MarketCommonItemBean bean) {
        // Beans without a ticker are dropped, because the row id and quote come from the ticker.
        if (bean == null || bean.ticker == null) {
            return null;
        }
        InsiderCardViewModel.InsiderItemViewModel viewModel = new InsiderCardViewModel.InsiderItemViewModel(bean.ticker.getTickerId());
        viewModel.tickerTupleV5 = bean.ticker;
        // Insider figures are read as raw strings from the values map, and a missing key gives
        // null for that field.
        viewModel.afterRelease = bean.values.get("afterRelease");
        viewModel.avgPrice = bean.values.get("avgPrice");
        viewModel.isAcquire = bean.values.get("isAcquire");
        viewModel.netAmount = bean.values.get("netAmount");
        viewModel.netValue = bean.values.get("netValue");
        return viewModel;
    }
}
