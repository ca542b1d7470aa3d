/*
 * Builds the global-index card model from a server card. The card's JSON payload is parsed into
 * ticker groups. Each ticker whose id has a preset marker in a fixed lookup table fills that
 * marker with its latest quote fields, and the marker is added to the model. The marker table and
 * the city label list are static and are filled once, when the class loads. The marker objects in
 * the table are the same instances handed to every model convert returns, so each call overwrites
 * the quote fields that earlier models show. A null result means the card produced no marker.
 */
package com.talvidor.marketmodule.list.view.globalindex;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.globalindex.map.point.LabelPoint;
import com.talvidor.marketmodule.list.view.globalindex.map.point.TickerMarker;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalIndexMapConverter {

    /**
     * Keyed by ticker id. Only tickers listed here can appear in the model, and other ids in the
     * payload are dropped. Entries are not added or removed after class loading.
     */
    private static final HashMap<String, TickerMarker> tickerMarkers = new HashMap<>();
    /**
     * Public and mutable list of city labels, kept in this insertion order. This class only fills
     * it and never reads it.
     */
    public static final List<LabelPoint> cities = new ArrayList<>();

    static {
        tickerMarkers.put("925154953", new TickerMarker("925154953", 63, 230, 23, false));
        tickerMarkers.put("925154728", new TickerMarker("925154728", 58, 264, 34, true));

        tickerMarkers.put("913353822", new TickerMarker("913353822", 32, 272, 34, true));
        tickerMarkers.put("913354362", new TickerMarker("913354362", 15, 258, 34, true));
        tickerMarkers.put("913354090", new TickerMarker("913354090", 28, 300, 34, true));

        tickerMarkers.put("913284020", new TickerMarker("913284020", 63, -25, 34, true));
        tickerMarkers.put("913284021", new TickerMarker("913284021", 52.5f, -55, 23, false));
        tickerMarkers.put("913301905", new TickerMarker("913301905", 35, 10, 34, true));

        tickerMarkers.put("913301910", new TickerMarker("913301910", 50, 35, 23, false));
        tickerMarkers.put("913301907", new TickerMarker("913301907", 60, 25, 23, false));
        tickerMarkers.put("913294073", new TickerMarker("913294073", 15, 55, 23, false));

        tickerMarkers.put("913255515", new TickerMarker("913255515", 30, 65, 34, true));

        tickerMarkers.put("913244420", new TickerMarker("913244420", 28, 104.12f, 23, false));
        tickerMarkers.put("913243980", new TickerMarker("913243980", 40, 114.12f, 34, true));
        tickerMarkers.put("913405378", new TickerMarker("913405378", 35.42f, 150, 34, true));
        tickerMarkers.put("913283993", new TickerMarker("913283993", 10, 139.47f, 34, true));

        tickerMarkers.put("913322281", new TickerMarker("913322281", 0, 60, 23, false));
        cities.add(new LabelPoint("Toronto", 44.39f, -79.23f, R.string.SC_Global_414_1015, 1));
        cities.add(new LabelPoint("New York", 39.42f, -74, R.string.SC_Global_414_1006, 1));
        cities.add(new LabelPoint("London", 49.3f, 0.15f, R.string.SC_Global_414_1007, 0));
        cities.add(new LabelPoint("Frankfurt", 54.2f, 14.32f, R.string.SC_Global_414_1008, 0));
        cities.add(new LabelPoint("Mumbai", 19.07f, 72.87f, R.string.SC_Global_414_1013, 1));
        cities.add(new LabelPoint("Singapore", 1.5f, 101.5f, R.string.SC_Global_414_1014, 1));
        cities.add(new LabelPoint("HongKong", 20.26f, 114.12f, R.string.SC_Global_414_1009, 0));
        cities.add(new LabelPoint("Shengzhen", 24.4f, 114, R.string.SC_Global_414_1011, 1));
        cities.add(new LabelPoint("ShangHai", 31, 121, R.string.SC_Global_414_1010, 1));
        cities.add(new LabelPoint("Tokyo", 35.8f, 136, R.string.SC_Global_414_1012, 1));
    }

    /**
     * Convert data to GlobalIndexMap model
     *
     * @param simpleMarketModule data from server
     * @return GlobalIndexMap model
     */
    public static GlobalIndexViewModel convert(MarketHomeCard simpleMarketModule) {
        // The card must be non-null, and its type must be exactly "globalindex"; any other type
        // returns null.
        if (!TextUtils.equals(simpleMarketModule.type, "globalindex")) return null;
        if (TextUtils.isEmpty(simpleMarketModule.data)) return null;
        List<TickerGroup> dataList = null;
        try {
            // A malformed payload throws here. The exception is logged, and dataList stays null.
            dataList = JSON.parseArray(simpleMarketModule.data, TickerGroup.class);
        } catch (Exception e) {
            Logger2.error("MarketGlobalIndexMapConvertUtils", "JSON PARSE ERROR :" + e.getMessage());
        }
        if (CollectionUtils.isEmpty(dataList)) return null;
        List<TickerMarker> glog = new ArrayList<>();
        for (TickerGroup data : dataList) {
            if (data == null) continue;
            if (CollectionUtils.isEmpty(data.tickerTuples)) continue;
            for (Ticker tuple : data.tickerTuples) {
                if (tuple == null) continue;
                // Looks up the shared preset marker, and an id missing from the table skips the
                // ticker. If the same id appears twice in the payload, the same marker object is
                // added twice and holds the later quote.
                TickerMarker marker = tickerMarkers.get(tuple.getTickerId());
                if (marker == null) continue;
                marker.close = tuple.getClose();
                marker.changeRatio = tuple.getChangeRatio();
                // The change type is derived from both the change ratio and the absolute change.
                marker.changeType = ColorUtils.getChangeType(tuple.getChangeRatio(), tuple.getChange());
                marker.name = tuple.getName();
                marker.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(tuple));
                // Only the status "T" marks the quote as opening; any other status, including
                // null, stores false.
                marker.isOpeningQuotation = "T".equals(tuple.getStatus());
                glog.add(marker);
            }
        }
        // A payload whose tickers are all missing from the table also gives null rather than an
        // empty card.
        if (CollectionUtils.isEmpty(glog)) return null;
        GlobalIndexViewModel map = new GlobalIndexViewModel(simpleMarketModule.id);
        map.type = simpleMarketModule.type;
        map.name = simpleMarketModule.name;
        map.dataList.addAll(glog);
        return map;
    }
}
