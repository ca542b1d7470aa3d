/*
 * Carries the full asset snapshot of one brokerage account, filled from a server payload by
 * fastjson or Gson. Money figures and ratios stay as unparsed strings, so any arithmetic or
 * formatting is left to whoever reads them. A per-currency breakdown sits in currencyCapitalMap
 * under string keys, and margin detail sits in accountRisk and the marginCalls list.
 */
package com.talvidor.library.tradenetwork.bean.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AccountDetail implements Serializable{
    public long secAccountId;
    public String brokerAccountId;
    public long brokerId;
    public String baseCurrency;
    public int baseCurrencyId;
    public String netLiquidationValue;
    public String totalCash;
    public String totalMarketValue;
    public String totalProfitLoss;
    public String totalProfitLossRatio;
    public String totalHeldAmount;
    /**
     * Payloads may send either dayProfitLoss or todayProfitLoss, and both fill this field. The
     * rate below pairs dayProfitLossRate with todayProfitLossRate the same way.
     */
    @JSONField(name = "dayProfitLoss", alternateNames = "todayProfitLoss")
    @SerializedName(value = "dayProfitLoss", alternate = "todayProfitLoss")
    public String dayProfitLoss;
    @JSONField(name = "dayProfitLossRate", alternateNames = "todayProfitLossRatio")
    @SerializedName(value = "dayProfitLossRate", alternate = "todayProfitLossRatio")
    public String dayProfitLossRate;
    public String unrealizedProfitLoss;
    public String unrealizedProfitLossRate;

    public String buyingPower;
    public String cashBuyingPower;
    public String optionBuyingPower;
    public String fundsBuyingPower;
    public String marginCall;
    public String imRequirement;
    public String mmRequirement;
    public String toPayInterest;
    public String toReceiveInterest;
    public String marginRate;
    public String tradeShortStock;
    public String gearingRatio;
    public String shortBuyingPower;
    public String toReceiveDividend;
    public String toPayDividend;

    public String cashBalanceA;
    public String cashBalanceHK;
    public HKAccountRiskInfo accountRisk;
    public String accountType;
    public String accountTypeName;
    public List<WbAccountSummaryAssetRatio> assetRatioList;
    /**
     * Declared as a concrete HashMap, which is Serializable, so the field can be serialized along
     * with the rest of the object.
     */
    public HashMap<String,CurrencyCapital> currencyCapitalMap;
    /**
     * A payload that sends riskLevel instead of riskStatus fills this same field, under both
     * libraries.
     */
    @SerializedName(value = "riskStatus", alternate = {"riskLevel"})
    @JSONField(name = "riskStatus", alternateNames = {"riskLevel"})
    public String riskStatus;
    public String convertApplyString;
    public String convertApplyStatus;
    public String riskUrl;
    public List<WbAssetsMarginCall> marginCalls;

}
