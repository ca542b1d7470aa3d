/*
 * Receives loaded results: a trade radio detail with its list items, or a ticker quote bean, each
 * through its own method.
 */
package com.talvidor.ticker.detail.view;

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerQuote;

import java.util.List;

public interface RadioDetailCallback {
    void onRadioDetailLoaded(TradeRadioDetail tradeRadioDetail, List<ListItem> listItems);
    void onBeanLoaded(TickerQuote bean);
}
