/*
 * Carries one list row's view type, taken from ListItem, together with the ticker key and the
 * latest CYQ response that the row displays.
 */
package com.talvidor.ticker.cyq.component;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartResData;
import com.talvidor.core.framework.baseui.model.ListItem;

public class CYQComponentItem extends ListItem {
    public TickerKey tickerKey;
    public CYQChartResData cyqChartLatestData;

    public CYQComponentItem(int itemType, TickerKey key, CYQChartResData chartLatestData) {
        viewType = itemType;
        tickerKey = key;
        cyqChartLatestData = chartLatestData;
    }
}
