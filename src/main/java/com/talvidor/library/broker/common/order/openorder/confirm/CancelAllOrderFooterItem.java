/*
 * An order-list row model whose only setting is view type 48, the counterpart of the header's 47.
 */
package com.talvidor.library.broker.common.order.openorder.confirm;

import com.talvidor.library.broker.common.order.list.format.OrderItemModel;

public class CancelAllOrderFooterItem extends OrderItemModel {

    public CancelAllOrderFooterItem() {
        this.viewType = 48;
    }
}
