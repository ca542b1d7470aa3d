/*
 * Packs an AchAgreement and an AccountInfo into a Bundle for AchAgreementDialog and later unpacks
 * them onto the dialog. newInstance attaches the Bundle from getBundleFrom as the dialog's
 * arguments, and bind reads that Bundle back through setAgreement and setAccount.
 */
package com.talvidor.library.trade.funds.talvidor.deposit;

import android.os.Bundle;

import com.talvidor.library.broker.common.agreement.AchAgreement;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.io.Serializable;

public final class AchAgreementDialogLauncher {

    public static final String ACH_AGREEMENT_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.deposit.achAgreementIntentKey";
    public static final String BROKER_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.deposit.brokerIntentKey";

    /**
     * Missing arguments, absent keys or null values each leave the matching setter uncalled, so
     * the dialog keeps its defaults for those fields.
     */
    public static void bind(AchAgreementDialog instance) {
        Bundle bundle = instance.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(ACH_AGREEMENT_INTENT_KEY)) {
            Serializable serializable = bundle.getSerializable(ACH_AGREEMENT_INTENT_KEY);
            if (serializable != null) {
                // The cast relies on getBundleFrom having stored an AchAgreement under this key;
                // any other type would throw ClassCastException.
                instance.setAgreement((AchAgreement) serializable);
            }
        }

        if (bundle.containsKey(BROKER_INTENT_KEY)) {
            Serializable serializable = bundle.getSerializable(BROKER_INTENT_KEY);
            if (serializable != null) {
                instance.setAccount((AccountInfo) serializable);
            }
        }
    }

    public static AchAgreementDialog newInstance(AchAgreement achAgreement, AccountInfo accountInfo) {
        AchAgreementDialog instance = new AchAgreementDialog();
        instance.setArguments(getBundleFrom(achAgreement,accountInfo));
        return instance;
    }

    public static Bundle getBundleFrom(AchAgreement achAgreement, AccountInfo accountInfo) {
        Bundle bundle = new Bundle();

        // Null values are left out entirely, and bind's containsKey checks then skip them.
        if (achAgreement != null) {
            bundle.putSerializable(ACH_AGREEMENT_INTENT_KEY, achAgreement);
        }
        if (accountInfo != null) {
            bundle.putSerializable(BROKER_INTENT_KEY, accountInfo);
        }
        return bundle;
    }

}
