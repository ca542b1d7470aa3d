/*
 * Turns a MarketHomeCard of type "boxlistWithHotEtf" into a HotEtfSectorModel. card.data is parsed
 * with fastjson as a JSON array of HotETFSectorBean, and each bean with a ticker becomes a
 * HotEtfItemModel whose quote fields are filled by CommonListTickerBinder, with the bean name as
 * indexName and a sector jump URL. The result is null when the type differs, data is empty,
 * parsing fails or no item survives, so callers must handle null.
 */
package com.talvidor.marketmodule.list.view.hotetf;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.HotETFSectorBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.marketmodule.list.view.commonlist.CommonListTickerBinder;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class HotEtfConverter {

    /**
     * card must not be null, because card.type is read before any other check.
     */
    public static HotEtfSectorModel fromCard(MarketHomeCard card) {
        if (!TextUtils.equals(card.type, "boxlistWithHotEtf") || TextUtils.isEmpty(card.data)) {
            return null;
        }
        List<HotETFSectorBean> etfList = null;
        // A parse error is logged, not thrown; etfList stays null and the method returns null.
        try {
            etfList = JSON.parseArray(card.data, HotETFSectorBean.class);
        } catch (Exception e) {
            Logger2.error("MarketHotETFsCovertUtils", "JSON PARSE ERROR :" + e.toString());
        }
        if (etfList == null) {
            return null;
        }
        List<HotEtfItemModel> list = new ArrayList<>();
        for (HotETFSectorBean bean : etfList) {
            // Checked before each add, so at most six items are kept: ten valid beans give six,
            // and skipped beans do not count.
            if (list.size() >= 6) {
                break;
            }
            if (bean == null || bean.getTicker() == null) {
                continue;
            }
            Ticker ticker = bean.getTicker();
            HotEtfItemModel model = new HotEtfItemModel(ticker.getTickerId());
            // When bindTicker returns false the bean is dropped and the next one is tried.
            if (!CommonListTickerBinder.bindTicker(ticker, model)) {
                continue;
            }
            model.indexName = bean.getName();
            // The cell's link is built from the bean's query id and name, with an empty third
            // argument.
            model.jumpUrl = ActionCollection.hotEtfSectorUrl(bean.getQueryId(), bean.getName(), "");
            list.add(model);
        }
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // The card's id, type and name carry over; the card-level jump URL comes from the card
        // name.
        HotEtfSectorModel model = new HotEtfSectorModel(card.id);
        model.type = card.type;
        model.name = card.name;
        model.jumpUrl = ActionCollection.sectorListUrl(card.name);
        model.marketHotETFViewModelList.addAll(list);
        return model;
    }
}
