/*
 * Converts a raw home-market card into the earning-surprise view models used by the list views.
 * convertToSurpriseCard checks the card's type and data, parses the JSON array into beans and
 * turns each bean into an item through convertToSurpriseItem. The card is built only when at least
 * one item survives. Its jump URL comes from the card's name, region, id and type.
 */
package com.talvidor.marketmodule.list.view.earningsurprise;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a MarketHomeCard into an EarningSurpriseCard whose dataList holds a header row followed by
 * one entry per parsed bean that has a ticker.
 */
public class EarningSurpriseConvertUtils {
    /**
     * card must be non-null. Returns null for any other card type, empty data, unparsable JSON, an
     * empty array or no bean with a ticker.
     */
    public static EarningSurpriseCard convertToSurpriseCard(int regionId, MarketHomeCard card) {
        if (!TextUtils.equals(card.type, "earningSurprise") || TextUtils.isEmpty(card.data)) {
            return null;
        }

        List<MarketCommonItemBean> remoteList = null;
        try {
            // A parse failure is logged and leaves remoteList null, which the empty check below
            // turns into a null result instead of an exception.
            remoteList = JSON.parseArray(card.data, MarketCommonItemBean.class);
        } catch (Exception e) {
            Logger2.error("MarketEarningSurpriseConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }
        if (CollectionUtils.isEmpty(remoteList)) {
            return null;
        }

        List<CommonBaseMarketViewModel> models = new ArrayList<>();
        // The header model takes the card's id and is added before any item, so the header sits at
        // position 0 of dataList.
        models.add(new ScrollHeaderViewModel(card.id));
        // Beans that convert to null are skipped. For example, three beans where one has no ticker
        // give a header plus two items.
        for (MarketCommonItemBean marketBarItem : remoteList) {
            EarningSurpriseCard.EarningSurpriseItem itemViewModel = convertToSurpriseItem(marketBarItem);
            if (itemViewModel != null) {
                models.add(itemViewModel);
            }
        }

        // A size of 1 means only the header was added, so a card with no items is dropped.
        if (models.size() <= 1) {
            return null;
        }
        EarningSurpriseCard surpriseCard = new EarningSurpriseCard(card.id);
        surpriseCard.name = card.name;
        surpriseCard.type = card.type;
        surpriseCard.regionId = regionId;
        surpriseCard.dataList.addAll(models);
        String jumpUrl = ActionCollection.marketCardUrl(card.name, regionId, card.id, card.type);
        surpriseCard.jumpUrl = jumpUrl;
        return surpriseCard;
    }

    /**
     * Returns null when the bean or its ticker is missing. Otherwise the ticker id becomes the
     * item id, and the other fields are read as strings from the bean's values map; the fiscalYear
     * key is stored as year.
     */
    public static EarningSurpriseCard.EarningSurpriseItem convertToSurpriseItem(MarketCommonItemBean bean) {
        if (bean == null || bean.ticker == null) {
            return null;
        }

        EarningSurpriseCard.EarningSurpriseItem surpriseItem = new EarningSurpriseCard.EarningSurpriseItem(bean.ticker.getTickerId());
        surpriseItem.tickerTupleV5 = bean.ticker;
        surpriseItem.afterLast = bean.values.get("afterLast");
        surpriseItem.eps = bean.values.get("eps");
        surpriseItem.quarter = bean.values.get("quarter");
        surpriseItem.releaseDate = bean.values.get("releaseDate");
        surpriseItem.surpriseRatio = bean.values.get("surpriseRatio");
        surpriseItem.year = bean.values.get("fiscalYear");
        return surpriseItem;
    }
}
