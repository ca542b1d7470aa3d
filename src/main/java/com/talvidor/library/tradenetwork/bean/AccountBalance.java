/*
 * Holds one account's balance snapshot as deserialized from a server payload. Money amounts arrive
 * as strings, and positions, a single ticker position, its list form and price steps come in the
 * same object. Both fastjson and Gson annotations are present, so either library fills the same
 * fields.
 */
package com.talvidor.library.tradenetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.PriceSection;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountBalance implements Serializable {
    public String totalCashValue;
    public String buyingPower;
    public String overnightBuyingPower;
    public String recurringBuyingPower;
    public String availableFunds;
    public String availableSettledFunds;
    public String dayBuyingPower;
    public String currency;

    /**
     * Starts at 1, so a payload that omits this key leaves a lot size of 1 rather than 0.
     */
    public int tickerLotSize = 1;
    public boolean canSellShort;
    public String cryptoBuyingPower;
    public String commScheme;

    public boolean outCreditLine;

    public int dayTradesRemaining;
    /**
     * Filled from either the leverage key or the tickerLeverage key, under both JSON libraries.
     */
    @JSONField(name = "leverage", alternateNames = {"tickerLeverage"})
    @SerializedName(value = "leverage", alternate = {"tickerLeverage"})
    public Leverage leverage;

    /**
     * 账户的持仓
     */
    public ArrayList<PositionGroup> positions;

    public TradeTickerInfo position;
    public ArrayList<TradeTickerInfo> positionList;

    public ArrayList<PriceSection> tickerPriceSteps;

    public static class Leverage implements Serializable {
        public String marginInterestRate;
        public String marginLever;

        public String overnightFactor;
        public String dayTradeFactor;
        public String marginRatio;

        public String longOvernightLeverage;
        public String shortOvernightLeverage;
        public String shortDayLeverage;
        public String longDayLeverage;
    }

}
