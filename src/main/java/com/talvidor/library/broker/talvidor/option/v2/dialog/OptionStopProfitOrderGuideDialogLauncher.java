/*
 * Carries a single MaskItem2 to a stop-profit order guide dialog through its arguments Bundle.
 * newInstance stores the item with getBundleFrom and attaches the Bundle to the dialog. bind later
 * reads the item back and passes it to setMaskItem, doing nothing if there are no arguments or no
 * item.
 */
package com.talvidor.library.broker.talvidor.option.v2.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.views.mask.MaskItem2;

public final class OptionStopProfitOrderGuideDialogLauncher {
    public static final String MASK_ITEM_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.maskItemIntentKey";

    /**
     * Must run after setArguments. A null mask item given to newInstance leaves no key, so
     * setMaskItem is not called.
     */
    public static void bind(OptionStopProfitOrderGuideDialog optionStopProfitOrderGuideDialog) {
        Bundle arguments = optionStopProfitOrderGuideDialog.getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.maskItemIntentKey") && arguments.getSerializable(MASK_ITEM_INTENT_KEY) != null) {
            optionStopProfitOrderGuideDialog.setMaskItem((MaskItem2) arguments.getSerializable(MASK_ITEM_INTENT_KEY));
        }
    }

    public static OptionStopProfitOrderGuideDialog newInstance(MaskItem2 maskItem) {
        OptionStopProfitOrderGuideDialog optionStopProfitOrderGuideDialog = new OptionStopProfitOrderGuideDialog();
        optionStopProfitOrderGuideDialog.setArguments(getBundleFrom(maskItem));
        return optionStopProfitOrderGuideDialog;
    }

    public static Bundle getBundleFrom(MaskItem2 maskItem) {
        Bundle bundle = new Bundle();
        // The key literal must stay equal to MASK_ITEM_INTENT_KEY, which bind uses to read the
        // value back.
        if (maskItem != null) {
            bundle.putSerializable("com.talvidor.library.broker.talvidor.option.v2.dialog.maskItemIntentKey", maskItem);
        }
        return bundle;
    }
}
