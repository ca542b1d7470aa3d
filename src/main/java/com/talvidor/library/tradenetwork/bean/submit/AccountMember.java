/*
 * Models one account field as a key/value string pair, with the raw JSON object it came from kept
 * in data. The string constants are field names that key can be compared against, grouped by kind:
 * funds, buying power, cash, market value, withdrawable amounts and frozen funds. Several groups
 * come in currency-suffixed or currency-prefixed variants.
 */
package com.talvidor.library.tradenetwork.bean.submit;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class AccountMember implements Serializable {

    /**
     * Raw JSON for the field. toString prints it through JSONObject's own string form after key
     * and value.
     */
    public JSONObject data;
    public String key; // 账户字段名称
    public String value; // 账户字段值

    public static final String KEY_SETTLED_FUNDS = "settledFunds";
    public static final String KEY_NET_LIQUIDATION = "netLiquidation";
    public static final String KEY_CASH_BALANCE = "cashBalance";
    public static final String KEY_DAY_BUYINGPOWER = "dayBuyingPower";
    public static final String KEY_OVERNIGHT_BUYINGPOWER = "overnightBuyingPower";
    public static final String KEY_TOTAL_MARKET_VALUE = "totalMarketValue";  // 总市值
    /**
     * The constant's name says balance, but the field name it holds is "totalCashValue".
     */
    public static final String KEY_WB_BALANCE = "totalCashValue";

    public static final String KEY_DAY_PROFIT_LOSS = "dayProfitLoss";

    public static final String KEY_RISK_STATUS = "riskStatus";   // 风控等级

    public static final String KEY_UN_SETTLED_FUNDS = "unsettledFunds"; // 未结算实金
    public static final String KEY_AVAILABLE_CASH_FOR_STOCK = "availableCashForStock"; // 可用于股票交易的现金
    public static final String KEY_USABLE_CASH = "usableCash"; //可用金额

    public static final String KEY_REMAIN_TRADETIMES = "remainTradeTimes";
    public static final String KEY_MARGIN_USAGE_RATIO = "marginUsageRatio";
    public static final String KEY_MARGIN_AVAILABLE = "marginAvailable";

    /**
     * The buying power, cash and withdraw keys use a currency suffix (USD, HKD, CNY) to tell the
     * per-currency values apart.
     */
    public static final String KEY_WB_HK_USD_BUYING_POWER = "buyingPowerUSD"; //美元账户购买力
    public static final String KEY_WB_HK_HK_BUYING_POWER = "buyingPowerHKD"; //港币账户的购买力
    public static final String KEY_WB_HK_A_BUYING_POWER = "buyingPowerCNY"; //人民币账户的购买力

    public static final String KEY_WB_HK_A_BALANCE = "totalCashValueCNY"; //人民币账户现金
    public static final String KEY_WB_HK_HK_BALANCE = "totalCashValueHKD"; //港币账户现金
    public static final String KEY_WB_HK_USD_BALANCE = "totalCashValueUSD"; //美元账户现金

    public static final String KEY_WB_HK_US_SHARE_MARKET_VALUE = "usMarketValue"; //美股持仓市值
    public static final String KEY_WB_HK_HK_SHARE_MARKET_VALUE = "hkMarketValue"; //港股持仓市值
    public static final String KEY_WB_HK_A_SHARE_MARKET_VALUE = "aMarketValue"; //A股持仓市值

    /**
     * Unlike the market-keyed names above, which start with a market such as "us" or "hk", these D
     * account keys start with a currency code.
     */
    public static final String KEY_WB_HK_D_A_SHARE_MARKET_VALUE = "cnyMarketValue"; //人民币D账户持仓市值
    public static final String KEY_WB_HK_D_US_SHARE_MARKET_VALUE = "usdMarketValue"; //美元D账户持仓市值
    public static final String KEY_WB_HK_HK_D_SHARE_MARKET_VALUE = "hkdMarketValue"; //港币D账户持仓市值

    public static final String KEY_WB_HK_HK_AVAILBLE_WITHDRAW = "availableToWithdrawHKD"; //港币账户可提金额
    public static final String KEY_WB_HK_A_AVAILBLE_WITHDRAW = "availableToWithdrawCNY"; //人民币账户可提金额

    public static final String KEY_WB_HK_HK_FROZEN_FUNDS = "frozenFundsHKD"; //港币冻结资金
    public static final String KEY_WB_HK_A_FROZEN_FUNDS = "frozenFundsCNY"; //人民币冻结资金

    /**
     * Builds the text by plain concatenation, so a null key prints as key='null' rather than
     * throwing, and a null data prints as data=null.
     */
    @Override
    public String toString() {
        return "AccountMember{" +
               "key='" + key + '\'' +
               ", value='" + value + '\'' +
               ", data=" + data +
               '}';
    }
}
