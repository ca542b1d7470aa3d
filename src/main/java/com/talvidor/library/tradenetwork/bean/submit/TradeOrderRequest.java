/*
 * Carries one trade order, single or multi-leg, through check, place and modify calls. The caller
 * fills the public fields and the SubmitRequest setters. createSubmitObj then builds a fresh copy
 * holding only the fields the request sends. Display-only values such as fee, totalMoney, maxLoss,
 * maxGain, symbol and mOptionLegs stay on the original. ComboOrder entries are copied the same way
 * through their own createSubmitObj.
 */
package com.talvidor.library.tradenetwork.bean.submit;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradeOrderRequest implements SubmitRequest,Serializable {
    public String serialId;
    public String requestEntrance;
    public String checkOrPlace;
    public String checkOrModify;
    public String orderId;
    public String comboId;
    public String tickerId;
    public String action;
    public String orderType;
    public String auxPrice; // 止损价
    public String lmtPrice; // 限价
    public String timeInForce;
    public String quantity;
    public String fee; // 手续费
    public String totalMoney; // 总支付
    public String optionStrategy; // 期权策略名称
    public String optionStrategyType; // 期权策略名称大类
    public String comboType;
    public String tickerType;

    public String maxLoss; //期权最大亏损
    public String maxGain; //期权最大盈利
    public String receivableFee; //应收费用

    public String symbol; //展示的期权symbol

    public Long accountId;
    public Long paperId;

    public String legInOrLegOut;//轮仓类型
    public String legInStrategy;//转入轮仓类型
    public String legPositionId;//持仓id
    public String rollingPositionId;//轮仓的持仓id

    public Boolean isPaid;

    public String getSerialId() {
        return serialId;
    }

    /**
     * The setters override SubmitRequest, so generic submit code can stamp these four flow fields
     * without knowing the concrete type; the getters are not part of that interface.
     */
    @Override
    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getRequestEntrance() {
        return requestEntrance;
    }

    @Override
    public void setRequestEntrance(String requestEntrance) {
        this.requestEntrance = requestEntrance;
    }

    public String getCheckOrPlace() {
        return checkOrPlace;
    }

    @Override
    public void setCheckOrPlace(String checkOrPlace) {
        this.checkOrPlace = checkOrPlace;
    }

    public String getCheckOrModify() {
        return checkOrModify;
    }

    @Override
    public void setCheckOrModify(String checkOrModify) {
        this.checkOrModify = checkOrModify;
    }
    /**
     * Not carried into the object built by createSubmitObj.
     */
    public List<OptionLeg> mOptionLegs;

    @Override
    public TradeOrderRequest createSubmitObj() {
        TradeOrderRequest o = new TradeOrderRequest();
        o.serialId = serialId;
        o.tickerId = tickerId;
        o.comboId = comboId;
        o.orderId = orderId;
        o.orderType = orderType;
        o.auxPrice = auxPrice;
        o.lmtPrice = lmtPrice;
        o.timeInForce = timeInForce;
        // An empty entrance is not copied, so the copy holds null instead of "".
        if (!TextUtils.isEmpty(requestEntrance))
            o.requestEntrance = requestEntrance;
        o.quantity = quantity;
        o.action = action;
        o.optionStrategy = optionStrategy;
        o.optionStrategyType = optionStrategyType;
        // The copy always gets a non-null list, empty when the source list is null or empty. Null
        // legs are dropped, so three legs with one null give two.
        o.orders = new ArrayList<>();
        if (!CollectionUtils.isEmpty(orders)) {
            for (TradeOrderRequest.ComboOrder r : orders) {
                    if (r != null)
                        o.orders.add(r.createSubmitObj());
            }
        }
        o.legInOrLegOut = this.legInOrLegOut;
        o.legInStrategy = this.legInStrategy;
        o.legPositionId = this.legPositionId;
        o.rollingPositionId = this.rollingPositionId;
        // accountId and paperId are copied only together and only for a paper account. When
        // paperId is null, both stay null on the copy, even if accountId is set.
        if (paperId != null) {//模拟账户参数
            o.paperId = paperId;
            o.accountId = accountId;
        }
        return o;
    }

    /**
     * Legs of a combo order. May be null on the source object.
     */
    public ArrayList<ComboOrder> orders;

    public static class ComboOrder implements Serializable{
        public String orderId; //订单的id
        public String comboId; //组合的id
        public String mlegId; //组合订单腿的id
        public String id; // 提交时取orderId
        /**
         * Defaults to "OPTION" unless changed.
         */
        public String tickerType = "OPTION";
        public String action; //买卖方向
        public String quantity; //该腿的数量
        public String tickerId; //子期权的id
        public OptionLeg optionLeg;

        /**
         * Builds the leg sent with the order. optionLeg is left out.
         */
        public ComboOrder createSubmitObj() {
            ComboOrder o = new ComboOrder();
            o.orderId = orderId;
            o.comboId = comboId;
            o.mlegId = mlegId;
            // id always takes orderId, not this leg's own id, so any value set in id is replaced.
            o.id = orderId;
            o.tickerType = tickerType;
            o.action = action;
            o.quantity = quantity;
            o.tickerId = tickerId;
            return o;
        }
    }
}
