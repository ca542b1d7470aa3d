/*
 * Packs a reset type and an optional RiskApplyStatusResponse into a fragment arguments Bundle and
 * unpacks them onto a ResetPasswordDialog. The newInstance factories attach arguments built by the
 * matching getBundleFrom. bind copies them back into the dialog through its setters.
 */
package com.talvidor.accountmodule.userinfo.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.userapi.beans.RiskApplyStatusResponse;

public final class ResetPasswordDialogLauncher {

    public static final String TYPE_INTENT_KEY = "com.talvidor.accountmodule.userinfo.dialog.typeIntentKey";
    public static final String APPLY_STATUS_INTENT_KEY = "com.talvidor.accountmodule.userinfo.dialog.applyStatusIntentKey";

    /**
     * Without arguments nothing is set. The type setter runs only when its key is present, and the
     * status setter only when the status is also non-null, so the dialog otherwise keeps its own
     * values.
     */
    public static void bind(ResetPasswordDialog fragment) {
        Bundle extras = fragment.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(TYPE_INTENT_KEY)) {
            fragment.setResetType(extras.getInt(TYPE_INTENT_KEY));
        }
        if (extras.containsKey(APPLY_STATUS_INTENT_KEY) && extras.getSerializable(APPLY_STATUS_INTENT_KEY) != null) {
            fragment.setApplyStatus((RiskApplyStatusResponse) extras.getSerializable(APPLY_STATUS_INTENT_KEY));
        }
    }

    public static ResetPasswordDialog newInstance(int resetType, RiskApplyStatusResponse applyStatus) {
        ResetPasswordDialog fragment = new ResetPasswordDialog();
        fragment.setArguments(getBundleFrom(resetType, applyStatus));
        return fragment;
    }

    /**
     * A null applyStatus is left out of the Bundle, which makes bind skip setApplyStatus.
     */
    public static Bundle getBundleFrom(int resetType, RiskApplyStatusResponse applyStatus) {
        Bundle args = new Bundle();
        args.putInt(TYPE_INTENT_KEY, resetType);
        if (applyStatus != null) {
            args.putSerializable(APPLY_STATUS_INTENT_KEY, applyStatus);
        }
        return args;
    }

    public static ResetPasswordDialog newInstance(int resetType) {
        ResetPasswordDialog fragment = new ResetPasswordDialog();
        fragment.setArguments(getBundleFrom(resetType));
        return fragment;
    }

    public static Bundle getBundleFrom(int resetType) {
        Bundle args = new Bundle();
        args.putInt(TYPE_INTENT_KEY, resetType);
        return args;
    }
}
