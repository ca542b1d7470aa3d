package com.talvidor.financechats.chart2;

import java.io.Serializable;

/**
 * 订单组: a parent order with its limit and stop legs; the group is known by its parent's id.
 */
public class DealItem implements Serializable {
    public String id;
    public OrderInfo parentOrder;
    public OrderInfo lmtOrder;
    public OrderInfo stopOrder;
}
