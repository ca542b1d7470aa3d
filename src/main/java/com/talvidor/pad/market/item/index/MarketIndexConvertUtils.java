/*
 * Turns a home card of type "index", whose data is a JSON array of tickers, into
 * PadMarketIndexItem rows. The rows are appended to a list owned by the caller; nothing is
 * returned, so a card that is rejected or fails to parse simply leaves the list unchanged.
 */
package com.talvidor.pad.market.item.index;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.marketmodule.list.view.index.MarketIndexCardConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;

public class MarketIndexConvertUtils extends MarketIndexCardConvertUtils {
    public static void addIndexCards(MarketHomeCard card, List<CommonBaseMarketViewModel> list) {
        // Cards of any other type, cards with empty data and a null target list are all ignored
        // without a log entry.
        if (!TextUtils.equals(card.type, "index") || TextUtils.isEmpty(card.data) || list == null) {
            return;
        }

        List<Ticker> tickers = null;
        // A parse failure is logged and leaves tickers null, which the emptiness check below then
        // treats as "nothing to add".
        try {
            tickers = JSON.parseArray(card.data, Ticker.class);
        } catch (Exception e) {
            Logger2.error("MarketIndexWithChartConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }

        if (CollectionUtils.isEmpty(tickers)) {
            return;
        }

        for (Ticker item : tickers) {
            // Null array elements are skipped, so one null entry does not drop the rest of the
            // card.
            if (item == null) {
                continue;
            }
            list.add(convertTicker(item));
        }
    }

    /**
     * The row is keyed by the ticker id, and the whole ticker is attached for the view to render.
     * The row's view type is set by the PadMarketIndexItem constructor.
     */
    protected static PadMarketIndexItem convertTicker(Ticker item) {
        PadMarketIndexItem padMarketIndexItem = new PadMarketIndexItem(item.getTickerId());
        padMarketIndexItem.ticker = item;
        return padMarketIndexItem;
    }
}
