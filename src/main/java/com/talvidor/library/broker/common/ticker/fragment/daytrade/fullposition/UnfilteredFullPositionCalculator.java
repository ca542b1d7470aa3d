/*
 * A FullPositionKeyCalculator fixed to broker id 11 that tells the parent's calculation that no
 * ticker is short-sellable.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade.fullposition;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.order.normal.calcul.ResultHandler;

public class UnfilteredFullPositionCalculator extends FullPositionKeyCalculator {

    public UnfilteredFullPositionCalculator(ResultHandler calcHandler, String priceType) {
        super(calcHandler, 11, priceType);
    }

    @Override
    protected boolean isShortSellable(TickerBase tickerBase) {
        return false;
    }
}
