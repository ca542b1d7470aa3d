/*
 * Packs an optional Position into a Bundle that becomes the arguments of a new
 * ComboPositionDialog, and reads it back onto the dialog through bind. newInstance builds the
 * bundle with getBundleFrom, and bind is the other half: the dialog must call it after its
 * arguments are set, or setPositionInfo never runs.
 */
package com.talvidor.library.broker.common.position.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.trade.model.Position;

public final class ComboPositionDialogLauncher {
    public static final String M_POSITION_INTENT_KEY = "com.talvidor.library.broker.common.position.dialog.mPositionIntentKey";

    public static void bind( ComboPositionDialog component) {
        Bundle bundle = component.getArguments();
        if (bundle == null) {
            return;
        }

        // A missing key and a key holding null both leave the dialog untouched; only a non-null
        // value is cast to Position and passed on.
        if (!bundle.containsKey(M_POSITION_INTENT_KEY)) {
        } else if (bundle.getSerializable(M_POSITION_INTENT_KEY) != null) {
            component.setPositionInfo( (Position)
                        bundle.getSerializable(M_POSITION_INTENT_KEY));
        }
    }

    public static ComboPositionDialog newInstance( Position mPosition) {
        ComboPositionDialog mComboPositionDialog = new ComboPositionDialog();
        mComboPositionDialog.setArguments(getBundleFrom(mPosition));
        return mComboPositionDialog;
    }

    public static Bundle getBundleFrom(  Position mPosition) {
        Bundle bundle = new Bundle();

        // A null position leaves the key absent, so bind skips setPositionInfo.
        if(mPosition != null) {
            bundle.putSerializable(M_POSITION_INTENT_KEY, mPosition);
        }

        return bundle;
    }
}
