/*
 * Moves the room id and source type of SendCoinDialog through its arguments bundle. getBundleFrom
 * writes each non-null value under its key, and bind copies the present ones into the dialog's
 * setters. newInstance runs both in turn, so the returned dialog already has its fields set.
 */
package com.talvidor.dynamicmodule.live.dialog;

import android.os.Bundle;

/**
 * Builds and reads the arguments of SendCoinDialog: the room the coins go to and its kind.
 */
public final class SendCoinDialogLauncher {
    public static final String TARGET_ID_INTENT_KEY = "target_id";

    public static final String TARGET_TYPE_INTENT_KEY = "target_type";

    public static void bind(SendCoinDialog dialog) {
        Bundle bundle = dialog.getArguments();
        if (bundle == null) {
            return;
        }
        // A key left out because its argument was null skips its setter, and the dialog keeps its
        // own value.
        if (bundle.getString(TARGET_ID_INTENT_KEY) != null) {
            dialog.setRoomId(bundle.getString(TARGET_ID_INTENT_KEY));
        }
        if (bundle.getString(TARGET_TYPE_INTENT_KEY) != null) {
            dialog.setSourceType(bundle.getString(TARGET_TYPE_INTENT_KEY));
        }
    }

    public static SendCoinDialog newInstance(String targetId, String targetType) {
        SendCoinDialog dialog = new SendCoinDialog();
        dialog.setArguments(getBundleFrom(targetId, targetType));
        bind(dialog);
        return dialog;
    }

    public static Bundle getBundleFrom(String targetId, String targetType) {
        Bundle bundle = new Bundle();
        if (targetId != null) {
            bundle.putString(TARGET_ID_INTENT_KEY, targetId);
        }
        if (targetType != null) {
            bundle.putString(TARGET_TYPE_INTENT_KEY, targetType);
        }
        return bundle;
    }
}
