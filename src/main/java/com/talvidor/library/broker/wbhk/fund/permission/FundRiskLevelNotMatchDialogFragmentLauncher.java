/*
 * Carries four dialog settings through a fragment arguments Bundle. newInstance creates the dialog
 * and attaches the Bundle that getBundleFrom builds. bind is called later on that dialog: it reads
 * the same keys back and passes each value to a setter. The keys map to setters with different
 * names: the broker id goes to setAccountIndex, the fund risk level to setTickerRiskLevel and the
 * allow-change flag to setRiskLinkEnabled. A key missing from the Bundle leaves the matching field
 * as it was.
 */
package com.talvidor.library.broker.wbhk.fund.permission;

import android.os.Bundle;

public final class FundRiskLevelNotMatchDialogFragmentLauncher {
    public static final String ACCOUNT_RISK_LEVEL_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.permission.accountRiskLevelIntentKey";
    public static final String ALLOW_CHANGE_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.permission.allowChangeIntentKey";
    public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.permission.brokerIdIntentKey";
    public static final String FUND_RISK_LEVEL_INTENT_KEY = "com.talvidor.library.broker.wbhk.fund.permission.fundRiskLevelIntentKey";

    public static void bind(FundRiskLevelNotMatchDialogFragment fundRiskLevelNotMatchDialogFragment) {
        Bundle arguments = fundRiskLevelNotMatchDialogFragment.getArguments();
        // A dialog created without arguments keeps all its default values.
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(BROKER_ID_INTENT_KEY)) {
            fundRiskLevelNotMatchDialogFragment.setAccountIndex(arguments.getInt(BROKER_ID_INTENT_KEY));
        }
        if (arguments.containsKey(FUND_RISK_LEVEL_INTENT_KEY)) {
            fundRiskLevelNotMatchDialogFragment.setTickerRiskLevel(arguments.getInt(FUND_RISK_LEVEL_INTENT_KEY));
        }
        // getBundleFrom leaves this key out when the level is null, and the null check keeps a
        // null string from reaching setAccountRiskLevel.
        if (arguments.containsKey(ACCOUNT_RISK_LEVEL_INTENT_KEY) && arguments.getString(ACCOUNT_RISK_LEVEL_INTENT_KEY) != null) {
            fundRiskLevelNotMatchDialogFragment.setAccountRiskLevel(arguments.getString(ACCOUNT_RISK_LEVEL_INTENT_KEY));
        }
        if (arguments.containsKey(ALLOW_CHANGE_INTENT_KEY)) {
            fundRiskLevelNotMatchDialogFragment.setRiskLinkEnabled(arguments.getBoolean(ALLOW_CHANGE_INTENT_KEY));
        }
    }

    public static FundRiskLevelNotMatchDialogFragment newInstance(int brokerId, int fundRiskLevel, String accountRiskLevel, boolean allowChange) {
        FundRiskLevelNotMatchDialogFragment fundRiskLevelNotMatchDialogFragment = new FundRiskLevelNotMatchDialogFragment();
        fundRiskLevelNotMatchDialogFragment.setArguments(getBundleFrom(brokerId, fundRiskLevel, accountRiskLevel, allowChange));
        return fundRiskLevelNotMatchDialogFragment;
    }

    public static Bundle getBundleFrom(int brokerId, int fundRiskLevel, String accountRiskLevel, boolean allowChange) {
        Bundle bundle = new Bundle();
        bundle.putInt(BROKER_ID_INTENT_KEY, brokerId);
        bundle.putInt(FUND_RISK_LEVEL_INTENT_KEY, fundRiskLevel);
        // A null level is left out instead of stored, so bind skips setAccountRiskLevel in that
        // case.
        if (accountRiskLevel != null) {
            bundle.putString(ACCOUNT_RISK_LEVEL_INTENT_KEY, accountRiskLevel);
        }
        bundle.putBoolean(ALLOW_CHANGE_INTENT_KEY, allowChange);
        return bundle;
    }
}
