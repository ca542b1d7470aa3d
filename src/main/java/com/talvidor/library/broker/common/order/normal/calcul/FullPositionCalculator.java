/*
 * Base for the per-broker calculators. calculate skips a null account or null order fields and
 * otherwise delegates to doCalculate. sendResult tags each key and value with getBrokerId and
 * passes them to the ResultHandler, which delivers them on its Looper's thread.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountBalance;

public abstract class FullPositionCalculator {

    private ResultHandler resultHandler;

    public FullPositionCalculator(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public abstract int getBrokerId();

    public abstract void doCalculate(AccountBalance account, OrderFields orderField);

    public void calculate(AccountBalance account, OrderFields orderField) {
        if (account == null || orderField == null) return;
        doCalculate(account, orderField);
    }

    protected void sendResult(String key, String value) {
        if (resultHandler == null) return;
        resultHandler.onBrokerResult(getBrokerId(), key, value);
    }
}
