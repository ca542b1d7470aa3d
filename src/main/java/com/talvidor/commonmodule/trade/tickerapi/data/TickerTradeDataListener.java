package com.talvidor.commonmodule.trade.tickerapi.data;

import com.talvidor.commonmodule.trade.model.OrderGroup;
import com.talvidor.commonmodule.trade.model.OrderDisplayData;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionDisplayData;
import com.talvidor.commonmodule.trade.model.PriceSection;

import java.util.List;

public interface TickerTradeDataListener {
    /**
     * All five lists arrive in one call, so a consumer can render positions, orders, executed order
     * groups and price sections together.
     */
    void onDataLoaded(List<PositionDisplayData> positionDisplayDataList, List<OrderDisplayData> orderDisplayDataList, List<OrderGroup> orderGroupList, List<PriceSection> priceSectionList, List<Position> position2List);
}
