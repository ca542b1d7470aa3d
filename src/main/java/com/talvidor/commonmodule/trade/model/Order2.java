/*
 * Serializable order model that fastjson and Gson can both populate; the paired annotations let
 * several fields also read alternate JSON keys, so a payload with id instead of orderId fills the
 * same field. Prices, quantities and amounts are kept as strings, so callers do any parsing.
 * Orders can link to each other: rels holds related orders, parent points back to an enclosing
 * order, and getChildOrder picks a child from rels by relatedType. getFilledValue chooses between
 * two amount fields. toString prints the parent only by its orderId, so printing a parent's rels
 * does not recurse back into the parent.
 */
package com.talvidor.commonmodule.trade.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class Order2 implements Serializable {
    public int brokerId;
    public String brokerOrderId;
    public TickerBase ticker;
    //订单id
    @JSONField(name = "orderId", alternateNames = {"id"})
    @SerializedName(value = "orderId", alternate = {"id"})
    public String orderId;
    //订单类型 LMT STP MKT
    public String orderType;
    // MLEG多期权，option期权，stock正股
    @JSONField(name = "assetType", alternateNames = {"tickerSubType"})
    @SerializedName(value = "assetType", alternate = {"tickerSubType"})
    public String assetType;
    //操作类型
    public String action;
    //订单状态 (中文描述)
    @JSONField(name = "statusStr", alternateNames = {"statusName"})
    @SerializedName(value = "statusStr", alternate = {"statusName"})
    public String statusStr;
    //订单状态 (code)
    @JSONField(name = "statusCode", alternateNames = {"status"})
    @SerializedName(value = "statusCode", alternate = {"status"})
    public String statusCode;
    //委托价格
    public String lmtPrice;
    //条件价格. 例如移动止损比例(0.01 - 0.99)的真实值。
    public String auxPrice;
    // 移动止损步长
    public String trailingStopStep;
    // 移动止损类型
    public String trailingType;
    //成交均价
    @JSONField(name = "avgFilledPrice", alternateNames = {"avgFillPrice", "filledPrice"})
    @SerializedName(value = "avgFilledPrice", alternate = {"avgFillPrice", "filledPrice"})
    public String avgFilledPrice;
    //持有量
    @JSONField(name = "totalQuantity", alternateNames = {"quantity"})
    @SerializedName(value = "totalQuantity", alternate = {"quantity"})
    public String totalQuantity;
    //成交量
    public String filledQuantity;
    //交易金额
    public String filledValue;
    public String createTime;
    public String filledTime;
    public String updateTime;
    /**
     * Long counterparts of the createTime and filledTime strings; nothing here converts between
     * them, so each form is filled separately, and toString prints both.
     */
    public long createTime0;
    public long filledTime0;
    //盘外时间是否包含在有效期内
    public boolean outsideRegularTradingHour;
    //委托超价范围，取值是0-1之间的任意值，建议不超过0.05
    public String priceTolerance;
    //有效期 DAY/GTC: 当日有效，到期取消; GTD：指定日期有效，到期取消; GTD1：只在盘前盘后时间有效;
    public String timeInForce;
    //订单过期时间，用于GTD订单，格式为yyyy-MM-dd
    public String expireTime;
    //失败原因
    @JSONField(name = "orderFailedReason", alternateNames = {"failedReason"})
    @SerializedName(value = "orderFailedReason", alternate = {"failedReason"})
    public String orderFailedReason;
    // 父订单行权或指派的子订单
    public List<Order2> rels;
    /**
     * getChildOrder matches on this value for each entry of rels, so a child is found only when it
     * is set.
     */
    public String relatedType; //OCO or TPSL
    /**
     * Back link to an enclosing order; toString prints only its orderId, not the whole parent.
     */
    public Order2 parent;
    public String parentOrderId; // 期权关联的主订单id
    public String relation; // 当前期权单子的关联关系，主单OPTION 子单STK，或者主单STK 子单OPTION
    //可以修改
    public boolean canModify;
    //可以取消
    public boolean canCancel;
    /**
     * Starts as NORMAL on every instance built through the default constructor, and keeps that
     * value unless the source data sets it.
     */
    public String comboType = "NORMAL";
    public String comboId;
    public String orderSource;//TRAILING_WEB：是web版订阅涨的跟踪止损 TRADING_BUY_STOCK：是卖出股票的订阅
    public String orderCategory;//FALL_TRAILING订阅涨的跟踪止损 RISE_TRAILING跟卖出股票的订阅
    /**
     * Long form of updateTime; toString prints this one but not the string.
     */
    public long updateTime0;
    public String fee;

    public String entrustType;
    public String placeAmount;//委托金额
    /**
     * getFilledValue returns this when filledValue is empty.
     */
    public String filledAmount;//成交金额
    public String remainAmount;//未成交金额
    // 市价是否允许超价
    public String allowClientModify;
    public String remainQuantity;//当前剩余可取消值
    public String sourceType;
    public String mlegId;
    public String legInOrLegOut;
    public String legPositionId;
    public String legInStrategy;
    public String accountTaxType;//账户类型
    public String accountTaxTypeDesc;

    /**
     * Scans rels in order and returns the first order whose relatedType equals the argument.
     * Returns null when rels is empty, the argument is null or empty, or nothing matches. For
     * example, if rels holds orders tagged OCO and TPSL, getChildOrder("TPSL") returns the second.
     */
    public Order2 getChildOrder(String relatedType) {
        if (!CollectionUtils.isEmpty(rels) && !TextUtils.isEmpty(relatedType)) {
            for (Order2 bean : rels) {
                // The argument is the receiver of equals, so a child whose relatedType is null
                // simply fails to match.
                if (relatedType.equals(bean.relatedType)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Prefers filledValue. When TextUtils.isEmpty reports it null or empty, returns filledAmount
     * unchanged, and that value may itself be null or empty.
     */
    public String getFilledValue() {
        if (TextUtils.isEmpty(filledValue)) {
            return filledAmount;
        }
        return filledValue;
    }


    public String cancelledFractionAmount; // 添加零股时取消的金额
    public String cancelledFractionQuantity; // 添加零股时取消的数量
    public String tcFilledAmount; // 添加零股时按照成交的股数计算的成交金额，即费用前成交金额
    /**
     * Itemized fees in two lists, described in OrderFeeDetail; toString does not print them.
     */
    public OrderFeeDetail feeDetail;

    public String tradeCurrency;
    public String receivableFee;

    @Override
    public String toString() {
        // Labels the output NewOrder and prints only some fields: brokerOrderId, filledValue,
        // updateTime, the fee detail, the leg fields and others are left out. rels is printed
        // through each child's own toString.
        return "NewOrder{" +
                "brokerId=" + brokerId +
                ", ticker=" + ticker +
                ", orderId=" + orderId +
                ", orderType='" + orderType + '\'' +
                ", assetType='" + assetType + '\'' +
                ", action='" + action + '\'' +
                ", statusStr='" + statusStr + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", lmtPrice='" + lmtPrice + '\'' +
                ", auxPrice='" + auxPrice + '\'' +
                ", trailingStopStep='" + trailingStopStep + '\'' +
                ", trailingType='" + trailingType + '\'' +
                ", avgFilledPrice='" + avgFilledPrice + '\'' +
                ", totalQuantity='" + totalQuantity + '\'' +
                ", filledQuantity='" + filledQuantity + '\'' +
                ", createTime='" + createTime + '\'' +
                ", filledTime='" + filledTime + '\'' +
                ", createTime0=" + createTime0 +
                ", filledTime0=" + filledTime0 +
                ", outsideRegularTradingHour=" + outsideRegularTradingHour +
                ", priceTolerance='" + priceTolerance + '\'' +
                ", timeInForce='" + timeInForce + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", orderFailedReason='" + orderFailedReason + '\'' +
                ", rels=" + rels +
                ", relatedType='" + relatedType + '\'' +
                ", parent=" + (parent == null ? null : parent.orderId) +
                ", parentOrderId=" + parentOrderId +
                ", relation='" + relation + '\'' +
                ", canModify=" + canModify +
                ", canCancel=" + canCancel +
                ", comboType='" + comboType + '\'' +
                ", comboId='" + comboId + '\'' +
                ", orderSource='" + orderSource + '\'' +
                ", orderCategory='" + orderCategory + '\'' +
                ", updateTime0=" + updateTime0 +
                ", fee='" + fee + '\'' +
                ", entrustType='" + entrustType + '\'' +
                ", placeAmount='" + placeAmount + '\'' +
                ", filledAmount='" + filledAmount + '\'' +
                ", remainAmount='" + remainAmount + '\'' +
                '}';
    }
}
