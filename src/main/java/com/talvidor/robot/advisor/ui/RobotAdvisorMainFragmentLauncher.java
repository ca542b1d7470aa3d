/*
 * Carries an AccountInfo into a RobotAdvisorMainFragment through its argument Bundle. newInstance
 * builds the Bundle with getBundleFrom and attaches it, and bind later copies the value from the
 * fragment's arguments onto the fragment, so bind only sees what was set before it runs.
 */
package com.talvidor.robot.advisor.ui;

import android.os.Bundle;

public final class RobotAdvisorMainFragmentLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.robot.advisor.ui.accountInfoIntentKey";

    public static void bind(RobotAdvisorMainFragment target) {
        final Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        // The setter is called only for a present, non-null value, so a missing entry leaves the
        // fragment's current account untouched.
        if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            target.setAccountInfo((com.talvidor.library.tradenetwork.bean.AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
    }

    /**
     * Please use this instead of creating new instance by yourself
     */
    public static RobotAdvisorMainFragment newInstance(
            com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo) {
        RobotAdvisorMainFragment fragment = new RobotAdvisorMainFragment();

        Bundle bundle = getBundleFrom(
                accountInfo);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(
            com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo) {
        final Bundle bundle = new Bundle();

        // A null account leaves the key out entirely rather than storing null, which is why bind
        // checks for the key.
        if (accountInfo != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        return bundle;
    }
}
