package com.talvidor.commonmodule.trade.model;

import java.io.Serializable;

/**
 * An executed bracket order as the chart marks it: the parent order with its take-profit (limit)
 * and stop-loss children; a leg the order does not have stays null.
 */
public class OrderGroup implements Serializable {
    public OrderDisplayData parentOrder;
    public OrderDisplayData lmtOrder;
    public OrderDisplayData stopOrder;
}
