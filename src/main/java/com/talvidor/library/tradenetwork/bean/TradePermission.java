/*
 * Trade permissions for a ticker at one broker: allowed trade directions, fractional and crypto
 * transfer flags, denial details, short selling data, price steps and leverage. The nested
 * TradeLeverage reads its two day-trade lever fields under several alternate names.
 */
package com.talvidor.library.tradenetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.core.framework.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;

public class TradePermission implements Serializable {
    public static final String TRADE_TYPE_BOTH_ALLOW = "both_long_short";
    public static final String TRADE_TYPE_ONLY_LONG = "only_long";
    public static final String TRADE_TYPE_ONLY_SHORT = "only_short";

    public String types;
    public int brokerId; // 券商id
    public int subBrokerId; // 二级券商id
    /**
     * Initialised from BaseApplication.instance.isEmulator() each time an instance is constructed,
     * so the default depends on the running device rather than on a constant.
     */
    public boolean canFract = BaseApplication.instance.isEmulator(); // 是否允许fractional
    public String cryptoTransferAllow;

    public boolean tradeDeny;
    public String denyReason;
    public String denyReasonStr;
    public String denyReasonUrl;
    public String denyReasonUrlTxt;

    public String shortType;
    public String sellRate;  // 融券率
    public String sellAvailable;
    public String lotSize; // 最小交易单位
    public ArrayList<PriceSection> priceSteps;
    public TradeLeverage leverage;
    public boolean optionCanTrade;

    public int accountSN;

    /**
     * Gson and fastjson read dayTradeLongLever from "dayTradeLongLever", "marginLever" or
     * "longLever", and dayTradeShortLever from "dayTradeShortLever", "shortLever" or
     * "tradeShortLever"; writing uses the first name.
     */
    public static class TradeLeverage implements Serializable {
        public String tradeType;

        public String shortType;
        public String tradeShortInterestRate;
        public String tradeShortRate;

        // 日内做多倍数
        @SerializedName(value = "dayTradeLongLever", alternate = {"marginLever", "longLever"}) // 字段重命名
        @JSONField(name = "dayTradeLongLever", alternateNames = {"marginLever", "longLever"})
        public String dayTradeLongLever;

        // 日内融券倍数
        @SerializedName(value = "dayTradeShortLever", alternate = {"shortLever", "tradeShortLever"}) // 字段重命名
        @JSONField(name = "dayTradeShortLever", alternateNames = {"shortLever", "tradeShortLever"})
        public String dayTradeShortLever;

        public String saxoCfdLever;
    }
}
