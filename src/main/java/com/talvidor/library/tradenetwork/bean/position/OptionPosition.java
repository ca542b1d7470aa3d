/*
 * Represents one leg of a real option or stock position from the server, and adapts it into the
 * TickerOptionBean, OptionLeg, TickerQuote and TickerBase types. tickerType decides the branch
 * throughout. EQUITY legs reuse tickerId or the embedded ticker. OPTION legs are rebuilt from the
 * contract fields. Direction always comes from the sign of quantity through getSide, not from the
 * side field. The fixData overloads write into the object passed in and leave this position
 * unchanged, while updateFrom goes the other way and overwrites this position's contract fields.
 */
package com.talvidor.library.tradenetwork.bean.position;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.utils.OptionChainBuilder;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.FrameworkConstants;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.CurrencyUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 期权真实持仓数据model
 */
public class OptionPosition implements Serializable {
    public static final String TYPE_OPTION = "OPTION";
    public static final String TYPE_TICKER = "EQUITY";

    public static final String OPTION_TYPE_CALL = "call";
    public static final String OPTION_TYPE_PUT = "put";

    public static final String OPTION_CATEGORY_AMERICAN = "AMERICAN";
    public static final String OPTION_CATEGORY_EUROPEAN = "EUROPEAN";
    /**
     * Quantities are kept as strings. quantity is the one parsed, in getSide and
     * fixData(OptionLeg, ...).
     */
    public String notExerciseQuantity;
    public String earlyExerciseQuantity;
    public String submitedDNEQuantity;
    public String tickerId;
    public String legId;
    public String dayProfitLoss;
    public String dayProfitLossRate;
    public String totalCost;
    public String belongTickerId;
    public String symbol;
    public String lastPrice;
    public String filledQuantity;
    /**
     * Filled from costPrice or averagePrice. fixData(TickerQuote) writes it into both close and
     * price.
     */
    @JSONField(name = "costPrice", alternateNames = "averagePrice")
    @SerializedName(value = "costPrice", alternate = "averagePrice")
    public String costPrice;
    public String quantity;
    public String id;
    public String side;
    public String underlyingSymbol;
    /**
     * Embedded quote used in several places: as the leg source for non-option positions in
     * convertToOptionLeg, as the result of convertToTickerBase, and as the fallback id source in
     * fixData(TickerQuote).
     */
    public TickerQuote ticker;

    @JSONField(name = "tickerType", alternateNames = "securityType")
    @SerializedName(value = "tickerType", alternate = "securityType")
    public String tickerType;

    public int optionCanExercise;

    public String optionCategory;
    public String optionType;
    public String optionExpireDate;
    // 行权价
    public String optionExercisePrice;
    public String optionContractMultiplier;
    public String optionContractDeliverable;
    public int optionCycle;

    // 到期类型
    public String expirationType;

    /**
     * Any of four key names fills this list: positionRecords, filledOrderList, orders or
     * filledOrders.
     */
    @JSONField(name = "positionRecords", alternateNames = {"filledOrderList", "orders", "filledOrders"})
    @SerializedName(value = "positionRecords", alternate = {"filledOrderList", "orders", "filledOrders"})
    public List<OptionPositionFilledRecord> positionRecords;
    /**
     * Only the Gson annotation declares the optionExercises alias for this field.
     */
    @SerializedName(value = "exerciseRecords", alternate = "optionExercises")
    public List<OptionExerciseRecord> exerciseRecords;

    // 利息信息
    public Position.InterestDetail interestDetail;

    // 辅助计算或者展示字段
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String val) {
        currency = val;
    }

    // 仓位 标题： YHOO 35.00
    public String getTitle() {
        // The currency set through setCurrency is turned into an id, and formatPrice uses that id
        // to format the strike.
        int currencyId = CurrencyUtils.getCurrencyId(currency).intValue();
        return String.format("%s %s", symbol, NumberUtils.formatPrice(optionExercisePrice, currencyId));
    }

    // 仓位 副标题：Sep 16 Call 10
    public String getSubTitle() {
        // Added only when isSpecialStatus accepts optionCycle. Any optionType other than call,
        // ignoring case, prints as Put.
        String weekType = "(W) ";
        String contract = OptionChainBuilder.formatSymbolPair(optionContractMultiplier, optionContractDeliverable);
        if (FrameworkConstants.StatusCheck.StatusCode.isSpecialStatus(optionCycle)) {
            return String.format("%s %s%s %s", DateUtils2.formatShortDate(optionExpireDate), weekType, OPTION_TYPE_CALL.equalsIgnoreCase(optionType) ? "Call" : "Put", contract);
        } else {
            return String.format("%s %s %s", DateUtils2.formatShortDate(optionExpireDate), OPTION_TYPE_CALL.equalsIgnoreCase(optionType) ? "Call" : "Put", contract);
        }
    }

    public float getStrikePrice() {
        return NumberUtils.toFloat(optionExercisePrice);
    }

    // 是否股票仓位一条腿
    public boolean isStock() {
        return TextUtils.equals(TYPE_TICKER, tickerType);
    }

    // 是否期权仓位一条腿
    public boolean isOption() {
        return TextUtils.equals(TYPE_OPTION, tickerType);
    }

    // 是否是相同type一条腿
    public boolean isSameLegType(OptionPosition other) {
        // A null other never matches, even though TextUtils.equals would treat two null
        // tickerTypes as equal.
        if (other == null) {
            return false;
        }

        return TextUtils.equals(tickerType, other.tickerType);
    }

    // 使用别人结果补齐model
    public void fixData(TickerOptionBean tickerOptionBean, String costPrice) {
        // Writes this position's contract fields into the given bean. costPrice comes from the
        // caller, not from this.costPrice.
        if (tickerOptionBean == null) {
            return;
        }
        tickerOptionBean.setTickerId(this.tickerId);
        tickerOptionBean.setBelongTickerId(this.belongTickerId);
        // Direction is normalized to exactly call or put. Anything that doesn't equal call,
        // ignoring case, becomes put.
        tickerOptionBean.setDirection(OPTION_TYPE_CALL.equalsIgnoreCase(optionType) ? OPTION_TYPE_CALL : OPTION_TYPE_PUT);
        tickerOptionBean.setQuoteMultiplier(this.optionContractMultiplier);
        tickerOptionBean.setPositionCostPrice(costPrice);
        tickerOptionBean.setStrikePrice(this.optionExercisePrice);
        tickerOptionBean.setExpireDate(this.optionExpireDate);
        tickerOptionBean.setUnSymbol(this.symbol);
        tickerOptionBean.setSymbol(this.underlyingSymbol);
        // The weekly flag is "1" or "0" here, whereas convertToOptionLeg uses "1" or an empty
        // string.
        tickerOptionBean.setWeekly(FrameworkConstants.StatusCheck.StatusCode.isSpecialStatus(this.optionCycle) ? "1" : "0");
    }

    public void fixData(OptionLeg optionLeg, int lotSize, String currencyStr, int formCode) {
        if (optionLeg == null) {
            return;
        }

        // A non-positive lot size falls back to 100, so the stock division below always has a
        // positive divisor.
        if (lotSize <= 0) {
            lotSize = 100;
        }

        // Side comes from the sign of quantity through getSide, never from the side field.
        optionLeg.setSide("BUY".equalsIgnoreCase(getSide()) ? "BUY" : "SELL");

        if (this.isStock()) {
            // Stock quantity is first turned into whole lots, then divided by formCode, using
            // integer division. Example: 250 shares, lot size 100 and formCode 1 give 2. formCode
            // must be nonzero, or ArithmeticException is thrown.
            optionLeg.setGravity((NumberUtils.toInteger(quantity).intValue() / lotSize) / formCode);
            optionLeg.setQuoteLotSize(String.valueOf(lotSize));
            optionLeg.setQuoteMultiplier(currencyStr);
        } else {
            // Option quantity is divided only by formCode. Example: quantity 6 with formCode 2
            // gives 3.
            optionLeg.setGravity(NumberUtils.toInteger(quantity).intValue() / formCode);
            optionLeg.setQuoteLotSize(String.valueOf(lotSize));
            optionLeg.setQuoteMultiplier(currencyStr);
        }
    }

    public void fixData(TickerQuote tickerQuote) {
        if (tickerQuote == null) {
            return;
        }
        // Stock legs point the quote at their own tickerId. Other legs point it at belongTickerId
        // or, when that is empty, at the embedded ticker's id.
        if (isStock()) {
            tickerQuote.setTickerId(tickerId);
        } else {
            if (TextUtils.isEmpty(belongTickerId)) {
                tickerQuote.setTickerId(ticker.getTickerId());
            } else {
                tickerQuote.setTickerId(belongTickerId);
            }
        }
        // Close and price both become the position's cost price.
        tickerQuote.setClose(costPrice);
        tickerQuote.setPrice(costPrice);
    }

    // 股票tickerId
    public String getBelongTickerId() {
        // A stock leg is its own underlying, so its tickerId is returned. Any other leg returns
        // belongTickerId as it is.
        if (isStock()) {
            return tickerId;
        }
        return belongTickerId;
    }

    // 仓位操作
    public int getBuyOrSellAction() {
        // Gives -1 for SELL and +1 otherwise. Example: quantity "-3" makes getSide return SELL,
        // and "-1" parses to -1.
        String addMinus = "SELL".equalsIgnoreCase(getSide()) ? "-" : "+";
        return Integer.parseInt(addMinus+"1");
    }

    // 是否显示Am/Pm
    public boolean isShowAmFlag() {
        // True only when expirationType is exactly the string "1".
        return TextUtils.equals(expirationType, String.valueOf(1));
    }

    // 是否展示htb提示
    public boolean isNeedShowHtbTips() {
        // 期权合约不展示文案
        if (isOption()) {
            return false;
        }
        // Needs a non-null interestDetail whose interestType equals HTB, case-sensitively.
        return interestDetail != null && "HTB".equals(interestDetail.interestType);
    }

    // 从订单仓位
    public void updateFrom(com.talvidor.commonmodule.trade.model.OptionPosition optionPosition) {
        // Copies the contract identity, the day profit fields and expirationType from the
        // order-side model. Quantities, prices, costs, ticker and records keep their current
        // values.
        if (optionPosition == null) {
            return;
        }
        tickerType = optionPosition.tickerType;
        tickerId = optionPosition.tickerId;
        belongTickerId = optionPosition.belongTickerId;
        optionType = optionPosition.optionType;
        optionExpireDate = optionPosition.optionExpireDate;
        optionExercisePrice = optionPosition.optionExercisePrice;
        symbol = optionPosition.symbol;
        optionCategory = optionPosition.optionCategory;
        optionContractMultiplier = optionPosition.optionContractMultiplier;
        optionContractDeliverable = optionPosition.optionContractDeliverable;
        optionCycle = optionPosition.optionCycle;
        dayProfitLoss = optionPosition.dayProfitLoss;
        dayProfitLossRate = optionPosition.dayProfitLossRate;
        expirationType = optionPosition.expirationType;
    }

    public OptionLeg convertToOptionLeg() {
        OptionLeg optionLeg;
        // OPTION legs get a fresh TickerOptionBean. Every other tickerType, not only EQUITY,
        // reuses the embedded ticker with the +1/-1 action from getBuyOrSellAction.
        if (isOption()) {
            TickerOptionBean optionBean = new TickerOptionBean();
            optionBean.setTickerId(tickerId);
            optionBean.setBelongTickerId(belongTickerId);
            optionBean.setDirection(optionType);
            optionBean.setExpireDate(optionExpireDate);
            // The lot size is taken from the deliverable, and the multiplier from
            // optionContractMultiplier.
            optionBean.setQuoteLotSize(optionContractDeliverable);
            optionBean.setQuoteMultiplier(optionContractMultiplier);
            optionBean.setUnSymbol(symbol);
            optionBean.setStrikePrice(NumberUtils.formatNumber(optionExercisePrice));
            // Weekly is "1" or an empty string here.
            optionBean.setWeekly(FrameworkConstants.StatusCheck.StatusCode.isSpecialStatus(optionCycle) ? "1" : "");
            optionLeg = new OptionLeg(optionBean, getSide(), 1);
        } else {
            optionLeg = new OptionLeg(ticker, getBuyOrSellAction(), 1, "");
        }
        return optionLeg;
    }

    // 转换为标准期报价TickerBase
    public TickerBase convertToTickerBase() {
        TickerBase tickerBase;
        if (isOption()) {
            // Options get a new TickerBase. The other branch returns the embedded ticker itself,
            // so a caller that changes that result also changes this position's ticker.
            tickerBase = new TickerBase();
            // 底层标的id
            tickerBase.setTickerId(this.belongTickerId);
            // 期权合约唯一id
            tickerBase.setDerivativeId(this.tickerId);
            tickerBase.setSymbol(this.underlyingSymbol);
            tickerBase.setUnSymbol(this.symbol);
            tickerBase.setStrikePrice(this.optionExercisePrice);
            tickerBase.setType(7);
            tickerBase.setExpireDate(this.optionExpireDate);
            tickerBase.setDirection(this.optionType);
            // Weekly is 1 or -1 in this representation.
            tickerBase.setWeekly(FrameworkConstants.StatusCheck.StatusCode.isSpecialStatus(this.optionCycle) ? 1 : -1);
            int multiplier = NumberUtils.toDoubleOrDefault(this.optionContractMultiplier, 100.0).intValue();
            tickerBase.setQuoteMultiplier(String.valueOf(multiplier));
        } else {
            tickerBase = ticker;
        }
        return tickerBase;
    }

    // 买入卖出
    public String getSide() {
        // Only a strictly positive quantity gives BUY. Example: "5" gives BUY, while "0" and "-2"
        // give SELL.
        return (NumberUtils.toDouble(quantity).doubleValue() > 0.0) ? "BUY" : "SELL";
    }
}
