/*
 * Holds one filled option order as public string fields read from JSON, and builds display text
 * from them. getTitle and getSubTitle assemble the title and subtitle lines, getFilledValue picks
 * a fallback value, and isShowAmFlag reads the expiry type. Nothing is validated, so any field may
 * be null when read.
 */
package com.talvidor.library.tradenetwork.bean.position;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.option.utils.OptionChainBuilder;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.FrameworkConstants;

import java.io.Serializable;

public class OptionPositionFilledRecord implements Serializable {

    public String orderId;
    public String tickerType;
    public String underlyingSymbol;
    public String action;
    public String quantity;
    public String tickerId;
    public String belongTickerId;
    public String comboId;
    public String optionType;
    public String optionExpireDate;
    public String optionExercisePrice;
    public String filledQuantity;
    public String status;
    public String statusStr;
    public String legId;
    public String symbol;
    public String optionCategory;
    public String optionContractMultiplier;
    public String optionContractDeliverable;
    public String expirationType;
    public int optionCycle;
    public long filledTime0;
    public String filledTime;
    public String filledValue;

    /**
     * For example, an underlyingSymbol of "SPY" gives "SPY " followed by the strike as NumberUtils
     * formats it with numberPlace; a null symbol prints as "null".
     */
    public String getTitle(int numberPlace) {
        return String.format("%s %s",
                underlyingSymbol,
                NumberUtils.formatNumber((Object) optionExercisePrice, numberPlace));
    }

    /**
     * The two branches differ only in the "(W)" marker after the date, added when isSpecialStatus
     * accepts optionCycle; any optionType other than "call" in any case, null included, is shown
     * as "Put".
     */
    public String getSubTitle() {
        String cntPrice = OptionChainBuilder.formatSymbolPair(optionContractMultiplier, optionContractDeliverable);
        if (FrameworkConstants.StatusCheck.StatusCode.isSpecialStatus(optionCycle)) {
            return String.format("%s (W) %s %s", DateUtils2.formatDate(optionExpireDate),
                    "call".equalsIgnoreCase(optionType) ? "Call" : "Put", cntPrice);
        }
        return String.format("%s %s %s", DateUtils2.formatDate(optionExpireDate), "call".equalsIgnoreCase(optionType) ? "Call" : "Put", cntPrice);
    }

    /**
     * Both fastjson and Gson fill this field from avgFilledPrice, filledPrice or avgFillPrice, so
     * a payload may use any of the three keys.
     */
    @JSONField(alternateNames = {"filledPrice", "avgFillPrice"}, name = "avgFilledPrice")
    @SerializedName(value = "avgFilledPrice", alternate = {"filledPrice", "avgFillPrice"})
    public String avgFilledPrice;
    public String filledAmount;

    /**
     * Returns filledValue unless it is null or empty, then filledAmount as is, which may itself be
     * null or empty.
     */
    public String getFilledValue(){
        if (TextUtils.isEmpty(this.filledValue)){
            return this.filledAmount;
        } else {
            return this.filledValue;
        }
    }

    @Override
    public String toString() {
        // Prints only some fields; comboId, legId, expirationType, filledAmount and others are
        // left out.
        return "OptionPositionFilledRecordBean{" +
                "orderId='" + orderId + '\'' +
                ", tickerType='" + tickerType + '\'' +
                ", underlyingSymbol='" + underlyingSymbol + '\'' +
                ", action='" + action + '\'' +
                ", quantity='" + quantity + '\'' +
                ", tickerId='" + tickerId + '\'' +
                ", belongTickerId='" + belongTickerId + '\'' +
                ", optionType='" + optionType + '\'' +
                ", optionExpireDate='" + optionExpireDate + '\'' +
                ", optionExercisePrice='" + optionExercisePrice + '\'' +
                ", filledQuantity='" + filledQuantity + '\'' +
                ", status='" + status + '\'' +
                ", statusStr='" + statusStr + '\'' +
                ", symbol='" + symbol + '\'' +
                ", optionCategory='" + optionCategory + '\'' +
                ", optionContractMultiplier='" + optionContractMultiplier + '\'' +
                ", avgFilledPrice='" + avgFilledPrice + '\'' +
                ", filledValue='" + filledValue + '\'' +
                ", filledTime='" + filledTime + '\'' +
                ", optionCycle=" + optionCycle +
                '}';
    }

    /**
     * True only when expirationType is exactly the string "1"; null or any other value gives
     * false.
     */
    public boolean isShowAmFlag() {
        return TextUtils.equals(expirationType, String.valueOf(1));
    }
}
