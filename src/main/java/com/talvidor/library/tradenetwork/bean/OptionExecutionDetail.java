/*
 * Holds one exercised option's contract terms, quantities and trade results, and builds its
 * display title and subtitle. Symbol and underlying symbol fall back to each other when one is
 * empty. The currency comes from the ticker when present, otherwise from the currency code.
 */
package com.talvidor.library.tradenetwork.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.CurrencyUtils;

import java.io.Serializable;

public class OptionExecutionDetail implements Serializable {
    public String id;


    // 标的ticketId
    public String belongTickerId;
    /**
     * Numeric, unlike belongTickerId, which is text.
     */
    public int tickerId;

    // 标的代码
    public String symbol;
    // 标的底层证券代码
    public String underlyingSymbol;

    public String comboId;
    public String currency;


    // result code
    @SerializedName(value = "exerciseResultCode", alternate = "exerciseType")
    @JSONField(name = "exerciseResultCode", alternateNames = "exerciseType")
    public String exerciseResultCode;

    // 期权行权价
    public String optionExercisePrice;

    // 期权过期日
    public String optionExpireDate;
    // 期权类型 call/put
    public String optionType;
    // 期权合约乘数
    @SerializedName(value = "optionContractMultiplier", alternate = "optionContractMultipiler")
    @JSONField(name = "optionContractMultiplier", alternateNames = "optionContractMultipiler")
    public String optionContractMultiplier;
    public String optionContractDeliverable;

    // 行权方式
    @SerializedName(value = "executionMethod", alternate = "exerciseMethod")
    @JSONField(name = "executionMethod", alternateNames = "exerciseMethod")
    public String executionMethod;

    // 行权数量
    public String quantity;
    // 标的成交股数
    public String underlyingQuantity;
    // 行权时间
    public String exerciseDate;
    // tickerBase
    public TickerBase ticker;


    // 成交均价
    @SerializedName(value = "tradePrice", alternate = "costPrice")
    @JSONField(name = "tradePrice", alternateNames = "costPrice")
    public String tradePrice;

    // 成交金额
    public String tradeAmount;

    // 期权结算日
    public String settlementDate;

    // 行权买卖方向
    public String side;

    // 成交日期
    public String tradeDate;

    /**
     * For example, symbol "ABC" with exercise price "150" gives "ABC " followed by the price
     * formatted for getCurrencyId().
     */
    public String getTitle() {
        return String.format("%s %s", getSymbol(), NumberUtils.formatPrice(optionExercisePrice, getCurrencyId()));
    }

    public String getSubTitle() {
        String optionContract;
        // Shows deliverable/multiplier only when they differ and both are numeric; for example,
        // 105 and 100 give "105/100", while 100 and 100 give the multiplier formatted alone.
        if (!TextUtils.equals(optionContractDeliverable, optionContractMultiplier) && NumberUtils.isNumeric(optionContractDeliverable)
                && NumberUtils.isNumeric(optionContractMultiplier)) {
            optionContract = optionContractDeliverable + "/" + optionContractMultiplier;
        } else {
            optionContract = NumberUtils.formatDecimal((Object) optionContractMultiplier);
        }

        // Returns "" when the expiry date or option type is missing; any type other than "call",
        // ignoring case, is shown as "Put".
        if (!TextUtils.isEmpty(optionExpireDate) && !TextUtils.isEmpty(optionType)) {
            return String.format("%s %s %s", DateUtils2.formatDate(optionExpireDate),
                    "call".equalsIgnoreCase(optionType) ? "Call" : "Put", optionContract);
        }
        return "";
    }

    /**
     * Falls back to underlyingSymbol, which may itself be null.
     */
    public String getSymbol() {
        if (TextUtils.isEmpty(symbol)) {
            return underlyingSymbol;
        }
        return symbol;
    }

    /**
     * The reverse of getSymbol: the underlying symbol is preferred and symbol is the fallback.
     */
    public String getUnSymbol() {
        if (TextUtils.isEmpty(underlyingSymbol)) {
            return symbol;
        }
        return underlyingSymbol;
    }

    /**
     * The ticker's currency wins; the currency code is used only when ticker is null.
     */
    public int getCurrencyId() {
        if (ticker != null) {
            return ticker.getCurrencyId();
        }
        return CurrencyUtils.getCurrencyId(currency);
    }
}
