/*
 * Renames the generic "full_position" result key to a key for this instance's price type, such as
 * "full_position_buy_ask". Several calculators reporting through one ResultHandler can then be
 * told apart by the listener. Other keys, and unrecognised price types, pass to the parent
 * unchanged.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade.fullposition;

import com.talvidor.library.broker.common.order.normal.calcul.FullPositionCalculator2;
import com.talvidor.library.broker.common.order.normal.calcul.ResultHandler;

public class FullPositionKeyCalculator extends FullPositionCalculator2 {
    /**
     * Fixed per instance; it selects which of the six suffixed keys replaces "full_position".
     */
    private String priceType;

    public FullPositionKeyCalculator(ResultHandler calcHandler, int brokerId, String priceType) {
        super(calcHandler, brokerId);
        this.priceType = priceType;
    }

    @Override
    protected void sendResult(String key, String result) {
        if ("full_position".equals(key)) {
            if ("sell_bid".equals(priceType)) {
                super.sendResult("full_position_sell_bid", result);
            } else if ("buy_ask".equals(priceType)) {
                super.sendResult("full_position_buy_ask", result);
            } else if ("buy_mkt".equals(priceType)) {
                super.sendResult("full_position_buy_mkt", result);
            } else if ("sell_mkt".equals(priceType)) {
                super.sendResult("full_position_sell_mkt", result);
            } else if ("buy_bid".equals(priceType)) {
                super.sendResult("full_position_buy_bid", result);
            } else if ("sell_ask".equals(priceType)) {
                super.sendResult("full_position_sell_ask", result);
            } else {
                super.sendResult(key, result);
            }
        } else {
            super.sendResult(key, result);
        }
    }
}
