/*
 * Turns a market-home card of type "ipo" or "hkipo" into a MarketIPOCenterViewModel. The card's
 * data is read as a JSON array of IPO status groups. A first pass records the type and name of
 * each group whose status is one of four known ones, in input order. Those paired lists go into
 * every jump URL, so the IPO center opens with the same tabs. A second pass adds up to three group
 * summaries, skipping "filing", and remembers the first known-status group that has tickers; that
 * group's tickers are appended after the summaries. It returns null when the type does not match,
 * the data is empty, parsing fails or no groups are parsed.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketIPOCenterBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketIPOCenterGroupBean;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class HKIPOCardConverter {
    /**
     * card must not be null, because its type is read before any check.
     */
    public static MarketIPOCenterViewModel buildCard(int regionId, MarketHomeCard card) {
        if ((!TextUtils.equals(card.type, "ipo") && !TextUtils.equals(card.type, "hkipo")) || TextUtils.isEmpty(card.data)) {
            return null;
        }
        List<MarketIPOCenterGroupBean> list = null;
        try {
            // A parse exception is logged and leaves list null, so the emptiness check below
            // returns null instead of throwing.
            list = JSON.parseArray(card.data, MarketIPOCenterGroupBean.class);
        } catch (Exception e) {
            Logger2.error("MarketIPOCenterCovertUtils", "JSON PARSE ERROR :" + e.toString());
        }
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);

        // Only these four group types are kept; a group of any other type is dropped from both
        // passes.
        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("buying");
        statusList.add("upcoming");
        statusList.add("filing");
        statusList.add("pricing");

        // These lists are paired by index: entry k of each describes the same group. Input types
        // [upcoming, other, buying] give status list [upcoming, buying].
        ArrayList<String> newStatusList = new ArrayList<>();
        ArrayList<String> newNameList = new ArrayList<>();
        boolean isBuying = false;
        int i = 0;
        List dataList = new ArrayList<>();
        MarketIPOCenterGroupBean buyingGroupBean = null;
        for (MarketIPOCenterGroupBean data : list) {
            if (data == null || CollectionUtils.isEmpty(data.type)) {
                continue;
            }
            if (statusList.contains(data.type)) {
                newStatusList.add(data.type);
                newNameList.add(data.name);
            }
        }

        for (MarketIPOCenterGroupBean data : list) {
            if (data == null || CollectionUtils.isEmpty(data.type)) {
                continue;
            }
            if (!statusList.contains(data.type)) {
                continue;
            }
            // The first known-status group with a non-empty ticker list is picked whatever its
            // type, including "filing", because this check runs before the filing skip. Groups
            // after the loop's early break are never looked at.
            if (!CollectionUtils.isEmpty(data.list) && buyingGroupBean == null) {
                buyingGroupBean = data;
            }
            MarketIPOCenterViewModel.GroupViewModel gp = new MarketIPOCenterViewModel.GroupViewModel();
            gp.id = data.id;
            gp.type = data.type;
            gp.name = data.name;
            gp.num = NumberUtils.format(data.num);
            gp.jumpUrl = ActionCollection.ipoCenterUrl(regionId, card.name, newStatusList, newNameList, data.type);
            // A filing group is built but neither added nor counted toward the limit of three.
            if ("filing".equals(gp.type)) {
                continue;
            }
            dataList.add(gp);
            // i counts only added summaries, so at most three group items reach the view model.
            i++;
            if (i >= 3) {
                break;
            }
        }
        if (buyingGroupBean != null) {
            // Tickers follow the group summaries in list order, so dataList mixes GroupViewModel
            // and TickerViewModel2 items and is typed as a raw List.
            for (MarketIPOCenterBean ticker : buyingGroupBean.list) {
                MarketIPOCenterViewModel.TickerViewModel2 buyTicker = new MarketIPOCenterViewModel.TickerViewModel2();
                buyTicker.mTicker = ticker;
                buyTicker.issueUpLimit = ticker.issueUpLimit;
                buyTicker.offeringType = ticker.offeringType;
                buyTicker.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(ticker));
                dataList.add(buyTicker);
            }
            // hasBuyIpo only means some group supplied tickers; that group need not be of type
            // "buying".
            isBuying = true;
        }
        MarketIPOCenterViewModel vm = new MarketIPOCenterViewModel(card.id, card.type);
        vm.name = card.name;
        vm.type = card.type;
        vm.iPODataList.addAll(dataList);
        vm.hasBuyIpo = isBuying;
        // 不传入选中的type
        vm.jumpUrl = ActionCollection.ipoCenterUrl(regionId, card.name, newStatusList, newNameList, "");

        return vm;
    }
}
