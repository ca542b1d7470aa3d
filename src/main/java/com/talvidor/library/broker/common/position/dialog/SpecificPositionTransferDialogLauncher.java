/*
 * Carries an optional AccountInfo and an optional Position to a new SpecificPositionTransferDialog
 * through its argument Bundle, and copies them back onto the dialog in bind. getBundleFrom writes
 * each value under its own key only when it is non-null, and bind handles the two keys
 * independently, so either value can be passed alone. The position key holds the same string as
 * the one in ComboPositionDialogLauncher.
 */
package com.talvidor.library.broker.common.position.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class SpecificPositionTransferDialogLauncher {
    public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.position.dialog.mAccountInfoIntentKey";
    public static final String M_POSITION_INTENT_KEY = "com.talvidor.library.broker.common.position.dialog.mPositionIntentKey";

    public static void bind( SpecificPositionTransferDialog component) {
        Bundle bundle = component.getArguments();
        if (bundle == null) {
            return;
        }

        // A missing key or a stored null skips the setter, so the dialog keeps whatever account
        // info it already had.
        if (!bundle.containsKey(M_ACCOUNT_INFO_INTENT_KEY)) {
            // do nothing
        } else if (bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY) != null) {
            component.setSecAccountInfo( (AccountInfo)
                    bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY));
        }

        if (!bundle.containsKey(M_POSITION_INTENT_KEY)) {
            // do nothing
        } else if (bundle.getSerializable(M_POSITION_INTENT_KEY) != null) {
            component.setPositionInfo( (Position)
                    bundle.getSerializable(M_POSITION_INTENT_KEY));
        }
    }

    public static SpecificPositionTransferDialog newInstance( AccountInfo mAccountInfo,  Position mPosition) {
        SpecificPositionTransferDialog mSpecificPositionTransferDialog = new SpecificPositionTransferDialog();
        mSpecificPositionTransferDialog.setArguments(getBundleFrom(mAccountInfo,mPosition));
        return mSpecificPositionTransferDialog;
    }

    public static Bundle getBundleFrom( AccountInfo mAccountInfo,  Position mPosition) {
        Bundle bundle = new Bundle();

        // Skipping null values leaves the key absent rather than present with null.
        if(mAccountInfo != null) {
            bundle.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, mAccountInfo);
        }
        if(mPosition != null) {
            bundle.putSerializable(M_POSITION_INTENT_KEY, mPosition);
        }
        return bundle;
    }
}
