/*
 * Serializable order record held in public mutable fields, with prices, quantities and times
 * stored as strings beside a few flags and longs. Orders can point to a parent and to a list of
 * related orders, so one object graph may form cycles, which Java serialization handles through
 * back-references.
 */
package com.talvidor.financechats.chart2;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
public class OrderInfo implements Serializable {
    public String accountTaxType;
    //订单id
    public String orderId;
    public String statusStr;
    public String statusCode;

    public String action;
    public String orderType;
    public String priceTolerance;

    public String lmtPrice;
    public String orderSource;
    public String auxPrice;

    /**
     * Serializing an OrderInfo with a non-null ticker needs TickerInfo to be serializable too, or
     * writing fails with NotSerializableException.
     */
    public TickerInfo ticker;

    //委托数量
    public String totalQuantity;
    //成交数量
    public String filledQuantity;
    public String avgFilledPrice;

    public String filledTime;
    public long filledTime0;

    public String createTime;
    public long createTime0;

    public String timeInForce;
    public boolean outsideRegularTradingHour;
    //有效期
    public String expireTime;
    //成交金额
    public String filledValue;
    /**
     * 关联订单
     */
    public List<OrderInfo> rels;
    /**
     * 父订单
     */
    public OrderInfo parent;
    public String assetType;
    public String relation;
    public String trailingStopStep;
    public String relatedType;

    /**
     * 可以修改
     */
    public boolean canModify;
    public boolean canCancel;

    public String orderCategory;

    public String comboId;
    public String comboType = "NORMAL";
    /**
     * 下单失败原因
     */
    public String orderFailedReason;

    public String tradeCurrency;
    public String parentOrderId;
}
