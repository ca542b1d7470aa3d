/*
 * Turns a market home card into the social sentiment view model. The card's JSON payload is parsed
 * into MarketCommonItemBean entries, each entry with a ticker becomes a SentimentItemViewModel via
 * convertItem, and a ScrollHeaderViewModel is put in front. convertItem is also called by the
 * detail list model, so the card and the full list build their rows the same way.
 */
package com.talvidor.marketmodule.list.view.socialsentiment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SocialSentimentConvertUtils {

    public static SocialSentimentViewModel convertToSentimentList(
        int tabId, MarketHomeCard data) {
        // Only cards of type "socialSentiment" with a non-empty payload are converted; anything
        // else yields null rather than an empty model.
        if (!TextUtils.equals(data.type, "socialSentiment") || TextUtils.isEmpty(data.data)) {
            return null;
        }
        List<MarketCommonItemBean> srcItems = null;
        try {
            // A malformed payload is logged and leaves srcItems null, which the empty check below
            // turns into a null result.
            srcItems = JSON.parseArray(data.data, MarketCommonItemBean.class);
        } catch (Exception e) {
            Logger2.error("MarketSocialSentimentConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }
        if (CollectionUtils.isEmpty(srcItems)) {
            return null;
        }
        List<CommonBaseMarketViewModel> items = new ArrayList<>();

        // The header goes first, keyed by the card id, so it sits above every row.
        items.add(new ScrollHeaderViewModel(data.id));

        for (MarketCommonItemBean item : srcItems) {
            SocialSentimentViewModel.SentimentItemViewModel model = convertItem(item);
            if (model != null) {
                items.add(model);
            }
        }
        // The header is always in the list, so a size of 1 means no entry converted. Three beans
        // all without tickers give size 1 and null; one valid bean gives size 2 and a model.
        if (items.size() <= 1) {
            return null;
        }
        SocialSentimentViewModel vm = new SocialSentimentViewModel(data.id);
        vm.name = data.name;
        vm.type = data.type;
        vm.dataList.addAll(items);
        vm.regionId = tabId;
        // The jump link is built from the same tabId, card id, type and name, so the "more" target
        // matches this card.
        vm.jumpUrl = ActionCollection.marketCardUrl(tabId, data.id, data.type, data.name);
        return vm;
    }

    public static SocialSentimentViewModel.SentimentItemViewModel convertItem(MarketCommonItemBean item) {
        // Entries without a ticker are dropped, since the row id and the ticker views both come
        // from it.
        if (item == null || item.ticker == null) {
            return null;
        }
        SocialSentimentViewModel.SentimentItemViewModel model = new SocialSentimentViewModel.SentimentItemViewModel(item.ticker.getTickerId());

        model.tickerTupleV5 = item.ticker;
        // The four figures are read by key from the bean's values map and kept as strings.
        model.analystRating = item.values.get("analystRatings");
        model.oneMonthVotes = item.values.get("votes");
        model.bullRatio = item.values.get("bullRatio");
        model.bearRatio = item.values.get("bearRatio");

        return model;
    }
}
