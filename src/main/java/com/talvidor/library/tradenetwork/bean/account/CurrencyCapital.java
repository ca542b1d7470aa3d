/*
 * Holds one currency's balances within an account, all as unparsed strings. The cash balance can
 * be read from either totalCashValue or totalCash.
 */
package com.talvidor.library.tradenetwork.bean.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrencyCapital implements Serializable {
    // 可提现金额
    public String availableToWithdraw;

    public String buyingPower;
    public String currency;
    public String equityBuyPower;
    //净资产
    public String netLiquidationValue;
    //期权单子可用购买力
    public String optionBuyPower;

    // 现金余额
    @JSONField(name = "totalCashValue", alternateNames = "totalCash")
    @SerializedName(value = "totalCashValue", alternate = "totalCash")
    public String totalCashValue;

    //可提金额；
    public String atw;

    /**
     * Prints only the cash value, buying power and withdrawable amount. The other fields,
     * including currency and atw, are left out of log output.
     */
    @Override
    public String toString() {
        return "CurrencyCapital{" +
                "totalCashValue='" + totalCashValue + '\'' +
                ", buyingPower='" + buyingPower + '\'' +
                ", availableToWithdraw='" + availableToWithdraw + '\'' +
                '}';
    }
}
