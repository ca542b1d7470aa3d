/*
 * Same round trip as for SendCoinDialog, with a coin limit as well. getBundleFrom writes the
 * non-null strings and the limit, and bind copies them into the dialog. newInstance does both, so
 * the dialog is set up when it returns.
 */
package com.talvidor.dynamicmodule.live.dialog;

import android.os.Bundle;

/**
 * Builds and reads the arguments of SendCoinInputDialog: the room the coins go to, its kind and
 * the coin balance the custom amount may not pass.
 */
public final class SendCoinInputDialogLauncher {
    public static final String TARGET_ID_INTENT_KEY = "target_id";

    public static final String TARGET_TYPE_INTENT_KEY = "target_type";

    public static final String COIN_LIMIT_INTENT_KEY = "coin_limit";

    public static void bind(SendCoinInputDialog dialog) {
        Bundle bundle = dialog.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.getString(TARGET_ID_INTENT_KEY) != null) {
            dialog.setRoomId(bundle.getString(TARGET_ID_INTENT_KEY));
        }
        if (bundle.getString(TARGET_TYPE_INTENT_KEY) != null) {
            dialog.setSourceType(bundle.getString(TARGET_TYPE_INTENT_KEY));
        }
        // The limit is an int, so presence is checked with containsKey; getInt alone gives 0 for a
        // missing key and could not tell it from a stored 0.
        if (bundle.containsKey(COIN_LIMIT_INTENT_KEY)) {
            dialog.setCoinLimit(bundle.getInt(COIN_LIMIT_INTENT_KEY));
        }
    }

    public static SendCoinInputDialog newInstance(String targetId, String targetType, int coinLimit) {
        SendCoinInputDialog dialog = new SendCoinInputDialog();
        dialog.setArguments(getBundleFrom(targetId, targetType, coinLimit));
        bind(dialog);
        return dialog;
    }

    public static Bundle getBundleFrom(String targetId, String targetType, int coinLimit) {
        Bundle bundle = new Bundle();
        if (targetId != null) {
            bundle.putString(TARGET_ID_INTENT_KEY, targetId);
        }
        if (targetType != null) {
            bundle.putString(TARGET_TYPE_INTENT_KEY, targetType);
        }
        // The limit is always written, so a dialog built here always gets setCoinLimit, 0
        // included.
        bundle.putInt(COIN_LIMIT_INTENT_KEY, coinLimit);
        return bundle;
    }
}
