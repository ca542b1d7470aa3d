/*
 * Passes an account number, an AccountInfo, a type string and a source string to a
 * RobotTransferDetailFragment through its arguments. Each newInstance overload builds a Bundle
 * with the getBundleFrom of the same arity and attaches it, and bind reads the four keys back and
 * calls the fragment's setters. The overloads take the same arguments in the same order, each
 * dropping the last one of the longer form. A dropped or null argument just leaves its key absent,
 * so bind skips that setter.
 */
package com.talvidor.robot.advisor.ui;

import android.os.Bundle;

public final class RobotTransferDetailFragmentLauncher {
    /**
     * Holds the accountNo argument; bind hands its value to setAccountNo.
     */
    public static final String ID_INTENT_KEY = "id";

    /**
     * Equals the account key of RobotAdvisorMainFragmentLauncher and
     * RobotWebCommonFragmentLauncher, so a Bundle built by any of them carries the AccountInfo
     * under one key.
     */
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.robot.advisor.ui.accountInfoIntentKey";

    /**
     * Holds the type argument; bind passes its value to setSessionId.
     */
    public static final String TYPE_INTENT_KEY = "type";

    /**
     * Holds the source argument; bind passes its value to setResultAction.
     */
    public static final String FROM_SOURCE_INTENT_KEY = "com.talvidor.robot.advisor.ui.fromSourceIntentKey";

    /**
     * Returns at once when the fragment has no arguments, for example when it was created without
     * newInstance; otherwise each key is applied on its own.
     */
    public static void bind(RobotTransferDetailFragment target) {
        final Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(ID_INTENT_KEY) && bundle.getString(ID_INTENT_KEY) != null) {
            target.setAccountNo(bundle.getString(ID_INTENT_KEY));
        }
        // The cast assumes the entry was written by getBundleFrom; a different Serializable under
        // this key would throw ClassCastException.
        if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            target.setAccountInfo((com.talvidor.library.tradenetwork.bean.AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        if (bundle.containsKey(TYPE_INTENT_KEY) && bundle.getString(TYPE_INTENT_KEY) != null) {
            target.setSessionId(bundle.getString(TYPE_INTENT_KEY));
        }
        if (bundle.containsKey(FROM_SOURCE_INTENT_KEY) && bundle.getString(FROM_SOURCE_INTENT_KEY) != null) {
            target.setResultAction(bundle.getString(FROM_SOURCE_INTENT_KEY));
        }
    }

    /**
     * Please use this instead of creating new instance by yourself
     */
    public static RobotTransferDetailFragment newInstance(java.lang.String accountNo,
                                                          com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
                                                          java.lang.String type,
                                                          java.lang.String source) {
        RobotTransferDetailFragment fragment = new RobotTransferDetailFragment();

        Bundle bundle = getBundleFrom(accountNo,
                accountInfo,
                type,
                source);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Four-argument form. For example, ("123", null, "t", null) yields a Bundle with only the id
     * and type keys.
     */
    public static Bundle getBundleFrom(java.lang.String accountNo,
                                       com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
                                       java.lang.String type,
                                       java.lang.String source) {
        final Bundle bundle = new Bundle();

        if (accountNo != null) {
            bundle.putString(ID_INTENT_KEY, accountNo);
        }

        if (accountInfo != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }

        if (type != null) {
            bundle.putString(TYPE_INTENT_KEY, type);
        }

        if (source != null) {
            bundle.putString(FROM_SOURCE_INTENT_KEY, source);
        }
        return bundle;
    }

    /**
     * Please use this instead of creating new instance by yourself
     */
    public static RobotTransferDetailFragment newInstance(java.lang.String accountNo,
                                                          com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
                                                          java.lang.String type) {
        RobotTransferDetailFragment fragment = new RobotTransferDetailFragment();

        Bundle bundle = getBundleFrom(accountNo,
                accountInfo,
                type);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Three-argument form; it never writes the source key, so bind leaves the result action unset.
     */
    public static Bundle getBundleFrom(java.lang.String accountNo,
                                       com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
                                       java.lang.String type) {
        final Bundle bundle = new Bundle();

        if (accountNo != null) {
            bundle.putString(ID_INTENT_KEY, accountNo);
        }

        if (accountInfo != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }

        if (type != null) {
            bundle.putString(TYPE_INTENT_KEY, type);
        }
        return bundle;
    }

    /**
     * Please use this instead of creating new instance by yourself
     */
    public static RobotTransferDetailFragment newInstance(java.lang.String accountNo,
                                                          com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo) {
        RobotTransferDetailFragment fragment = new RobotTransferDetailFragment();

        Bundle bundle = getBundleFrom(accountNo,
                accountInfo);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Two-argument form; only the id and account keys can be written.
     */
    public static Bundle getBundleFrom(java.lang.String accountNo,
                                       com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo) {
        final Bundle bundle = new Bundle();

        if (accountNo != null) {
            bundle.putString(ID_INTENT_KEY, accountNo);
        }

        if (accountInfo != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        return bundle;
    }
}
