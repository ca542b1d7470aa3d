/*
 * Order id and status plus extendInfo. equals and hashCode use only orderId, so two orders with
 * the same id count as one in sets and map keys, whatever their status.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

public class Order implements Serializable {

    /** 订单id */
    public String orderId;
    /** 订单状态 */
    public int orderStatus;
    public String extendInfo;

    @Override
    public boolean equals(Object o) {
        // For anything that is not an Order it falls back to identity comparison, which gives
        // false here.
        if (o instanceof Order) {
            Order order = (Order) o;
            return this.orderId == null ? order.orderId == null : this.orderId.equals(order.orderId);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        if (orderId != null) {
            return orderId.hashCode();
        }
        // Every null id hashes to 0, which matches equals treating two null ids as equal.
        return 0;
    }
}
