/*
 * Binds FullPositionCalculator2 to broker id 11, the id CalculatorManager builds it for, and makes
 * isShortSellable return false for every ticker.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import com.talvidor.core.framework.bean.TickerBase;

public class DefaultFullPositionCalculator extends FullPositionCalculator2 {

    public DefaultFullPositionCalculator(ResultHandler resultHandler) {
        super(resultHandler, 11);
    }

    @Override
    protected boolean isShortSellable(TickerBase ticker) {
        return false;
    }
}
