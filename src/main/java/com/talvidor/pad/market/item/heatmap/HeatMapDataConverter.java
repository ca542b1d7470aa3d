/*
 * Turns a market home card of type "heatMap" into a HeatMapViewModel for the tablet heat map. The
 * card's JSON data is parsed into sector beans. Each sector becomes a tree-map group sized by the
 * sector's market value, and each ticker in it becomes a leaf sized by its own market value and
 * tinted by its price change. At most six sector groups are kept, and a parse failure is logged
 * and handled the same as no data.
 */
package com.talvidor.pad.market.item.heatmap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.HotSectorBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ListItemWrapper;
import com.talvidor.commonmodule.views.TreeMapGroup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class HeatMapDataConverter {

    public static HeatMapViewModel buildHeatMapViewModel(int regionId, MarketHomeCard card) {
        // Any other card type gives null, so callers must accept a null model.
        if (!TextUtils.equals(card.type, "heatMap")) return null;

        // This stays null when parsing throws, so the emptiness check below covers both an empty
        // array and malformed JSON.
        List<HotSectorBean> data = null;
        try {
            data = JSON.parseArray(card.data, HotSectorBean.class);
        } catch (Exception ex) {
            Logger2.error("PadMarketHeatMapConvertUtils", "JSON PARSE ERROR :" + ex.toString());
        }
        // The card is dropped only when both the parsed sectors and card.tabs are empty. With tabs
        // but no sectors, a model with an empty dataList is still returned.
        if (CollectionUtils.isEmpty(data) && CollectionUtils.isEmpty(card.tabs)) return null;

        List<TreeMapGroup<Ticker>> itemList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data)) {
            for (HotSectorBean sectorBean : data) {
                // The cap counts only sectors that produced a group. A bean skipped for having no
                // tickers leaves room for a later one, so the seventh bean can still be shown.
                if (itemList.size() >= 6) break;
                TreeMapGroup<Ticker> sectorItem = buildSectorItem(regionId, card.name, sectorBean);
                if (sectorItem != null) {
                    itemList.add(sectorItem);
                }
            }
        }

        HeatMapViewModel item = new HeatMapViewModel(card.id);
        item.type = card.type;
        item.name = card.name;
        item.regionId = regionId;
        item.dataList.addAll(itemList);
        // Card-level link for the full heat map list, keyed by region and card name, while each
        // sector carries its own link.
        item.jumpUrl = ActionCollection.heatMapListUrl(String.valueOf(regionId), card.name);
        return item;
    }


    /**
     * Returns null for a null sector or one with no entries. Otherwise it returns a group even if
     * every entry is skipped below.
     */
    private static TreeMapGroup<Ticker> buildSectorItem(int regionId, String cardName, HotSectorBean hotSector) {
        if (hotSector == null || CollectionUtils.isEmpty(hotSector.data)) return null;

        List<ListItemWrapper<Ticker>> data = new ArrayList<>();
        // The sector link carries the sector id as a string, next to the region and card name.
        String jumpUrl = ActionCollection.hotSectorUrl(String.valueOf(regionId), cardName, String.valueOf(hotSector.getId()));
        // The group's weight is the sector market value parsed as a float. Leaves are appended
        // afterwards to the same list object passed in here.
        TreeMapGroup<Ticker> item = new TreeMapGroup<>(hotSector.getName(), data,
                NumberUtils.parseFloat(hotSector.getMarketValue()),
                jumpUrl);

        if (!CollectionUtils.isEmpty(hotSector.data)) {
            int size = hotSector.data.size();
            MarketCommonItemBean temp;
            for (int i = 0; i < size; i++) {
                temp = hotSector.data.get(i);
                // Null entries and entries without a ticker are skipped, so the group may hold
                // fewer leaves than the bean has entries.
                if (temp == null || temp.ticker == null) continue;

                ListItemWrapper<Ticker> tickerItem = buildStockItem(temp);
                if (tickerItem != null) data.add(tickerItem);
            }
        }
        return item;
    }

    private static ListItemWrapper<Ticker> buildStockItem(MarketCommonItemBean item) {
        if (item.ticker == null) return null;

        // The direction comes from the change ratio and the absolute change, and is then mapped to
        // the theme's up or down color through the application context.
        int changeType = ColorUtils.getChangeType(item.ticker.getChangeRatio(), item.ticker.getChange());
        int color = ColorUtils.getChangeColor(BaseApplication.instance, changeType);
        // Fades the color by the size of the move, using the alpha from getChangeAlpha.
        color = ThemeUtils.applyAlphaRatio(getChangeAlpha(item.ticker.getChangeRatio()), color);
        // The leaf is weighted by the ticker's parsed market value, and the tinted color is passed
        // for both color arguments.
        return new ListItemWrapper<>(item.ticker, NumberUtils.parseFloat(item.ticker.getMarketValue()), color, color);
    }

    /**
     * Picks an alpha from the absolute change ratio. For example, "-0.03" gives 0.03, which falls
     * between the bounds and yields 0.7. "0.02" is not above 0.02 and yields 0.4, and "0.05" or
     * more yields 1.
     */
    private static float getChangeAlpha(String changeRatio) {
        float change = Math.abs(NumberUtils.parseFloat(changeRatio));
        if (change >= 0.05f) {
            return 1;
        } else if (change > 0.02f) {
            return 0.7f;
        } else {
            return 0.4f;
        }
    }

}
