/*
 * Moves a warning list and a withdraw-mode flag through a CheckBoxWaringDialog's fragment
 * arguments. newInstance attaches the bundle built by getBundleFrom. bind reads the dialog's own
 * arguments back into setWarnings and setWithdrawMode, copying each value only when it is present.
 * With no arguments, bind leaves the dialog untouched.
 */
package com.talvidor.library.trade.order.common.confirm.waring;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.OrderCheckResult;

import java.util.ArrayList;

public final class CheckBoxWaringDialogLauncher {
    public static final String CHECK_RESULTS_INTENT_KEY = "com.talvidor.library.trade.order.common.confirm.waring.checkResultsIntentKey";
    public static final String IS_WITHDRAW_STYLE_INTENT_KEY = "com.talvidor.library.trade.order.common.confirm.waring.isWithdrawStyleIntentKey";

    public static void bind(CheckBoxWaringDialog target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(CHECK_RESULTS_INTENT_KEY)
                && bundle.getSerializable(CHECK_RESULTS_INTENT_KEY) != null) {
            // Unchecked cast: the value was stored with putSerializable from an ArrayList of
            // WarningItem in getBundleFrom.
            target.setWarnings((ArrayList<OrderCheckResult.WarningItem>) bundle.getSerializable(CHECK_RESULTS_INTENT_KEY));
        }
        // getBundleFrom always writes this flag, so dialogs made by newInstance always get
        // setWithdrawMode called.
        if (bundle.containsKey(IS_WITHDRAW_STYLE_INTENT_KEY)) {
            target.setWithdrawMode(bundle.getBoolean(IS_WITHDRAW_STYLE_INTENT_KEY));
        }
    }

    public static CheckBoxWaringDialog newInstance(ArrayList<OrderCheckResult.WarningItem> checkResults, boolean withdrawMode) {
        CheckBoxWaringDialog target = new CheckBoxWaringDialog();
        target.setArguments(getBundleFrom(checkResults, withdrawMode));
        return target;
    }

    public static Bundle getBundleFrom(ArrayList<OrderCheckResult.WarningItem> checkResults, boolean withdrawMode) {
        Bundle bundle = new Bundle();
        // A null list is left out, so bind skips setWarnings for it.
        if (checkResults != null) {
            bundle.putSerializable(CHECK_RESULTS_INTENT_KEY, checkResults);
        }
        bundle.putBoolean(IS_WITHDRAW_STYLE_INTENT_KEY, withdrawMode);
        return bundle;
    }
}
