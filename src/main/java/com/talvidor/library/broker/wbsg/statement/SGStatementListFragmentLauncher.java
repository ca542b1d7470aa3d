/*
 * Creates SGStatementListFragment with an optional account and statement type stored in its
 * arguments Bundle, and lets the fragment read them back with bind. newInstance combines
 * construction with getBundleFrom.
 */
package com.talvidor.library.broker.wbsg.statement;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * launcher of SGStatementListFragment
 **/
public final class SGStatementListFragmentLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbsg.statement.accountInfoIntentKey";

    public static final String TYPE_INTENT_KEY = "com.talvidor.library.broker.wbsg.statement.typeIntentKey";

    /**
     * Returns early when no arguments were set; each setter runs only for a key that is present
     * with a non-null value.
     */
    public static void bind(SGStatementListFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) return;
        if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            fragment.setAccount((AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        if (bundle.containsKey(TYPE_INTENT_KEY) && bundle.getString(TYPE_INTENT_KEY) != null) {
            fragment.setType(bundle.getString(TYPE_INTENT_KEY));
        }
    }

    /**
     * Arguments are attached here, before the fragment is used, so that bind can find them.
     */
    public static SGStatementListFragment newInstance(
            AccountInfo accountInfo,
            String type) {
        SGStatementListFragment fragment = new SGStatementListFragment();
        fragment.setArguments(getBundleFrom(accountInfo, type));
        return fragment;
    }

    public static Bundle getBundleFrom(
            AccountInfo accountInfo,
            String type) {
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
            // Stored as a Serializable, matching the getSerializable read in bind.
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (type != null) {
            bundle.putString(TYPE_INTENT_KEY, type);
        }
        return bundle;
    }
}
