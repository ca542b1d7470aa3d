/*
 * Holds one day's profit and loss entry for an account, read by fastjson or Gson. Equality and
 * hashing use only the date, so two entries for the same date collapse into one in a HashSet or as
 * map keys.
 */
package com.talvidor.library.tradenetwork.bean.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class AccountDailyProfit implements Serializable {
    public String date;
    public String profitLoss;
    /**
     * Both libraries fill this from the key netLiquidation or, when that is absent,
     * netLiquidationValue.
     */
    @JSONField(name = "netLiquidation", alternateNames = "netLiquidationValue")
    @SerializedName(value = "netLiquidation", alternate = "netLiquidationValue")
    public String netLiquidation;
    public String currency;
    public int currencyId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountDailyProfit that = (AccountDailyProfit) o;
        // Profit, value and currency are ignored, so entries that differ only in those fields
        // compare equal.
        return Objects.equals(date, that.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(date);
    }
}
