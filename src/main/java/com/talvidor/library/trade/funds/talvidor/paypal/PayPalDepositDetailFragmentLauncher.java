/*
 * Builds and reads the argument Bundle for PayPalDepositDetailFragment: an id string, an optional
 * Long account id and up to three display flags. Four newInstance/getBundleFrom overload pairs
 * each drop one more trailing flag. bind copies back only the keys that are present, so a flag
 * left out by a shorter overload keeps the fragment's own default rather than being forced to
 * false.
 */
package com.talvidor.library.trade.funds.talvidor.paypal;

import android.os.Bundle;

public final class PayPalDepositDetailFragmentLauncher {

    /**
     * bind hands the string stored under this key to setAccountName.
     */
    public static final String ID_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.idIntentKey";

    /**
     * Same key string as the account id key in the transfer and history launchers of this package,
     * so all three read and write the account id under one key.
     */
    public static final String SEC_ACCOUNT_ID_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.secAccountIdIntentKey";

    public static final String SHOW_HISTORY_MENU_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.showHistoryMenuIntentKey";

    public static final String SHOW_BACK_MENU_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.showBackMenuIntentKey";

    public static final String SHOW_BOTTOM_BUTTON_INTENT_KEY =
            "com.talvidor.library.trade.funds.talvidor.paypal.showBottomButtonIntentKey";

    /**
     * Returns early when the fragment has no arguments; otherwise each setter runs only when its
     * key exists, and the id and account id also need a non-null value.
     */
    public static void bind(PayPalDepositDetailFragment target) {
        final Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(ID_INTENT_KEY) &&
                bundle.getString(ID_INTENT_KEY) != null) {
            target.setAccountName(bundle.getString(ID_INTENT_KEY));
        }

        if (bundle.containsKey(SEC_ACCOUNT_ID_INTENT_KEY) &&
                bundle.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY) != null) {
            target.setSecAccountId((java.lang.Long) bundle.getSerializable(SEC_ACCOUNT_ID_INTENT_KEY));
        }

        // The containsKey guard matters because getBoolean returns false for a missing key;
        // without it, a fragment built by the two-argument overload would get all three flags
        // switched off.
        if (bundle.containsKey(SHOW_HISTORY_MENU_INTENT_KEY)) {
            target.setShowHistoryIcon(bundle.getBoolean(SHOW_HISTORY_MENU_INTENT_KEY));
        }

        if (bundle.containsKey(SHOW_BACK_MENU_INTENT_KEY)) {
            target.setShowAppBack(bundle.getBoolean(SHOW_BACK_MENU_INTENT_KEY));
        }

        if (bundle.containsKey(SHOW_BOTTOM_BUTTON_INTENT_KEY)) {
            target.setShowDoneButton(bundle.getBoolean(SHOW_BOTTOM_BUTTON_INTENT_KEY));
        }
    }

    /**
     * Full form: all three flags are written, so bind calls every setter.
     */
    public static PayPalDepositDetailFragment newInstance(String id, java.lang.Long secAccountId, boolean showHistoryIcon, boolean showAppBack, boolean showDoneButton) {
        PayPalDepositDetailFragment fragment = new PayPalDepositDetailFragment();
        Bundle bundle = getBundleFrom(id, secAccountId, showHistoryIcon, showAppBack, showDoneButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null id or account id is omitted instead of stored; the booleans are always written
     * because primitives cannot be null.
     */
    public static Bundle getBundleFrom(String id, java.lang.Long secAccountId, boolean showHistoryIcon, boolean showAppBack, boolean showDoneButton) {
        final Bundle bundle = new Bundle();

        if (id != null) {
            bundle.putString(ID_INTENT_KEY, id);
        }

        if (secAccountId != null) {
            bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }

        bundle.putBoolean(SHOW_HISTORY_MENU_INTENT_KEY, showHistoryIcon);

        bundle.putBoolean(SHOW_BACK_MENU_INTENT_KEY, showAppBack);

        bundle.putBoolean(SHOW_BOTTOM_BUTTON_INTENT_KEY, showDoneButton);

        return bundle;
    }

    /**
     * Omits the done-button flag, so bind never calls setShowDoneButton for this fragment.
     */
    public static PayPalDepositDetailFragment newInstance(String id, java.lang.Long secAccountId, boolean showHistoryIcon, boolean showAppBack) {
        PayPalDepositDetailFragment fragment = new PayPalDepositDetailFragment();
        Bundle bundle = getBundleFrom(id, secAccountId, showHistoryIcon, showAppBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(String id, java.lang.Long secAccountId, boolean showHistoryIcon, boolean showAppBack) {
        final Bundle bundle = new Bundle();

        if (id != null) {
            bundle.putString(ID_INTENT_KEY, id);
        }

        if (secAccountId != null) {
            bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }

        bundle.putBoolean(SHOW_HISTORY_MENU_INTENT_KEY, showHistoryIcon);

        bundle.putBoolean(SHOW_BACK_MENU_INTENT_KEY, showAppBack);
        return bundle;
    }

    /**
     * Writes only the history flag; bind skips the back and done-button setters.
     */
    public static PayPalDepositDetailFragment newInstance(String id, java.lang.Long secAccountId, boolean showHistoryIcon) {
        PayPalDepositDetailFragment fragment = new PayPalDepositDetailFragment();
        Bundle bundle = getBundleFrom(id, secAccountId, showHistoryIcon);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(String id, java.lang.Long secAccountId, boolean showHistoryIcon) {
        final Bundle bundle = new Bundle();

        if (id != null) {
            bundle.putString(ID_INTENT_KEY, id);
        }

        if (secAccountId != null) {
            bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }

        bundle.putBoolean(SHOW_HISTORY_MENU_INTENT_KEY, showHistoryIcon);
        return bundle;
    }

    /**
     * Example: newInstance("abc", null) yields a bundle holding just the id, so bind calls
     * setAccountName("abc") and nothing else.
     */
    public static PayPalDepositDetailFragment newInstance(String id, java.lang.Long secAccountId) {
        PayPalDepositDetailFragment fragment = new PayPalDepositDetailFragment();
        Bundle bundle = getBundleFrom(id, secAccountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(String id, java.lang.Long secAccountId) {
        final Bundle bundle = new Bundle();

        if (id != null) {
            bundle.putString(ID_INTENT_KEY, id);
        }

        if (secAccountId != null) {
            bundle.putSerializable(SEC_ACCOUNT_ID_INTENT_KEY, secAccountId);
        }
        return bundle;
    }
}
