/*
 * Loads a ticker's position details for an HK account through getTickerPositionDetails, keyed by
 * queryId, then rebuilds position.orders from the loaded position. The new list starts with a
 * synthetic buy order for allotted IPO shares, if more than zero were allotted. Then comes the
 * first order of each filled combo order. The base class gets the ticker id, and its handling runs
 * before the list is rebuilt.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.OptionOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class WBHKTickerPositionDetailsModel extends BaseTickerPositionDetailsModel<WbHkTradeApiInterface>{
    private long accountId;
    private String queryId;

    /**
     * Unlike the JP and SG position models, this constructor takes queryId before tickerId.
     */
    public WBHKTickerPositionDetailsModel(long accountId, String queryId, String tickerId) {
        super(tickerId);
        this.accountId = accountId;
        this.queryId = queryId;
    }

    @Override
    protected void onDetailsLoaded(Position position){
        super.onDetailsLoaded(position);
        if(position != null) {
            // Orders already on the position are replaced, so the list contains only the entries
            // added below, in this order.
            position.orders = new ArrayList<>();
            // allotted IPO shares are shown as a synthetic buy order
            if(position.ipoOrderVO != null && NumberUtils.toDouble(position.ipoOrderVO.allottedQuantity)>0) {
                OptionOrder ipoFakeOrder = new OptionOrder();
                ipoFakeOrder.action = "BUY";
                ipoFakeOrder.filledQuantity = position.ipoOrderVO.allottedQuantity;
                // The requested quantity is used as the total, and the strike price serves as the
                // average fill price.
                ipoFakeOrder.totalQuantity = position.ipoOrderVO.requestQuantity;
                ipoFakeOrder.avgFilledPrice = position.ipoOrderVO.strikePrice;
                if(position.ipoOrderVO.simpleTickerInfo != null) {
                    // The publication date serves as the fill time and stays unset without
                    // simpleTickerInfo.
                    ipoFakeOrder.filledTime = position.ipoOrderVO.simpleTickerInfo.publicationDate;
                }
                // Both quantity and price must be numeric for filledAmount to be set.
                if(NumberUtils.isNumber(ipoFakeOrder.filledQuantity) && NumberUtils.isNumber(ipoFakeOrder.avgFilledPrice)) {
                    // The product is rounded half up (mode 4, BigDecimal.ROUND_HALF_UP) to the
                    // scale getScale reports for the price. For example, at scale 3, 200 times
                    // 0.125 gives 25.000, and 333 times 0.1255 gives 41.7915, which becomes
                    // "41.792".
                    int weight = NumberUtils.getScale(ipoFakeOrder.avgFilledPrice);
                    ipoFakeOrder.filledAmount = NumberUtils.toBigDecimal(ipoFakeOrder.filledQuantity).multiply(NumberUtils.toBigDecimal(ipoFakeOrder.avgFilledPrice)).setScale(weight, 4).toPlainString();
                }
                position.orders.add(ipoFakeOrder);
            }

            if(position.filledOrders != null) {
                for(ComboOrder comboOrder : position.filledOrders) {
                    // Each non-null, non-empty combo adds only its first order; null combos and
                    // empty combos add nothing.
                    if(comboOrder != null && !CollectionUtils.isEmpty(comboOrder.orders)) {
                        Order2 order = comboOrder.orders.get(0);
                        position.orders.add(order);
                    }
                }
            }
        }
    }

    @Override
    protected void requestData() {
        // The account, ticker and queryId are sent with the literal "20" as the fourth argument.
        apiService.getTickerPositionDetails(accountId, tickerId, queryId, String.valueOf(20));
    }
}
