/*
 * Turns a "simplelist" MarketHomeCard, whose data field is a JSON array of ticker quotes, into a
 * CommonRankSection of header and ticker rows with a link to the full list. Both converters share
 * the same parse and filter steps, and convertCardWithHeader also puts a ScrollHeaderViewModel
 * first. Either returns null when the card is of another type, has no data, or parses to nothing.
 */
package com.talvidor.marketmodule.list.view.commonrank;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonRankConvertUtils {

    public static CommonRankSection convertCard(int tradeTimeType, MarketHomeCard card) {
        if (!TextUtils.equals(card.type, "simplelist") || TextUtils.isEmpty(card.data)) {
            return null;
        }

        List<TickerQuote> list = null;
        // A parse failure is logged and leaves list null, which the next check turns into a null
        // result.
        try {
            list = JSON.parseArray(card.data, TickerQuote.class);
        } catch (Exception e) {
            Logger2.error("MarketCommonListConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }

        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        ArrayList<CommonBaseMarketViewModel> items = new ArrayList<>();
        String card_name = card.id;
        // The exclusion list is empty, so contains is false for every card id and the 162 header
        // row is always added first.
        List<String> change_list = Arrays.asList();
        if (!change_list.contains(card_name)) {
            CommonBaseMarketViewModel header = new CommonBaseMarketViewModel("");
            header.viewType = 162;
            items.add(header);
        }

        // Null entries in the parsed array are dropped by toTickerItem.
        for (TickerQuote ticker : list) {
            CommonRankSection.TickerItem item = toTickerItem(ticker);
            if (item != null) {
                items.add(item);
            }
        }
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        CommonRankSection section = new CommonRankSection(card.id);
        section.type = card.type;
        section.name = card.name;
        section.jumpUrl = ActionCollection.simpleListUrl(tradeTimeType, card.id, card.type, card.name);
        // More is offered for every card except the ids "futures" and "expand.currencies". For
        // example, a card with id "futures" gets hasMore false.
        section.hasMore = !TextUtils.equals("futures", card.id) && !TextUtils.equals("expand.currencies", card.id);
        section.dataList.addAll(items);
        return section;
    }

    public static CommonRankSection convertCardWithHeader(int tradeTimeType, MarketHomeCard card) {
        if (!TextUtils.equals(card.type, "simplelist") || TextUtils.isEmpty(card.data)) {
            return null;
        }

        List<TickerQuote> list = null;
        try {
            list = JSON.parseArray(card.data, TickerQuote.class);
        } catch (Exception e) {
            Logger2.error("MarketCommonListConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }

        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        ArrayList<CommonBaseMarketViewModel> items = new ArrayList<>();
         // The scroll header is keyed by the card id and comes before the 162 header row.
         ScrollHeaderViewModel headerViewModel = new ScrollHeaderViewModel(card.id);
        items.add(headerViewModel);

        CommonBaseMarketViewModel header2 = new CommonBaseMarketViewModel("");
        header2.viewType = 162;
        items.add(header2);

        for (TickerQuote ticker : list) {
            CommonRankSection.TickerItem item = toTickerItem(ticker);
            if (item != null) {
                items.add(item);
            }
        }
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        CommonRankSection section = new CommonRankSection(card.id);
        section.type = card.type;
        section.name = card.name;
        section.jumpUrl = ActionCollection.simpleListUrl(tradeTimeType, card.id, card.type, card.name);
        // Here only "futures" turns the more link off.
        section.hasMore = !TextUtils.equals("futures", card.id);
        section.dataList.addAll(items);
        return section;
    }

    /**
     * Wraps a quote in a row keyed by its ticker id, or returns null for a null quote.
     */
    public static CommonRankSection.TickerItem toTickerItem(TickerQuote ticker) {
        if (ticker == null) {
            return null;
        }
        CommonRankSection.TickerItem item = new CommonRankSection.TickerItem(ticker.getTickerId());
        item.ticker = ticker;
        return item;
    }
}
