/*
 * Holds the fields of an option order form and adapts the generic order rules to options. It
 * reports a contract multiplier of 100 by default, always shows the default currency symbol, and
 * drops stop order types for multi-leg strategies. For single-leg orders it may add stop-loss and
 * take-profit entries. It computes the order amount as price times quantity times the ticker's
 * multiplier and turns time-in-force keys into display items. The account info set through
 * setAccountInfo supplies the broker id for time-in-force notes and gates the extra entries, so it
 * should be set before these lists are built.
 */
package com.talvidor.library.broker.talvidor.option;

import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OptionOrderData extends OrderFields implements Serializable {
    // 期权策略
    public String mOptionStrategy = "Single";
    /**
     * Returned by getQuoteMultiplier; calculOrderAmount reads the multiplier from the ticker
     * instead.
     */
    public int optionContractMultiplier = 100;
    // 期权策略是否可以被修改
    public boolean isEnableModifyStrategy = true;
    //组合单主单是否支持修改
    public boolean isComboOrderMasterCanModify = true;
    //组合单主单是否成交
    public boolean isComboOrderMasterFilled = false;
    /**
     * Any of isLegIn, isLegOut, isClosePosition, isOptionDiscover or isOptionRolling suppresses
     * the stop-loss and take-profit entries. isLegIn and isLegOut also force time in force to DAY.
     */
    public boolean isLegIn;
    public boolean isLegOut;
    // 是否为平仓订单
    public boolean isClosePosition;
    // 是否为机会下单
    public boolean isOptionDiscover;
    // 是否为滚动下单
    public boolean isOptionRolling;
    // 是指数期权
    public boolean isIndexOption;
    // 标的类型
    public String stockTickerType;
    /**
     * When null, time-in-force notes use broker id -1 and no stop-loss or take-profit entries are
     * added.
     */
    private AccountInfo mAccountInfo;

    /**
     * Null until setCombinedOrders is called; returned as stored.
     */
    private List<ComboOrder> mCombinedOrders = null;

    @Override
    public int getQuoteMultiplier() {
        return optionContractMultiplier;
    }

    /**
     * 期权订单统一使用默认币种
     */
    @Override
    public String getTickerCurrencySymbol() {
        return CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue());
    }

    @Override
    public ArrayList<OrderTypeItem> getOrderTypeList() {
        List<String> orderTypeList = new ArrayList<>();
        // A null or empty broker list passes an empty list on to buildOrderTypeItems.
        if (!CollectionUtils.isEmpty(mOrderTypes)) {
            //多腿期权不显示止损和止损限价
            if (OptionStrategyManager.isSingleLeg(mOptionStrategy)) {
                orderTypeList.addAll(mOrderTypes);
            } else {
                // Multi-leg strategies keep every type except STP and STP LMT, in the broker's
                // order; for example, [LMT, MKT, STP, STP LMT] becomes [LMT, MKT].
                for (String type : mOrderTypes) {
                    if (!"STP".equals(type)
                            && !"STP LMT".equals(type)) {
                        orderTypeList.add(type);
                    }
                }
            }
        }
        ArrayList<OrderTypeItem> orderTypeItemList = OrderTypeUtils.buildOrderTypeItems(orderTypeList, this.ticker, this.brokerId);
        // The two extra entries are added after the broker types only for a single-leg order with
        // none of the five flags set. TradeHelper.isArmsBroker must accept the account, and the
        // A/B check must pass. Their parentType values tie them to LMT and MKT respectively.
        if (!isLegIn && !isLegOut && !isClosePosition && !isOptionDiscover && !isOptionRolling
                && TradeHelper.isArmsBroker(mAccountInfo)) {
            // 支持止盈止损 单腿期权才支持
            if (OptionStrategyManager.isSingleLeg(mOptionStrategy)) {
                if (mAccountInfo != null) {
                    if (BrokerABTestManager.getInstance().supportsOptionStopLossProfit(mAccountInfo)) {
                        OrderTypeItem stopLossProfitItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.JY_XD_12_1116), "STOP_LOSS_PROFIT");
                        stopLossProfitItem.parentType = "LMT";
                        orderTypeItemList.add(stopLossProfitItem);

                        OrderTypeItem stopLossProfitSelectItem = new OrderTypeItem(BaseApplication.getFormattedString(R.string.JY_XD_12_1117), "STOP_LOSS_PROFIT_SELECT");
                        stopLossProfitSelectItem.parentType = "MKT";
                        orderTypeItemList.add(stopLossProfitSelectItem);
                    }
                }
            }
        }
        return orderTypeItemList;
    }

    @Override
    public String calculOrderAmount() {
        String price = getCalculPrice();
        // Returns "--" unless both price and quantity are numeric. For example, price 1.25,
        // quantity 2 and multiplier 100 give 250, which is then rounded half up to the scale
        // NumberUtils.getSignificantDigits returns for the price.
        if (NumberUtils.isNumber(price)
                && NumberUtils.isNumber(this.mQuantity)) {
            int significantDigits = NumberUtils.getSignificantDigits(price);
            int quoteMultiplier = 100;
            // Without a ticker the multiplier stays 100. A multiplier that fails to parse, or that
            // is zero, also falls back to 100, because parseInt is given 0 as its default.
            if (ticker != null) {
                quoteMultiplier = NumberUtils.parseInt(ticker.getQuoteMultiplier(), 0);
            }
            if (quoteMultiplier == 0) {
                quoteMultiplier = 100;
            }
            BigDecimal currAmout = new BigDecimal(price).multiply(new BigDecimal(this.mQuantity)).multiply(BigDecimal.valueOf(quoteMultiplier));
            return currAmout.setScale(significantDigits, BigDecimal.ROUND_HALF_UP).toPlainString();
        } else {
            return "--";
        }
    }

    private List<String> getTimeInForceKeys() {
        // Leg-in orders, leg-out orders, market orders and an empty mTimeInForce get only DAY; in
        // every other case the mTimeInForces list is returned.
        if (isLegIn || isLegOut || "MKT".equals(this.mOrderType) || CollectionUtils.isEmpty(this.mTimeInForce)) {
            List<String> timeInForceList = new ArrayList<>();
            timeInForceList.add("DAY");
            return timeInForceList;
        } else {
            return mTimeInForces;
        }
    }

    /**
     * useShortNote chooses the short or long note text, while the hint is always built with false.
     */
    public List<TimeInForceTextItem> getTimeInForces(boolean useShortNote) {
        List<TimeInForceTextItem> timeInForceTextItemList = new ArrayList<>();
        for (String key : getTimeInForceKeys()) {
            int brokerId = -1;
            if (mAccountInfo != null) {
                brokerId = mAccountInfo.brokerId;
            }
            timeInForceTextItemList.add(new TimeInForceTextItem(TimeInForceManager.getInstance().getTimeInForceHint(key, false),
                    TimeInForceManager.getInstance().getTimeInForceNote(key, brokerId, useShortNote), key));
        }
        return timeInForceTextItemList;
    }

    /**
     * Unlike getTimeInForces, this lists every key in mTimeInForces whatever the order type or leg
     * flags, and always uses the long notes.
     */
    public List<TimeInForceTextItem> getAllTimeInForces() {
        List<TimeInForceTextItem> timeInForceTextItemList = new ArrayList<>();
        for (String key : mTimeInForces) {
            int brokerId = -1;
            if (mAccountInfo != null) {
                brokerId = mAccountInfo.brokerId;
            }
            timeInForceTextItemList.add(new TimeInForceTextItem(TimeInForceManager.getInstance().getTimeInForceHint(key, false),
                    TimeInForceManager.getInstance().getTimeInForceNote(key, brokerId, false), key));
        }
        return timeInForceTextItemList;
    }

    public List<ComboOrder> getCombinedOrders() {
        return mCombinedOrders;
    }

    public void setCombinedOrders(List<ComboOrder> mCombinedOrders) {
        this.mCombinedOrders = mCombinedOrders;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.mAccountInfo = accountInfo;
    }
}
