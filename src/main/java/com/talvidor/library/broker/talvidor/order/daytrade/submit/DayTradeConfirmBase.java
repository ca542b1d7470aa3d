/*
 * Supplies default implementations of two order-confirm callback methods, a dropdown width of zero
 * and a loaded-items handler that ignores the list; the class is abstract, so concrete subclasses
 * provide everything else.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.submit;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.trade.order.common.confirm.items.OrderConfirmCallback;

import java.util.List;

public abstract class DayTradeConfirmBase implements OrderConfirmCallback {
    @Override
    public int getDropdownWidth() {
        return 0;
    }

    @Override
    public void onItemsLoaded(List<ListItem> items) {

    }
}
