/*
 * Describes one option exercise request and its status, with alias keys so either naming of the
 * contract fields fills it. It also builds the title and subtitle text for display. getTitle pairs
 * the symbol with the strike at a precision the caller chooses. getSubTitle joins several parts:
 * the short expiry date, an optional "(W) " marker, Call or Put, and the multiplier/deliverable
 * pair from OptionChainBuilder. Status and exercise type are plain strings, with the allowed
 * values declared as constants.
 */
package com.talvidor.library.tradenetwork.bean.position;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.option.utils.OptionChainBuilder;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.FrameworkConstants;

import java.io.Serializable;

public class OptionExerciseRecord implements Serializable {
    /**
     * Values the status field may hold. statusName carries the localized text separately.
     */
    public static final String STATUS_SUBMITTED = "SUBMITTED";
    public static final String STATUS_APPLYING = "APPLYING";
    public static final String STATUS_FINISHED = "FINISHED";
    public static final String STATUS_REJECTED = "REJECTED";

    /**
     * Values the exerciseType field may hold.
     */
    public static final String EXERCISE_TYPE_DNE = "DNE";
    public static final String EXERCISE_TYPE_EE = "EE";

    public String exerciseType;
    public String symbol;
    public String optionType;
    public String quantity;
    /**
     * Numeric cycle code. getSubTitle passes it to isSpecialStatus to decide whether the "(W) "
     * marker appears.
     */
    public int optionCycle;
    public String submittedTime;
    @SerializedName(value = "optionContractDeliverable", alternate = "contractDeliverable")
    @JSONField(name = "optionContractDeliverable", alternateNames = "contractDeliverable")
    public String optionContractDeliverable;
    public String exerciseOrderId;
    public String status;
    @SerializedName(value = "optionContractMultiplier", alternate = "contractMultiplier")
    @JSONField(name = "optionContractMultiplier", alternateNames = "contractMultiplier")
    public String optionContractMultiplier;
    @SerializedName(value = "optionExercisePrice", alternate = "exercisePrice")
    @JSONField(name = "optionExercisePrice", alternateNames = "exercisePrice")
    public String optionExercisePrice;
    @SerializedName(value = "optionExpireDate", alternate = "expireDate")
    @JSONField(name = "optionExpireDate", alternateNames = "expireDate")
    public String optionExpireDate;
    public String tickerId;
    public String belongTickerId;
    // 本地化状态文案
    public String statusName;

    public String getTitle(int pointNum) {
        // pointNum is handed to NumberUtils.formatDecimal as the precision for the strike, which
        // is placed after the symbol with one space.
        return String.format("%s %s", symbol, NumberUtils.formatDecimal(optionExercisePrice, pointNum));
    }

    public String getSubTitle() {
        // Used only when isSpecialStatus accepts optionCycle. Its trailing space keeps it apart
        // from the Call or Put word that follows.
        String weekType = "(W) ";
        String contract = OptionChainBuilder.formatSymbolPair(optionContractMultiplier, optionContractDeliverable);
        if (FrameworkConstants.StatusCheck.StatusCode.isSpecialStatus(optionCycle)) {
            // Any optionType other than call in any letter case, including null, is shown as Put.
            return String.format("%s %s%s %s", DateUtils2.formatShortDate(optionExpireDate), weekType, "call".equalsIgnoreCase(optionType) ? "Call" : "Put", contract);
        } else {
            return String.format("%s %s %s", DateUtils2.formatShortDate(optionExpireDate), "call".equalsIgnoreCase(optionType) ? "Call" : "Put", contract);
        }
    }

    /**
     * Lists every field except statusName.
     */
    @Override
    public String toString() {
        return "OptionPositionExerciseRecordBean{" +
                "exerciseOrderId='" + exerciseOrderId + '\'' +
                ", belongTickerId='" + belongTickerId + '\'' +
                ", tickerId='" + tickerId + '\'' +
                ", optionType='" + optionType + '\'' +
                ", optionExpireDate='" + optionExpireDate + '\'' +
                ", optionExercisePrice='" + optionExercisePrice + '\'' +
                ", quantity='" + quantity + '\'' +
                ", status='" + status + '\'' +
                ", symbol='" + symbol + '\'' +
                ", optionContractMultiplier='" + optionContractMultiplier + '\'' +
                ", optionContractDeliverable='" + optionContractDeliverable + '\'' +
                ", submittedTime='" + submittedTime + '\'' +
                ", exerciseType='" + exerciseType + '\'' +
                ", optionCycle=" + optionCycle +
                '}';
    }
}
