/*
 * Receives the loaded position groups together with the list of combo orders in one call.
 */
package com.talvidor.commonmodule.trade.api;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.PositionGroup;

import java.util.List;

public interface TradeDataCallback {

    void onSectionsLoaded(List<PositionGroup> sections, List<ComboOrder> orderList);

}
