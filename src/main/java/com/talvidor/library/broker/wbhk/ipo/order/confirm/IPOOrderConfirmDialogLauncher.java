/*
 * Carries the arguments of an IPOOrderConfirmDialog in an Android Bundle. newInstance and
 * getBundleFrom write them, and bind reads them back into the dialog's setters. Values that may be
 * null are stored only when non-null, so bind checks both that the key is present and that the
 * value is non-null before calling a setter. Anything missing leaves the dialog's own value
 * unchanged. A dialog with no arguments is left untouched.
 */
package com.talvidor.library.broker.wbhk.ipo.order.confirm;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderDetail;

public final class IPOOrderConfirmDialogLauncher {
    /**
     * Each key pairs one put in getBundleFrom with one read in bind. A full package-qualified name
     * keeps these keys apart from other entries in the same Bundle.
     */
    public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.confirm.mAccountInfoIntentKey";
    public static final String M_DATA_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.confirm.mDataIntentKey";
    public static final String M_QUANTITY_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.confirm.mQuantityIntentKey";
    public static final String M_APPLY_TYPE_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.confirm.mApplyTypeIntentKey";
    public static final String M_TOTAL_AMOUNT_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.confirm.mTotalAmountIntentKey";
    public static final String M_IS_MODIFY_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.confirm.mIsModifyIntentKey";
    public static final String M_ORDER_INFO_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.confirm.mOrderInfoIntentKey";
    public static final String M_CHARGE_INTENT_KEY = "com.talvidor.library.broker.wbhk.ipo.order.confirm.mChargeIntentKey";

    /**
     * The tickerBean stored under the data key comes back through setTickerBean, and the charge
     * comes back through setOrderValue.
     */
    public static void bind(IPOOrderConfirmDialog t) {
        Bundle bundle = t.getArguments();
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey(M_ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            t.setAccount((com.talvidor.library.tradenetwork.bean.AccountInfo) bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY));
        }

        if (bundle.containsKey(M_DATA_INTENT_KEY) && bundle.getSerializable(M_DATA_INTENT_KEY) != null) {
            t.setTickerBean((com.talvidor.library.tradenetwork.bean.BuyingPowerInfo) bundle.getSerializable(M_DATA_INTENT_KEY));
        }

        if (bundle.containsKey(M_QUANTITY_INTENT_KEY) && bundle.getSerializable(M_QUANTITY_INTENT_KEY) != null) {
            t.setQuantityLevel((com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo.QuantityLevel) bundle.getSerializable(M_QUANTITY_INTENT_KEY));
        }

        if (bundle.containsKey(M_APPLY_TYPE_INTENT_KEY) && bundle.getString(M_APPLY_TYPE_INTENT_KEY) != null) {
            t.setAccountType(bundle.getString(M_APPLY_TYPE_INTENT_KEY));
        }

        if (bundle.containsKey(M_TOTAL_AMOUNT_INTENT_KEY) && bundle.getString(M_TOTAL_AMOUNT_INTENT_KEY) != null) {
            t.setAmount(bundle.getString(M_TOTAL_AMOUNT_INTENT_KEY));
        }

        // Only presence is checked here because getBundleFrom always writes this flag.
        if (bundle.containsKey(M_IS_MODIFY_INTENT_KEY)) {
            t.setModify(bundle.getBoolean(M_IS_MODIFY_INTENT_KEY));
        }

        if (bundle.containsKey(M_ORDER_INFO_INTENT_KEY) && bundle.getSerializable(M_ORDER_INFO_INTENT_KEY) != null) {
            t.setOrderDetail((HKIPOOrderDetail) bundle.getSerializable(M_ORDER_INFO_INTENT_KEY));
        }

        if (bundle.containsKey(M_CHARGE_INTENT_KEY) && bundle.getString(M_CHARGE_INTENT_KEY) != null) {
            t.setOrderValue(bundle.getString(M_CHARGE_INTENT_KEY));
        }

    }

    /**
     * Creates new instance of com.talvidor.library.broker.wbhk.ipo.order.confirm.IPOOrderConfirmDialog with arguments set.
     */
    public static IPOOrderConfirmDialog newInstance(com.talvidor.library.tradenetwork.bean.AccountInfo account, com.talvidor.library.tradenetwork.bean.BuyingPowerInfo tickerBean, com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo.QuantityLevel quantityLevel, String accountType, String totalAmount, boolean isModify, HKIPOOrderDetail orderInfo, String charge) {
        // The arguments are set before the dialog is returned, so bind finds them whenever it
        // runs.
        IPOOrderConfirmDialog t = new IPOOrderConfirmDialog();
        t.setArguments(getBundleFrom(
                account
                , tickerBean
                , quantityLevel
                , accountType
                , totalAmount
                , isModify
                , orderInfo
                , charge
        ));
        return t;
    }

    /**
     * Creates bundle with arguments like those set in {@link #newInstance}
     */
    public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account, com.talvidor.library.tradenetwork.bean.BuyingPowerInfo tickerBean, com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo.QuantityLevel quantityLevel, String accountType, String totalAmount, boolean isModify, HKIPOOrderDetail orderInfo, String charge) {
        // Null values are skipped rather than stored, which is why bind tests for null as well as
        // for the key.
        Bundle bundle = new Bundle();
        if (account != null) {
            bundle.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, account);
        }
        if (tickerBean != null) {
            bundle.putSerializable(M_DATA_INTENT_KEY, tickerBean);
        }
        if (quantityLevel != null) {
            bundle.putSerializable(M_QUANTITY_INTENT_KEY, quantityLevel);
        }
        if (accountType != null) {
            bundle.putString(M_APPLY_TYPE_INTENT_KEY, accountType);
        }
        if (totalAmount != null) {
            bundle.putString(M_TOTAL_AMOUNT_INTENT_KEY, totalAmount);
        }
        // The primitive flag is always written, so false is carried as well as true.
        bundle.putBoolean(M_IS_MODIFY_INTENT_KEY, isModify);
        if (orderInfo != null) {
            bundle.putSerializable(M_ORDER_INFO_INTENT_KEY, orderInfo);
        }
        if (charge != null) {
            bundle.putString(M_CHARGE_INTENT_KEY, charge);
        }
        return bundle;
    }
}
