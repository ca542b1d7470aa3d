/*
 * Carries one AccountInfo into PayPalDetailFragment through its argument Bundle: newInstance
 * stores it via getBundleFrom, and bind casts it back and passes it to setAccount.
 */
package com.talvidor.library.trade.funds.talvidor.paypal;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class PayPalDetailFragmentLauncher {

    public static final String ACCOUNT_INFO_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.accountInfoIntentKey";

    public static void bind(PayPalDetailFragment target) {
        final Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        // The value travels as a Serializable, which putSerializable requires of AccountInfo; an
        // absent or null entry leaves setAccount uncalled.
        if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) &&
                bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            target.setAccount((AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
    }

    public static PayPalDetailFragment newInstance(AccountInfo account) {
        PayPalDetailFragment fragment = new PayPalDetailFragment();
        Bundle bundle = getBundleFrom(account);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(AccountInfo account) {
        final Bundle bundle = new Bundle();

        // A null account gives an empty bundle, which bind then treats as nothing to apply.
        if (account != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
        }
        return bundle;
    }
}
