/*
 * Holds one HK IPO subscription order from the order detail endpoint, with amounts, quantities,
 * prices and dates kept as the strings the server sends. isFinalState reports whether the status
 * has reached an end state, and toString prints every field, nested ticker objects included.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;

public class HKIPOOrderDetail implements Serializable {

    public String id;               // 申购单号
    public String tickerId;         // 标的代码id
    public String currency;         // 币种
    public String applyType;        // 申购类型
    /**
     * This is a String here, while HKIPOOrderListInfo carries the same quantity as an int, so
     * parse it before doing any arithmetic or comparison.
     */
    public String requestQuantity;  // 认购股本
    public String requestAmount;    // 认购金额
    public String depositAmount;    // 实缴金额
    public String actualAmount;     // 实扣金额
    public String allottedQuantity; // 分配股本
    public String applyPrice;       // 申购价格
    public String strikePrice;      // 成交价格
    public String marginRate;       // 年利率
    public String marginInterest;   // 利息
    public String refundAmount;     // 退款金额

    public String charge;           // 费用
    public boolean enableModify;    // 	是否可以修改
    public String status;           // 状态
    public String statusName;       // 状态描述
    public String tradeDate;       // 上市日期
    public String failedReason;    // 失败原因
    public String placeTime;       // 下单时间


    public TickerBase ticker;
    public SimpleTickerInfo simpleTickerInfo;

    /**
     * Returns true only for exactly CANCELLED, REJECTED, FAILED or FILLED; any other value, for
     * example "filled" in lowercase, returns false.
     */
    public boolean isFinalState() {
        // This check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (CollectionUtils.isEmpty(status)) {
            return false;
        }

        switch (status) {
            case "CANCELLED":
            case "REJECTED":
            case "FAILED":
            case "FILLED":
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        // The last two fields print in the reverse of their declared order, simpleTickerInfo
        // before ticker, and each nested object prints through its own toString.
        return "HKIPOOrderDetail{" +
                "id='" + id + '\'' +
                ", tickerId='" + tickerId + '\'' +
                ", currency='" + currency + '\'' +
                ", applyType='" + applyType + '\'' +
                ", requestQuantity='" + requestQuantity + '\'' +
                ", requestAmount='" + requestAmount + '\'' +
                ", depositAmount='" + depositAmount + '\'' +
                ", actualAmount='" + actualAmount + '\'' +
                ", allottedQuantity='" + allottedQuantity + '\'' +
                ", applyPrice='" + applyPrice + '\'' +
                ", strikePrice='" + strikePrice + '\'' +
                ", marginRate='" + marginRate + '\'' +
                ", marginInterest='" + marginInterest + '\'' +
                ", refundAmount='" + refundAmount + '\'' +
                ", charge='" + charge + '\'' +
                ", enableModify=" + enableModify +
                ", status='" + status + '\'' +
                ", statusName='" + statusName + '\'' +
                ", tradeDate='" + tradeDate + '\'' +
                ", failedReason='" + failedReason + '\'' +
                ", placeTime='" + placeTime + '\'' +
                ", simpleTickerInfo=" + simpleTickerInfo +
                ", ticker=" + ticker +
                '}';
    }
}
