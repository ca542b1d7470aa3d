package com.talvidor.financechats.chart2;

import java.io.Serializable;

/**
 * 图表上的订单: one order as the chart draws it, a line at its price with its description,
 * quantity and colour, and whether it may be modified or cancelled from the chart.
 */
public class OrderItem implements Serializable {
    public String id;
    public OrderInfo order;
    public String desc;
    public boolean showDesc = true;
    public int drawColor;
    public float priceValue;
    public String orderActionDesc;
    public boolean canModify = true;
    public boolean canCancel = true;
    public String quantity;
    public String showQuantity;
    public boolean isCashOrder;
    public String currencyFormatStr;
    public boolean isParentFilled = false;
    private long updateTime;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
