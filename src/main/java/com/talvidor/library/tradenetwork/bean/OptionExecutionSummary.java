/*
 * Holds one row of an option exercise list and builds its display title and subtitle in the same
 * way as OptionExecutionDetail. It differs in two ways: the title formats the price with its
 * currency, and the currency always comes from the currency code. convertToDetail copies the
 * shared fields into a new OptionExecutionDetail, leaving ticker null.
 */
package com.talvidor.library.tradenetwork.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;

import java.io.Serializable;

public class OptionExecutionSummary implements Serializable {


    public String id;

    /**
     * Becomes comboId on the converted detail.
     */
    public String resultId;

    // 标的代码
    public String symbol;
    // 标的底层证券代码
    public String underlyingSymbol;

    // result code
    @SerializedName(value = "exerciseResultCode", alternate = "exerciseType")
    @JSONField(name = "exerciseResultCode", alternateNames = "exerciseType")
    public String exerciseResultCode;

    // 期权行权价
    @SerializedName(value = "optionExercisePrice", alternate = "exercisePrice")
    @JSONField(name = "optionExercisePrice", alternateNames = "exercisePrice")
    public String optionExercisePrice;
    // 期权过期日
    @SerializedName(value = "optionExpireDate", alternate = "expireDate")
    @JSONField(name = "optionExpireDate", alternateNames = "expireDate")
    public String optionExpireDate;
    // 期权类型 call/put
    public String optionType;
    // 期权合约乘数
    @SerializedName(value = "optionContractMultiplier", alternate = "optionContractMultipiler")
    @JSONField(name = "optionContractMultiplier", alternateNames = "optionContractMultipiler")
    public String optionContractMultiplier;
    public String optionContractDeliverable;

    // 行权方式
    public String executionMethod;

    // 行权数量
    public String quantity;
    // 标的成交股数
    public String underlyingQuantity;


    // 成交均价
    public String tradePrice;

    // 成交金额
    public String tradeAmount;

    // 期权结算日
    public String settlementDate;

    // 行权买卖方向
    public String side;

    // 成交日期
    public String tradeDate;


    public String currency;

    public String comboId;


    public String getTitle() {
        // Uses formatPriceWithCurrency, whereas the detail title uses plain formatPrice.
        return String.format("%s %s", getSymbol(), NumberUtils.formatPriceWithCurrency((Object) optionExercisePrice, getCurrencyId()));
    }

    public String getSubTitle() {
        String optionContract;
        // Same rule as the detail: for example, 105 and 100 give "105/100"; equal or non-numeric
        // values fall back to the formatted multiplier.
        if (!TextUtils.equals(optionContractDeliverable, optionContractMultiplier) && NumberUtils.isNumeric(optionContractDeliverable)
                && NumberUtils.isNumeric(optionContractMultiplier)) {
            optionContract = optionContractDeliverable + "/" + optionContractMultiplier;
        } else {
            optionContract = NumberUtils.formatDecimal((Object) optionContractMultiplier);
        }

        // Empty result when the expiry date or type is missing; any type other than "call" shows
        // as "Put".
        if (!TextUtils.isEmpty(optionExpireDate) && !TextUtils.isEmpty(optionType)) {
            return String.format("%s %s %s", DateUtils2.formatDate(optionExpireDate),
                    "call".equalsIgnoreCase(optionType) ? "Call" : "Put", optionContract);
        }
        return "";
    }

    /**
     * Falls back to underlyingSymbol when symbol is empty.
     */
    public String getSymbol() {
        if (TextUtils.isEmpty(symbol)) {
            return underlyingSymbol;
        }
        return symbol;
    }

    /**
     * Prefers underlyingSymbol and falls back to symbol.
     */
    public String getUnSymbol() {
        if (TextUtils.isEmpty(underlyingSymbol)) {
            return symbol;
        }
        return underlyingSymbol;
    }

    /**
     * No ticker here, so the result depends only on the currency code.
     */
    public int getCurrencyId() {
        return CurrencyUtils.getCurrencyId(currency);
    }

    /**
     * executionMethod, tradePrice, tradeAmount and tradeDate are not copied, and the detail's
     * ticker stays null, so its currency comes from the copied currency code.
     */
    public OptionExecutionDetail convertToDetail() {
        OptionExecutionDetail detail = new OptionExecutionDetail();
        detail.id = this.id;

        detail.exerciseResultCode = this.exerciseResultCode;
        // The summary's resultId is stored as the detail's comboId; the summary's own comboId is
        // not copied.
        detail.comboId = this.resultId;
        detail.optionType = this.optionType;
        detail.optionExercisePrice = this.optionExercisePrice;
        detail.optionExpireDate = this.optionExpireDate;
        detail.optionContractMultiplier = this.optionContractMultiplier;
        detail.optionContractDeliverable = this.optionContractDeliverable;
        // settlementDate is stored as exerciseDate; the detail's settlementDate field stays null.
        detail.exerciseDate = this.settlementDate;
        detail.symbol = this.symbol;
        detail.underlyingSymbol = this.underlyingSymbol;
        detail.quantity = this.quantity;
        detail.underlyingQuantity = this.underlyingQuantity;
        detail.currency = this.currency;
        detail.side = this.side;
        return detail;
    }
}
