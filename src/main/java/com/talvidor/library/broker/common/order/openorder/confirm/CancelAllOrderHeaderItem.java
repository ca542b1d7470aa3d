/*
 * An order-list row model whose only setting is view type 47, the counterpart of the footer's 48.
 */
package com.talvidor.library.broker.common.order.openorder.confirm;

import com.talvidor.library.broker.common.order.list.format.OrderItemModel;

public class CancelAllOrderHeaderItem extends OrderItemModel {

    public CancelAllOrderHeaderItem() {
        this.viewType = 47;
    }
}
