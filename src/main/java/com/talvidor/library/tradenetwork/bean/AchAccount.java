/*
 * Represents one linked bank card or wire account from the money-transfer API, with status, type
 * and transfer-method constants to compare against its string fields. The helper methods turn the
 * raw fields into display and availability answers: an icon chosen by type, whether the card is
 * usable, and whether an unfreeze is pending.
 */
package com.talvidor.library.tradenetwork.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.library.trade.R;

import java.io.Serializable;

public class AchAccount implements Serializable {

    /**
     * Values compared against status; STATUS_UN_BIND matches the value CANCEL. isCardAvailable
     * accepts only STATUS_NORMAL.
     */
    public static final String STATUS_NORMAL = "NORMAL";
    public static final String STATUS_PROCESS = "PROCESS";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_UN_BIND = "CANCEL";
    public static final String STATUS_REJECT = "REJECT";

    public static final String TYPE_ACH = "ACH";
    public static final String TYPE_WIRE = "WIRE";
    public static final String TYPE_TALVIDOR = "TALVIDOR";

    public static final String TRANSFER_METHOD_ACH = "ACH";
    public static final String TRANSFER_METHOD_WIRE_DOMESTIC = "Domestic Wire";
    public static final String TRANSFER_METHOD_WIRE_INTERNATIONAL = "International Wire";

    public static final String SUB_STATUS_WAIT = "WAIT_CUSTOMER_CONFIRM";

    public String id;
    public String achId;

    public String wireId;
    public String status;

    public String accountNum;//卡号
    public String name;//银行账户名称
    public String type;
    public String accountCode; // 银行账户编号

    public String bankName;//银行名称
    public String bankAccountName;

    /**
     * Read from either estimatedSettlementDate or estimatedSettlementTime.
     */
    @JSONField(name = "estimatedSettlementDate", alternateNames = {"estimatedSettlementTime"})
    @SerializedName(value = "estimatedSettlementDate", alternate = {"estimatedSettlementTime"})
    public String estimatedSettlementDate;//预计的到账时间

    //fees 手续费
    public String transferFees;
    public String chargedBy;

    //是否默认出金、入金
    public boolean defaultIn;
    public boolean defaultOut;


    public boolean isFrozen;
    public String unFrozenStatus;
    public String frozenReason;
    /**
     * 发起交易后多久能到账
     */
    public int remain;

    /**
     * 是否默认
     */
    public boolean defaultTag;

    public boolean replaceable;

    /**
     * A pending unfreeze needs both isFrozen and an unFrozenStatus equal to PENDING;
     * TextUtils.equals treats a null status as not pending.
     */
    public boolean isUnFreezing() {
        return isFrozen && TextUtils.equals(unFrozenStatus, "PENDING");
    }

    /**
     * Filled from either the talvidorBank key or the achBank key, under both JSON libraries.
     */
    @JSONField(name = "talvidorBank", alternateNames = {"achBank"})
    @SerializedName(value = "talvidorBank", alternate = {"achBank"})
    public BankStyle talvidorBank;

    //转账的方式
    public String transferMethod;
    public String achType;
    public String achTypeName;

    public String subStatus;

    @Deprecated
    public String bankAccount;
    @Deprecated
    public String bankAccountType;
    @Deprecated
    public String bankAccountTypeName;
    /**
     * Both spellings, bankRountingNumber and bankRoutingNumber, map to this field.
     */
    @JSONField(name = "bankRountingNumber", alternateNames = {"bankRoutingNumber"})
    @SerializedName(value ="bankRountingNumber", alternate = {"bankRoutingNumber"})
    @Deprecated
    public String bankRountingNumber;
    @Deprecated
    public String nickName;

    public boolean showSavingsTips;

    public int bankDefaultIcon() {
        // Only TYPE_WIRE gets the wire icon. ACH, TALVIDOR and null types all get the generic card.
        return TextUtils.equals(type, TYPE_WIRE) ? R.drawable.ic_bank_wire_card : R.drawable.ic_bank_card;
    }

    /**
     * A card is usable only with status NORMAL and not frozen; a frozen NORMAL card, or one with a
     * null status, is unavailable.
     */
    public boolean isCardAvailable() {
        return STATUS_NORMAL.equals(status) && !isFrozen;
    }

    @Override
    public String toString() {
        // The logging form shows a subset of fields; id, achId and wireId are not printed.
        return "AchAcct{" +
                "achTypeName='" + achTypeName + '\'' +
                ", accountNum='" + accountNum + '\'' +
                ", name='" + name + '\'' +
                ", bankAccountName='" + bankAccountName + '\'' +
                ", status='" + status + '\'' +
                ", isFrozen=" + isFrozen +
                '}';
    }
}
