/*
 * One row of the HK IPO order list, a lighter sibling of HKIPOOrderDetail without the deposit,
 * refund, interest or modify fields. Unlike the detail bean it holds tickerId, requestQuantity and
 * allottedQuantity as int, and it adds a placement timestamp and an apply-type display name.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

public class HKIPOOrderListInfo implements Serializable {

    public String id;               // 申购单号
    /**
     * This is an int here but a String in HKIPOOrderDetail and HKIPOTickerListInfo, so compare the
     * values, not the types.
     */
    public int tickerId;            // 标的代码id
    public String currency;         // 币种
    public String applyType;        // 申购类型
    public int requestQuantity;     // 认购股本
    public String requestAmount;    // 认购金额
    public String actualAmount;     // 实扣金额
    public int allottedQuantity;    // 分配的股数
    public String applyPrice;       // 申购价格
    public String strikePrice;      // 成交价格

    public String charge;           // 费用
    public long placeTimeStamp;     // 下单时间戳
    public String applyTypeName;    // 下单类型的文字描述
    public String status;           // 状态
    public String statusName;       // 状态描述
    public String tradeDate;        // 上市日期
    public String failedReason;     // 失败原因
    public String placeTime;        // 下单时间

    public TickerBase ticker;

    public SimpleTickerInfo simpleTickerInfo;

}
