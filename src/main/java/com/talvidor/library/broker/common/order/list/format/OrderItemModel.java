/*
 * Holds one display row of an order list: the raw Order2, preformatted strings for its columns,
 * and flags placing the row inside a combination or option-strategy group. The sameness checks
 * suit list diffing. Rows are the same item when view type and order id match, and their contents
 * match on the order's trading fields or, for fund rows, on id, name and status text.
 * getTickerCompareString supplies the sort key that OrderGroupItem reuses for single-order groups.
 */
package com.talvidor.library.broker.common.order.list.format;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.CompareStringConverter;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerBase;

import java.util.ArrayList;
import java.util.List;

public class OrderItemModel extends ListItem implements Cloneable{
    public Order2 order;
    public String tickerName;
    public String orderStatusDesc;
    public int orderStatusColor;
    public String orderAction;
    public String orderActionDesc;
    public  int orderActionColor;
    public String filledQuantity;
    public String totalQuantity;
    public String filledTotalAmount;
    public String totalAmount;
    /**
     * 已成交的委托价
     */
    public String orderAvgPrice;
    public String orderType;
    public String orderPrice;
    public String entrustType;
    public String orderCreateTime;
    public String orderFilledTime;
    public String depositAmount;
    public String timeInForceDesc;
    public boolean canCancel;
    public boolean canModify;
    public String placeTime;
    public String updateTime;
    public String orderId;
    public long createTime;// 显示日期
    public String expireTime;// 显示日期

    /**
     * Only the value "option" is tested, in getTickerCompareString; any other value, null
     * included, makes the row sort by tickerDisSymbol.
     */
    public String assetType;// 股票option
    public String comboName;
    public String comboTickerType;
    public String orderQuantity;
    public String comboIntroduce;
    public String tickerId;
    public String openOrderPriceType;
    public String tickerIcon;
    public boolean outsideRegularTradingHour;

    public String tickerDisSymbol;// symbol
    public String tickerDisExchangeCode;
    public String placeAmount;

    public String legInStrategy;
    public String filledAmount;
    public String legPositionId;
    public String rollingPositionId;
    public String legInOrLegOut;
    public String strategy;
    public String requestAmount;
    public String remainAmount;
    public ComboOrder originOrderData;

    public int position;
    public boolean isCombinationOrder = false;// 是否组合订单
    public boolean isCombinationParentOrder = false;// 是否组合订单的父单
    public boolean isCombinationFirstOrder = false;// 是否组合订单的第一个订单
    public boolean isCombinationLastOrder = false;
    public String combinationOrderType;
    public boolean isOptionStrategyOrder = false;
    public boolean isOptionStrategyFirstOrder = false;
    public boolean isOptionStrategyLastOrder = false;
    public int tickerRegionId;

    public ArrayList<List<String>> valueData = new ArrayList<>();

    public TickerBase tickerBase;
    public int brokerId = -1;
    public int areaType;

    public boolean isFund;// 是否是基金
    public boolean isNeedShowPrice = true;



    /**
     * Defaults to view type 46, the single-order row; the checks below branch on viewType, with
     * 134 sending rows to the fund comparison.
     */
    public OrderItemModel(){
        // single order item view type
        this.viewType = 46;
    }

    /**
     * Two rows without orders are the same item only if their view types match; once both have
     * orders, identity is view type plus order id via TextUtils.equals, so two null ids also
     * match. E.g. both viewType 46 with orderId "A" gives true; one order null gives false.
     */
    public boolean areItemsTheSame(OrderItemModel orderItemModel){
        if(orderItemModel==null)return false;
        if(orderItemModel.viewType==this.viewType && orderItemModel.order==null &&this.order==null){
           return true;
        }else if(this.order==null || orderItemModel.order==null){
            return false;
        }else if(orderItemModel.viewType==this.viewType &&TextUtils.equals(orderItemModel.order.orderId,this.order.orderId)){
            return true;
        }
        return false;
    }

    /**
     * Expects a non-null argument, which areContentsTheSame checks before calling. orderId and
     * tickerName must each be equal or both null. E.g. this.orderId null against "A" makes
     * "A".equals(null) false, so the first test returns false, while both null passes on;
     * orderStatusDesc then decides the result the same way.
     */
    public boolean areFundContentsTheSame(OrderItemModel orderItemModel){
        if (orderItemModel.orderId != null && !orderItemModel.orderId.equals(this.orderId) || orderItemModel.orderId == null && this.orderId !=null){
            return false;
        }

        if (orderItemModel.tickerName != null && !orderItemModel.tickerName.equals(this.tickerName) || orderItemModel.tickerName == null && this.tickerName !=null) {
            return false;
        }

        return this.orderStatusDesc!=null && this.orderStatusDesc.equals(orderItemModel.orderStatusDesc) || this.orderStatusDesc==null && orderItemModel.orderStatusDesc==null ;
    }

    /**
     * Rechecks order id itself, then compares only the order's action, type, time in force, limit,
     * aux and trailing prices, quantities and cancel/modify flags, not the preformatted display
     * strings.
     */
    public boolean areContentsTheSame(OrderItemModel orderItemModel){
        if(orderItemModel==null)return false;
        if(orderItemModel.viewType!=this.viewType){
            return false;
        }
        // fund order item view type
        if (orderItemModel.viewType == 134) {
            return areFundContentsTheSame(orderItemModel);
        }

        if(orderItemModel.order==null &&this.order==null){
            return true;
        }else if(this.order==null || orderItemModel.order==null){
            return false;
        }else if(!TextUtils.equals(orderItemModel.order.orderId,this.order.orderId)){
            return false;
        }else if(TextUtils.equals(this.order.action,orderItemModel.order.action)
                && TextUtils.equals(this.order.orderType,orderItemModel.order.orderType)
                && TextUtils.equals(this.order.timeInForce,orderItemModel.order.timeInForce)
                && TextUtils.equals(this.order.lmtPrice,orderItemModel.order.lmtPrice)
                && TextUtils.equals(this.order.auxPrice,orderItemModel.order.auxPrice)
                && TextUtils.equals(this.order.trailingStopStep,orderItemModel.order.trailingStopStep)
                && TextUtils.equals(this.order.filledQuantity,orderItemModel.order.filledQuantity)
                && TextUtils.equals(this.order.totalQuantity,orderItemModel.order.totalQuantity)
                && this.order.canCancel == orderItemModel.order.canCancel
                && this.order.canModify == orderItemModel.order.canModify){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Options sort by tickerName and every other asset by the display symbol, with either value
     * passed through CompareStringConverter before use.
     */
    public String getTickerCompareString() {
        String tickerSymbol;
        if ("option".equals(this.assetType)) {
            tickerSymbol = this.tickerName;
        } else {
            tickerSymbol = this.tickerDisSymbol;
        }

        return CompareStringConverter.getInstance().convert(tickerSymbol);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * True only when combinationOrderType is exactly "BASKET"; calling equals on the literal makes
     * a null type return false.
     */
    public boolean isWefolio(){
        if("BASKET".equals(combinationOrderType)){
            return true;
        }
        return false;
    }

    /**
     * Any row whose rollingPositionId is neither null nor empty counts as rolling.
     */
    public boolean isRollingOrder() {
        return !TextUtils.isEmpty(this.rollingPositionId);
    }

}
