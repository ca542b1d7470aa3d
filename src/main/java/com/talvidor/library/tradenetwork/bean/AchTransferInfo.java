/*
 * Holds the details of an ACH transfer: bank, account, timing, AML flags, risk tips and any
 * duplicate-transfer notice.
 */
package com.talvidor.library.tradenetwork.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AchTransferInfo implements Serializable {
    public String transferMethod;
    public BankStyle achBank;
    public String bankName;
    public String accountNum;
    public String availableTime;
    public String estimatedArrivalTime;
    public String achId;
    public String holderName;
    public String bankAccountType;
    public boolean aml;
    public String amlBizType;
    public List<RiskTip> riskTips;
    public boolean savingConfirm;
    public boolean checkBox;
    public DuplicateTransferInfo duplicateInfo;

    /**
     * Prefers availableTime; for example, availableTime "" with estimatedArrivalTime "T+1" returns
     * "T+1", and null counts as empty too.
     */
    public String getArrivalTime() {
        return TextUtils.isEmpty(availableTime) ? estimatedArrivalTime : availableTime;
    }

    public static class DuplicateTransferInfo implements Serializable {
        public String code;
        public String message;

        public boolean isRecordExist() {
            // True only for the two listed codes; a null code returns false because equals is
            // called on the literal.
            return "trade.talvidor.transfer.exsit.period".equals(code) || "trade.talvidor.ira.transfer.possible.duplicate".equals(code);
        }
    }

    public static final String SB_ORIGIN = "SB_ORIGIN";
    public static final String GIACT = "GIACT";
}
