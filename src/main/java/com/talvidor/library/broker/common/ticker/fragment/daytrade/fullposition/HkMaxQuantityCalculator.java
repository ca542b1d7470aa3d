/*
 * Fans out the two totals from the parent Hong Kong calculator. The "wb_hk_max_buy" result is sent
 * under all three buy keys and "wb_hk_max_sell" under all three sell keys, so listeners expecting
 * per-price-type keys get values from one calculation. Other keys pass through unchanged.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade.fullposition;

import com.talvidor.library.broker.common.order.normal.calcul.HkFullPositionCalculator;
import com.talvidor.library.broker.common.order.normal.calcul.ResultHandler;

public class HkMaxQuantityCalculator extends HkFullPositionCalculator {
    public HkMaxQuantityCalculator(ResultHandler mResultHandler) {
        super(mResultHandler);
    }

    @Override
    protected void sendResult(String key, String result) {
        if ("wb_hk_max_buy".equals(key)) {
            super.sendResult("full_position_buy_mkt",result);
            super.sendResult("full_position_buy_ask",result);
            super.sendResult("full_position_buy_bid",result);
        } else if ("wb_hk_max_sell".equals(key)) {
            super.sendResult("full_position_sell_mkt",result);
            super.sendResult("full_position_sell_bid",result);
            super.sendResult("full_position_sell_ask",result);
        } else {
            super.sendResult(key,result);
        }
    }
}
