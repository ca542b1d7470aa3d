/*
 * Carries an AccountInfo and an AdvisorTab into a RobotWebCommonFragment through its arguments.
 * newInstance fills a Bundle via getBundleFrom and attaches it, and bind later copies both values
 * back through setAccount and setRequest.
 */
package com.talvidor.robot.advisor.ui;

import android.os.Bundle;

public final class RobotWebCommonFragmentLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.robot.advisor.ui.accountInfoIntentKey";

    /**
     * The AdvisorTab is stored as a Serializable under this key and cast back to AdvisorTab in
     * bind.
     */
    public static final String TAB_ITEM_INTENT_KEY = "com.talvidor.robot.advisor.ui.tabItemIntentKey";

    public static void bind(RobotWebCommonFragment target) {
        final Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        // A missing or null account leaves setAccount uncalled, so the fragment keeps its own
        // value.
        if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            target.setAccount((com.talvidor.library.tradenetwork.bean.AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
        }
        if (bundle.containsKey(TAB_ITEM_INTENT_KEY) && bundle.getSerializable(TAB_ITEM_INTENT_KEY) != null) {
            // The tab is set only when a non-null tab was supplied.
            target.setRequest((com.talvidor.robot.advisor.request.AdvisorTab) bundle.getSerializable(TAB_ITEM_INTENT_KEY));
        }
    }

    /**
     * Please use this instead of creating new instance by yourself
     */
    public static RobotWebCommonFragment newInstance(
            com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
            com.talvidor.robot.advisor.request.AdvisorTab tabItem) {
        RobotWebCommonFragment fragment = new RobotWebCommonFragment();

        Bundle bundle = getBundleFrom(
                accountInfo,
                tabItem);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(
            com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
            com.talvidor.robot.advisor.request.AdvisorTab tabItem) {
        final Bundle bundle = new Bundle();

        if (accountInfo != null) {
            bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }

        // Null arguments are omitted rather than stored, which is what lets bind skip them.
        if (tabItem != null) {
            bundle.putSerializable(TAB_ITEM_INTENT_KEY, tabItem);
        }
        return bundle;
    }
}
