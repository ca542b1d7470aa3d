/*
 * Keeps the latest position list from a subclass's request, leaving out two exchanges in the CN
 * region, and hands out copies taken under the object's monitor.
 */
package com.talvidor.portfoliosmodule.list.model;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGetAllPositionModelV2<S> extends SinglePageModel{
    /**
     * Replaced on every result and only touched under this object's monitor.
     */
    private List<TickerQuote> positions = new ArrayList<>();

    @Override
    protected void onDataLoadFinish(
            int responseCode, String errorCode,
            Object result
    ) {
        List<TickerQuote> items = (List<TickerQuote>) result;
        handleResult(responseCode, errorCode, items);
    }

    /**
     * Returns a copy, so callers can iterate while handleResult replaces the contents.
     */
    public List<TickerQuote> getPositions() {
        synchronized (this) {
            return new ArrayList<>(positions);
        }
    }

    /**
     * The list is cleared even for a failed reply, so after any code other than 1 getPositions is
     * empty. The UI message is sent outside the lock, with the empty flag taken from the filtered
     * list.
     */
    protected void handleResult(int responseCode, String errorCode, List<TickerQuote> items) {
        synchronized (this) {
            positions.clear();
            if (responseCode == 1 && !CollectionUtils.isEmpty(items)) {
                for (TickerQuote position : items) {
                    // positions on these exchanges are left out in this region
                    if (BaseApplication.instance.isCnRegion() && ("Bitfinex".equalsIgnoreCase(position.getExchangeCode())
                            || "CCC".equalsIgnoreCase(position.getExchangeCode()))) {
                        continue;
                    }
                    positions.add(position);
                }
            }
        }
        sendMessageToUI(responseCode, errorCode, CollectionUtils.isEmpty(positions));
    }
}
