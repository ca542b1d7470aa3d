package com.talvidor.library.tradenetwork.bean;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

import java.io.Serializable;

/**
 * One deposit or withdrawal of the funds record list and its detail pages.
 */
public class TransferRecord2 implements Serializable {
    public String id;
    /**
     * ACH, WIRE, ...; direction is IN (deposit) or OUT (withdrawal).
     */
    public String type;
    public String direction;
    public String status;
    public String cancelStatus;
    public String amountStr;
    public String currency;
    public String transferFee;
    public String createTime;
    public String createTimeStr;
    public String updateTime;
    public String updateTimeStr;
    /**
     * When the money becomes available, shown while the transfer is still pending.
     */
    public String availableTime;
    public String failedReason;
    public String failDetailPageUrl;
    public String bankName;
    public String bankAccount;
    public String achType;
    public String achTypeName;
    public IraTransferInfo iraTransferInfo;

    public boolean showAvailableTime() {
        return !TextUtils.isEmpty(availableTime) && ("NEW".equals(status) || "PENDING".equals(status));
    }

    private boolean isAchDeposit() {
        return TextUtils.equals(type, "ACH") && TextUtils.equals(direction, "IN");
    }

    /**
     * The status label, as the funds record list shows it; "" for an unknown status.
     */
    public String getStatusString(Context context) {
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        switch (status) {
            case "NEW":
                return context.getString(R.string.IRA_Deposit_210705_1008);
            case "PENDING":
                return context.getString(R.string.IRA_Deposit_210705_1009);
            case "COMPLETED":
                return context.getString(isAchDeposit() ? R.string.IRA_Deposit_210705_1010 : R.string.IRA_Deposit_210705_1011);
            case "CANCELED":
                return context.getString(R.string.IRA_Deposit_210705_1012);
            case "RETURNED":
                return context.getString(R.string.IRA_Deposit_210705_1013);
            case "REJECTED":
                return context.getString(R.string.IRA_Deposit_210705_1014);
            case "AVAILABLE":
                return context.getString(R.string.IRA_Deposit_210705_1011);
            default:
                return "";
        }
    }

    /**
     * cg003 while in progress (and for a completed ACH deposit), cg001 when available, cg002 when
     * it failed, c301 otherwise.
     */
    public int getStatusColor(Context context) {
        int attr;
        if ("NEW".equals(status) || "PENDING".equals(status)) {
            attr = com.talvidor.resource.R.attr.cg003;
        } else if ("COMPLETED".equals(status)) {
            attr = isAchDeposit() ? com.talvidor.resource.R.attr.cg003 : com.talvidor.resource.R.attr.cg001;
        } else if ("AVAILABLE".equals(status)) {
            attr = com.talvidor.resource.R.attr.cg001;
        } else if ("CANCELED".equals(status) || "RETURNED".equals(status) || "REJECTED".equals(status)) {
            attr = com.talvidor.resource.R.attr.cg002;
        } else {
            attr = com.talvidor.resource.R.attr.c301;
        }
        return ThemeUtils.resolveThemeColor(context, attr);
    }

    /**
     * IRA details of the transfer: contribution type and year for deposits, distribution reason
     * and tax withholding for withdrawals.
     */
    public static class IraTransferInfo implements Serializable {
        public String contributionTypeName;
        public String contributionYear;
        public String distributionReasonName;
        public String federalTaxWithholding;
        public String federalTaxWithholdingType;
        public String stateTaxWithholding;
        public String stateTaxWithholdingType;
    }
}
