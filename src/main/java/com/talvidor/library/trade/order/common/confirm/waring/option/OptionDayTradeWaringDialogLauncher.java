/*
 * Packs a list of order-check warnings into an argument bundle for a new warning dialog, and
 * through bind unpacks it back onto the dialog. newInstance builds the bundle with getBundleFrom.
 * bind must run on the dialog after its arguments are set. It does nothing when no bundle is
 * present or when the list was null.
 */
package com.talvidor.library.trade.order.common.confirm.waring.option;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.OrderCheckResult;

import java.util.ArrayList;

public final class OptionDayTradeWaringDialogLauncher {

    public static final String CHECK_RESULTS_INTENT_KEY =
            "com.talvidor.library.trade.order.common.confirm.waring.option.checkResultsIntentKey";

    public static void bind(OptionDayTradeWaringDialog target) {
        Bundle extras = target.getArguments();
        if (null == extras) {
            return;
        }
        if (extras.containsKey(CHECK_RESULTS_INTENT_KEY)
                && extras.getSerializable(CHECK_RESULTS_INTENT_KEY) != null) {
            // getBundleFrom stores an ArrayList of WarningItem under this key, and this unchecked
            // cast relies on that.
            target.setWarnings((ArrayList<OrderCheckResult.WarningItem>) extras.getSerializable(CHECK_RESULTS_INTENT_KEY));
        }
    }

    public static OptionDayTradeWaringDialog newInstance(ArrayList<OrderCheckResult.WarningItem> checkResults) {
        OptionDayTradeWaringDialog dialog = new OptionDayTradeWaringDialog();
        Bundle args = getBundleFrom(checkResults);
        dialog.setArguments(args);
        return dialog;
    }

    public static Bundle getBundleFrom(ArrayList<OrderCheckResult.WarningItem> checkResults) {
        Bundle args = new Bundle();
        if (checkResults != null) {
            args.putSerializable(CHECK_RESULTS_INTENT_KEY, checkResults);
        }
        return args;
    }

}
