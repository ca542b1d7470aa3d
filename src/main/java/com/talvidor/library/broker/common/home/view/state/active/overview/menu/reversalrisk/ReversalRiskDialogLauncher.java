/*
 * Moves a reversal risk record and an account record into a ReversalRiskDialog through its
 * fragment arguments. newInstance builds the fragment with the bundle from getBundleFrom. The
 * dialog then calls bind to copy each stored value back through its setters. Keys are fully
 * qualified strings, so they stay distinct from other arguments in the bundle.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.menu.reversalrisk;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.ReversalRiskInfo;

import java.io.Serializable;

public final class ReversalRiskDialogLauncher {
    public static final String M_DATA_INTENT_KEY = "com.talvidor.library.broker.common.home.view.state.active.overview.menu.reversalrisk.mDataIntentKey";
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.view.state.active.overview.menu.reversalrisk.accountInfoIntentKey";

    /**
     * Each setter runs only when its key holds a non-null value. A fragment built with a null
     * argument keeps its default for that field. No arguments at all means nothing is set.
     */
    public static void bind(ReversalRiskDialog fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) return;
        if(args.containsKey(M_DATA_INTENT_KEY) && args.getSerializable(M_DATA_INTENT_KEY) != null) {
            Serializable valuesSerializable = args.getSerializable(M_DATA_INTENT_KEY);
            // Anything else stored under this key would throw ClassCastException here. The same
            // holds for the account key below.
            fragment.setRiskInfo(((ReversalRiskInfo)valuesSerializable));
        }
        if(args.containsKey(ACCOUNT_INFO_INTENT_KEY) && args.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
            Serializable valuesSerializable = args.getSerializable(ACCOUNT_INFO_INTENT_KEY);
            fragment.setAccountInfo(((AccountInfo)valuesSerializable));
        }
    }

    public static ReversalRiskDialog newInstance(ReversalRiskInfo riskInfo, AccountInfo accountInfo) {
        ReversalRiskDialog fragment = new ReversalRiskDialog();
        Bundle args = getBundleFrom(riskInfo, accountInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle getBundleFrom(ReversalRiskInfo riskInfo, AccountInfo accountInfo) {
        Bundle args = new Bundle();
        // Null inputs are left out of the bundle rather than stored as null, which is why bind
        // checks for presence.
        if(riskInfo != null) args.putSerializable(M_DATA_INTENT_KEY, riskInfo);
        if(accountInfo != null) args.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        return args;
    }
}
