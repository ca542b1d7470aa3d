/*
 * Holds the server's preview of an order before it is submitted. This covers buying power, buy,
 * sell and short quantity limits, fees, commission, order amount and total cost, all as strings,
 * plus a structured fee breakdown in feeDetail.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.commonmodule.trade.model.OrderFeeDetail;

import java.io.Serializable;

public class OrderPreviewResult implements Serializable {
    public String buyPower;
    public String canBuyQuantity;
    public String canSellQuantity;

    public String fee;//用来显示
    public String tcFee;//用来请求的fee
    public String commission;
    public String receivableFee;
    public String tcReceivableFee;
    public String receivableCost;
    public String commissionMessage;
    public String estimateQuantity;
    public String currency;
    public String orderAmount;
    public OrderFeeDetail feeDetail;

    public String returnCommission;
    public String canCashBuyQuantity;
    public String canSellShortQuantity;
    public String equityCashBuyPower;
    public String totalCost;

}
