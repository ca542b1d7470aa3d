/*
 * Holds the position details of one ticker, loaded as a single page. Subclasses can react through
 * the onDetailsLoaded hook before the result is stored and the UI is told.
 */
package com.talvidor.library.broker.common.position.model.base;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

public abstract class BaseTickerPositionDetailsModel<S> extends
    TradeSinglePageModel<S, Position> {
    protected String tickerId;
    private Position details;

    public Position getDetails() {
        return details;
    }

    public BaseTickerPositionDetailsModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoaded(int reqId, String msg, Position result) {
        // Cleared first so that a failed or non-1 response makes getDetails return null. hasMore
        // stays true in that case and becomes false only when a loaded position has no orders.
        details = null;

        boolean hasMore = true;
        if (reqId == 1 && result != null) {
            onDetailsLoaded(result);
            hasMore = !CollectionUtils.isEmpty(result.orders);
            details = result;
        }
        sendMessageToUI(reqId, msg, result == null, true, hasMore);
    }

    protected void onDetailsLoaded(Position position) {

    }
}
